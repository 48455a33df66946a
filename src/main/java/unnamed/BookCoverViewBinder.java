package unnamed;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calbedor.tools.CacheCleaner;
import com.calbedor.tools.NameUtils;

public final class BookCoverViewBinder
  implements SimpleAdapter.ViewBinder
{
  @Override
  public final boolean setViewValue(View view, Object data, String value)
  {
    boolean handled = true;
    switch (view.getId())
    {
    case 2131296286:
    {
      // The cover is read from a ".pic" file named after the value, with a default image as fallback
      String coverPath = new StringBuilder(String.valueOf(AppPaths.imageCacheDir)).append(NameUtils.toFileName(value)).append(".pic").toString();
      if (CacheCleaner.exists(coverPath))
        ((ImageView)view).setImageBitmap(BitmapFactory.decodeFile(coverPath));
      else
        ((ImageView)view).setImageResource(2130837541);
      break;
    }
    case 2131296287:
      if (value.equals("0"))
        view.setVisibility(8);
      else
        view.setVisibility(0);
      break;
    case 2131296289:
      ((TextView)view).setText("-" + value);
      break;
    case 2131296293:
      if (value.equals("0"))
        view.setBackgroundResource(2130837569);
      else
        view.setBackgroundResource(2130837568);
      break;
    default:
      handled = false;
      break;
    }
    return handled;
  }
}
