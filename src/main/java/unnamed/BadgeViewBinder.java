package unnamed;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calbedor.tools.NumberUtils;

public final class BadgeViewBinder
  implements SimpleAdapter.ViewBinder
{
  @Override
  public final boolean setViewValue(View view, Object data, String value)
  {
    boolean handled;
    switch (view.getId())
    {
    case 2131296351:
    {
      int badgeValue = NumberUtils.parseInt(value, -1);
      if (badgeValue > 0)
      {
        ((TextView)view).setVisibility(0);
        RelativeLayout parent = (RelativeLayout)view.getParent();
        if (badgeValue == 2)
          parent.setBackgroundResource(2131099651);
        else
          parent.setBackgroundColor(0);
      }
      else
      {
        ((RelativeLayout)view.getParent()).setBackgroundColor(0);
        ((TextView)view).setVisibility(4);
      }
      handled = true;
      break;
    }
    default:
      handled = false;
      break;
    }
    return handled;
  }
}
