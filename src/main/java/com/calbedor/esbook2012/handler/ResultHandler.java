package com.calbedor.esbook2012.handler;

import android.app.Activity;
import android.os.Message;

/**
 * Subclass only has to supply processMessage; the base class queues messages while paused and
 * replays them on resume.
 */
public class ResultHandler extends PausableHandler {

	protected Activity activity;

	/**
	 * Only called while the handler is not paused. Messages that arrive while paused reach here
	 * later, after resume.
	 */
	@Override
	protected void processMessage(Message msg) {
		// Note we don't have to worry about pause/resume here, the base class
		// handled all that.
	}

	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

}
