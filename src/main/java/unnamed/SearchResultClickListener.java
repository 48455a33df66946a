/*
 * Opens search results for a tapped keyword by building a fragment with a "keyword" argument and
 * swapping it into the adapter's activity.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.calbedor.esbook2012.fragments.BaseFragmentActivity;
import com.calbedor.esbook2012.fragments.searchresult_fragment;

final class SearchResultClickListener
  implements View.OnClickListener
{
  final SearchResultAdapter adapter;

  SearchResultClickListener(SearchResultAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View view)
  {
    // The keyword comes from the tag that ButtonViewBinder set to the button's text.
    String keyword = view.getTag().toString();
    Bundle arguments = new Bundle();
    arguments.putString("keyword", keyword);
    // The adapter's context must be a BaseFragmentActivity, or this cast throws
    // ClassCastException.
    BaseFragmentActivity activity = (BaseFragmentActivity)this.adapter.context;
    searchresult_fragment fragment = searchresult_fragment.newInstance(activity, arguments);
    activity.replaceFragment(fragment);
  }
}
