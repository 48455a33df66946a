/*
 * Adapter for bookshelf rows. After the base binding, it attaches a per-row toggle listener to the
 * count button.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.calbedor.commonframework.view.adapter.ECFSimpleAdapter;
import com.calbedor.esbook2012.R;

import java.util.List;

public final class BookTraceAdapter extends ECFSimpleAdapter
{
  static int defaultCount = 50;

  public BookTraceAdapter(Context context, List data, String[] from, int[] to)
  {
    super(context, data, R.layout.bookshelflist_listitem, from, to, "");
  }

  @Override
  public final void bindItemView(View view, Object item)
  {
    super.bindItemView(view, item);
    Button traceButton = (Button)view.findViewById(R.id.book_item_countlayout);
    // A new listener is made on each bind, so a click acts on the item bound last to this view.
    traceButton.setOnClickListener(new TraceToggleListener(this, item));
  }
}
