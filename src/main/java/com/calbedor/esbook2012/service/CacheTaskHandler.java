/*
 * Handles messages on the thread whose looper it was built on. The only shared state is the
 * service's cacheClearTask field, which is read again at each message.
 */
package com.calbedor.esbook2012.service;

import android.os.Handler;
import android.os.Message;

/**
 * Any message from the cache task cancels that task.
 */
final class CacheTaskHandler extends Handler
{
	final TraceBookInfoService service;

	CacheTaskHandler(final TraceBookInfoService traceBookInfoService)
	{
		service = traceBookInfoService;
	}

	public final void handleMessage(final Message message)
	{
		super.handleMessage(message);
		// The field can be null, and then the message has no further effect.
		if (service.cacheClearTask != null)
		{
			service.cacheClearTask.cancel();
		}
	}
}
