/*
 * Click listener for a list fragment's search button. It replaces the current fragment with a new
 * search_fragment built from an empty Bundle.
 */
package com.calbedor.esbook2012.fragments;

import android.os.Bundle;
import android.view.View;

final class ListSearchButtonListener
	implements android.view.View.OnClickListener
{

	ListSearchButtonListener(BaseListFragment baselistfragment)
	{
		fragment = baselistfragment;
	}

	public final void onClick(View view)
	{
		Bundle bundle = new Bundle();
		fragment.activity.replaceFragment(search_fragment.newInstance(fragment.activity, bundle));
	}

	private final BaseListFragment fragment;
}
