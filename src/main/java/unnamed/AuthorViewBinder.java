/*
 * Fills two text views of a list row. The description shows the bound value after an author label.
 * The meta line reads "latestchapter" from the first map in the row's data list.
 */
package unnamed;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calbedor.esbook2012.R;

import java.util.List;
import java.util.Map;

public final class AuthorViewBinder
  implements SimpleAdapter.ViewBinder
{
  @Override
  public final boolean setViewValue(View view, Object data, String value)
  {
    boolean handled = false;
    switch (view.getId())
    {
    case R.id.source_txtDescription:
      ((TextView)view).setText("作者:" + value);
      handled = true;
      break;
    case R.id.source_txtMeta:
      ((TextView)view).setText("最后章节:" + ((Map)((List)data).get(0)).get("latestchapter"));
      handled = true;
      break;
    default:
      break;
    }
    return handled;
  }
}
