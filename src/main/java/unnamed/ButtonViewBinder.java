/*
 * Binds the two search-history buttons of a row, giving each one the value as both its text and
 * its tag.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.SimpleAdapter;

import com.calbedor.esbook2012.R;

public final class ButtonViewBinder
  implements SimpleAdapter.ViewBinder
{
  @Override
  public final boolean setViewValue(View view, Object data, String value)
  {
    boolean handled = false;
    switch (view.getId())
    {
    case R.id.searchhistory_btnTitle1:
      ((Button)view).setText(value);
      ((Button)view).setTag(value);
      handled = true;
      break;
    case R.id.searchhistory_btnTitle2:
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
