/*
 * Adapter for search-history rows that have two keyword buttons. After the base binding, it points
 * both buttons at one shared listener, which opens a search for the tapped button's tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.calbedor.commonframework.view.adapter.ECFSimpleAdapter;
import com.calbedor.esbook2012.R;

import java.util.List;

public final class SearchResultAdapter extends ECFSimpleAdapter
{
  /**
   * One listener serves every row and button because it reads the keyword from the clicked view
   * instead of holding row state.
   */
  public View.OnClickListener clickListener = new SearchResultClickListener(this);

  public SearchResultAdapter(Context context, List data, String[] from, int[] to, String extra)
  {
    super(context, data, R.layout.single_listitem_2image, from, to, extra);
  }

  @Override
  public final void bindItemView(View view, Object item)
  {
    super.bindItemView(view, item);
    ((Button)view.findViewById(R.id.searchhistory_btnTitle1)).setOnClickListener(this.clickListener);
    ((Button)view.findViewById(R.id.searchhistory_btnTitle2)).setOnClickListener(this.clickListener);
  }
}
