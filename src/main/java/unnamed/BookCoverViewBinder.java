/*
 * Binds four kinds of views in a bookshelf list row: the cover image read from the cache folder,
 * the new-item icon, the source label and the count area's background. Any other view returns
 * false so the adapter binds it itself.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calbedor.esbook2012.R;
import com.calbedor.tools.CacheCleaner;
import com.calbedor.tools.FileNames;

public final class BookCoverViewBinder
  implements SimpleAdapter.ViewBinder
{
  @Override
  public final boolean setViewValue(View view, Object data, String value)
  {
    boolean handled = true;
    switch (view.getId())
    {
    case R.id.bookcaselist_item_logo:
    {
      // The cover is read from a ".pic" file named after the value, with a default image as fallback
      String coverPath = new StringBuilder(String.valueOf(AppPaths.cachePath)).append(FileNames.encode(value)).append(".pic").toString();
      if (CacheCleaner.exists(coverPath))
        ((ImageView)view).setImageBitmap(BitmapFactory.decodeFile(coverPath));
      else
        ((ImageView)view).setImageResource(R.drawable.cover_cache);
      break;
    }
    case R.id.book_item_newicon:
      // Only the exact string "0" hides the icon with GONE, which also frees its space. Any other
      // value shows it.
      if (value.equals("0"))
        view.setVisibility(View.GONE);
      else
        view.setVisibility(View.VISIBLE);
      break;
    case R.id.bookcaselist_item_booksource:
      ((TextView)view).setText("-" + value);
      break;
    case R.id.book_item_countlayout:
      // Uses track_background_t for "0" and track_background_c for anything else, the same "0"
      // rule as the icon above.
      if (value.equals("0"))
        view.setBackgroundResource(R.drawable.track_background_t);
      else
        view.setBackgroundResource(R.drawable.track_background_c);
      break;
    // handled starts as true, so this is the only branch that reports the view as unbound.
    default:
      handled = false;
      break;
    }
    return handled;
  }
}
