package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.calbedor.commonframework.view.adapter.ECFSimpleAdapter;

import java.util.List;

public final class SearchResultAdapter extends ECFSimpleAdapter
{
  public View.OnClickListener clickListener = new SearchResultClickListener(this);

  public SearchResultAdapter(Context context, List data, String[] from, int[] to, String extra)
  {
    super(context, data, 2130903070, from, to, extra);
  }

  @Override
  public final void bindItemView(View view, Object item)
  {
    super.bindItemView(view, item);
    ((Button)view.findViewById(2131296348)).setOnClickListener(this.clickListener);
    ((Button)view.findViewById(2131296349)).setOnClickListener(this.clickListener);
  }
}
