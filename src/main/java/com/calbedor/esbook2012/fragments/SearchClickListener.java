package com.calbedor.esbook2012.fragments;

import android.os.Bundle;
import android.view.View;

import com.calbedor.esbook2012.R;

/**
 * The search button: an empty input only toasts, otherwise the results for the typed keyword open.
 */
final class SearchClickListener
	implements android.view.View.OnClickListener
{

	SearchClickListener(search_fragment searchfragment)
	{
		fragment = searchfragment;
	}

	public final void onClick(View view)
	{
		String keyword = fragment.searchInput.getText().toString().trim();
		if (keyword.length() == 0) {
			fragment.showToastResource(R.string.search_null);
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("keyword", keyword);
		fragment.activity.replaceFragment(searchresult_fragment.newInstance(fragment.activity, bundle));
	}

	private final search_fragment fragment;
}
