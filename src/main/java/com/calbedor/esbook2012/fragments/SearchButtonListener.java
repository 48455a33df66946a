/*
 * Click listener for a BaseFragment's search button. It swaps in a new search_fragment created
 * with an empty Bundle.
 */
package com.calbedor.esbook2012.fragments;

import android.os.Bundle;
import android.view.View;

final class SearchButtonListener
	implements android.view.View.OnClickListener
{

	SearchButtonListener(BaseFragment basefragment)
	{
		fragment = basefragment;
	}

	public final void onClick(View view)
	{
		Bundle bundle = new Bundle();
		fragment.activity.replaceFragment(search_fragment.newInstance(fragment.activity, bundle));
	}

	private final BaseFragment fragment;
}
