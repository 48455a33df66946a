/*
 * Routes a load result for a BaseFragment. A success code with a non-null object that isAvailable
 * accepts goes to onDataLoaded; anything else calls loadData instead. Whenever the handler's
 * activity field is set, the progress dialog is dismissed both before and after the chosen branch.
 */
package com.calbedor.esbook2012.fragments;

import android.app.Activity;
import android.os.Message;

import com.calbedor.esbook2012.handler.ResultHandler;

import java.util.Map;

import unnamed.AppConstants;

final class FragmentResultHandler extends ResultHandler
{

	FragmentResultHandler(BaseFragment basefragment)
	{
		super();
		fragment = basefragment;
	}

	@Override
	public final void processMessage(Message message)
	{
		Activity activity = this.activity;
		if (activity != null)
			fragment.activity.dismissProgressDialog();
		if (message.what == AppConstants.MSG_SUCCESS && message.obj != null && fragment.isAvailable(message.obj))
		{
			fragment.onDataLoaded((Map)message.obj);
			if (activity != null)
				fragment.activity.dismissProgressDialog();
		} else
		{
			fragment.loadData();
			if (activity != null)
				fragment.activity.dismissProgressDialog();
		}
	}

	private final BaseFragment fragment;
}
