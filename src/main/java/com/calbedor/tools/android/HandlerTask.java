package com.calbedor.tools.android;

import android.os.Handler;

/**
 * Work run on an executor that reports to a Handler. After cancel(), or without a handler,
 * sendMessage delivers nothing.
 */
public abstract class HandlerTask implements Runnable, TaskHandle {

	private final Handler handler;
	private volatile boolean cancelled;

	public HandlerTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void cancel() {
		cancelled = true;
	}

	public final void sendMessage(int what, Object obj) {
		if (!cancelled && handler != null) {
			handler.sendMessage(handler.obtainMessage(what, obj));
		}
	}
}
