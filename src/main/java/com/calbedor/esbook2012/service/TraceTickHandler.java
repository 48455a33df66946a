package com.calbedor.esbook2012.service;

import android.os.Handler;
import android.os.Message;

/**
 * Any message from the cache task cancels that task.
 */
final class TraceTickHandler extends Handler
{
	final TraceBookInfoService service;

	TraceTickHandler(final TraceBookInfoService traceBookInfoService)
	{
		service = traceBookInfoService;
	}

	public final void handleMessage(final Message message)
	{
		super.handleMessage(message);
		if (service.traceTask != null)
		{
			service.traceTask.cancel();
		}
	}
}
