/*
 * Connects the bound download service to the activity. On connect, the binder is cast to
 * DownloadServiceApi, stored, and serviceBound is set. On disconnect, only the service reference
 * is cleared, so serviceBound stays true.
 */
package com.calbedor.esbook2012.fragments;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.calbedor.esbook2012.service.DownloadServiceApi;

final class BinderConnection
	implements ServiceConnection
{

	BinderConnection(BaseFragmentActivity basefragmentactivity)
	{
		activity = basefragmentactivity;
	}

	public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
	{
		activity.downloadService = (DownloadServiceApi)ibinder;
		activity.serviceBound = true;
	}

	public final void onServiceDisconnected(ComponentName componentname)
	{
		activity.downloadService = null;
	}

	private final BaseFragmentActivity activity;
}
