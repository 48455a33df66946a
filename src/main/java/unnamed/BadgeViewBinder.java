/*
 * Binds the new-item icon of a directory list row from a number parsed out of the bound string.
 * Any other view returns false so the adapter binds it itself.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.calbedor.esbook2012.R;
import com.calbedor.tools.Convert;

public final class BadgeViewBinder
  implements SimpleAdapter.ViewBinder
{
  @Override
  public final boolean setViewValue(View view, Object data, String value)
  {
    boolean handled;
    switch (view.getId())
    {
    case R.id.bookdirlist_item_newicon:
    {
      // With -1 as the fallback passed here, any value of 0 or below hides the icon and clears the
      // row background.
      int badgeValue = Convert.toInt(value, -1);
      if (badgeValue > 0)
      {
        view.setVisibility(View.VISIBLE);
        RelativeLayout parent = (RelativeLayout)view.getParent();
        // A value of 2 also paints the parent row white. Any other positive value, such as 1,
        // keeps the row transparent.
        if (badgeValue == 2)
          parent.setBackgroundResource(R.color.bg_white);
        else
          parent.setBackgroundColor(Color.TRANSPARENT);
      }
      else
      {
        ((RelativeLayout)view.getParent()).setBackgroundColor(Color.TRANSPARENT);
        view.setVisibility(View.INVISIBLE);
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
