package com.calbedor.esbook2012.fragments;

import android.os.Bundle;
import android.view.View;

/**
 * Replaces the current screen with a new search fragment that starts with empty arguments.
 */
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
		search_fragment search_fragment1 = search_fragment.newInstance(fragment.activity, bundle);
		fragment.activity.replaceFragment(search_fragment1);
	}

	private final BaseFragment fragment;
}
