package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.SimpleAdapter;

public final class ButtonViewBinder
  implements SimpleAdapter.ViewBinder
{
  @Override
  public final boolean setViewValue(View view, Object data, String value)
  {
    boolean handled = false;
    switch (view.getId())
    {
    case 2131296348:
      ((Button)view).setText(value);
      ((Button)view).setTag(value);
      handled = true;
      break;
    case 2131296349:
      ((Button)view).setText(value);
      ((Button)view).setTag(value);
      handled = true;
      break;
    default:
      break;
    }
    return handled;
  }
}
