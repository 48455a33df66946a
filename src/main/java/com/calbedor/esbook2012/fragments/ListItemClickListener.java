/*
 * Handles taps in a list fragment's menu. The icon resource at the tapped position picks the
 * action: the exit dialog, the help activity, MenuActions.run, or alert dialog 3. Any other icon
 * does nothing. The menu is hidden after every tap, whichever branch ran.
 */
package com.calbedor.esbook2012.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calbedor.esbook2012.ECFHelpActivity;
import com.calbedor.esbook2012.R;

import unnamed.MenuActions;

final class ListItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{

	ListItemClickListener(BaseListFragment baselistfragment)
	{
		fragment = baselistfragment;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// menu entries are identified by their icon resource id
		switch (fragment.menuIcons[position])
		{
		default:
			break;

		case R.drawable.cancel: 
			fragment.activity.showExitDialog();
			break;

		case R.drawable.icon_about: 
			Intent intent = new Intent(fragment.getActivity(), ECFHelpActivity.class);
			fragment.getActivity().startActivity(intent);
			break;

		case R.drawable.feedback: 
			MenuActions.run(fragment.getActivity());
			break;

		case R.drawable.seekbook: 
			fragment.activity.showAlertDialog(3);
			break;
		}
		fragment.menu.hide();
	}

	private final BaseListFragment fragment;
}
