package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.calbedor.commonframework.view.adapter.ECFSimpleAdapter;

import java.util.List;

public final class BookTraceAdapter extends ECFSimpleAdapter
{
  static int defaultCount = 50;

  public BookTraceAdapter(Context context, List data, String[] from, int[] to)
  {
    super(context, data, 2130903043, from, to, "");
  }

  @Override
  public final void bindItemView(View view, Object item)
  {
    super.bindItemView(view, item);
    Button traceButton = (Button)view.findViewById(2131296293);
    traceButton.setOnClickListener(new TraceToggleListener(this, item));
  }
}
