/*
 * Takes a Bitmap from the message, keeps it in the fragment's logoBitmap and shows it in the cover
 * view. A message with a null obj leaves the current image unchanged.
 */
package com.calbedor.esbook2012.fragments;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class CoverImageHandler extends Handler
{

	CoverImageHandler(bookinfo_fragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		if (message.obj != null)
		{
			fragment.logoBitmap = (Bitmap)message.obj;
			fragment.coverView.setImageBitmap(fragment.logoBitmap);
		}
	}

	private final bookinfo_fragment fragment;
}
