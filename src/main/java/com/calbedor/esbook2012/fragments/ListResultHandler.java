/*
 * Routes a load result for a list fragment. Accepted data goes to onDataLoaded, anything else to
 * loadData. The progress dialog is dismissed only once: after the data on success, but before the
 * retry on failure, so a dialog shown again by the retry's setupList stays up.
 */
package com.calbedor.esbook2012.fragments;

import android.app.Activity;
import android.os.Message;

import com.calbedor.esbook2012.handler.ResultHandler;

import java.util.Map;

import unnamed.AppConstants;

final class ListResultHandler extends ResultHandler
{

	ListResultHandler(BaseListFragment baselistfragment)
	{
		super();
		fragment = baselistfragment;
	}

	@Override
	public final void processMessage(Message message)
	{
		Activity activity = this.activity;
		if (message.what == AppConstants.MSG_SUCCESS && message.obj != null && fragment.isAvailable(message.obj))
		{
			fragment.onDataLoaded((Map)message.obj);
			if (activity != null)
				fragment.activity.dismissProgressDialog();
		} else
		{
			if (activity != null)
				fragment.activity.dismissProgressDialog();
			fragment.loadData();
		}
	}

	private final BaseListFragment fragment;
}
