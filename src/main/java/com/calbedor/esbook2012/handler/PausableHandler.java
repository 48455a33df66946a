/*
 * Handler that holds back messages while paused: each message arriving after pause() is copied
 * into pendingMessages, and resume() sends the copies again in arrival order, so subclasses see
 * them only through processMessage.
 */
package com.calbedor.esbook2012.handler;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

public abstract class PausableHandler extends Handler {

	private boolean paused;

	final Vector pendingMessages = new Vector();

	public final void handleMessage(Message msg) {
		if (!paused) {
			processMessage(msg);
		} else {
			// Keep a copy, the original message is recycled after dispatch
			pendingMessages.add(Message.obtain(msg));
		}
	}

	public final void pause() {
		paused = true;
	}

	protected abstract void processMessage(Message msg);

	public final void resume() {
		paused = false;

		// Re-sent copies go back through the queue, so a pause() before they are dispatched stores
		// them again.
		while (pendingMessages.size() > 0) {
			Message message = (Message) pendingMessages.elementAt(0);
			pendingMessages.removeElementAt(0);
			sendMessage(message);
		}
	}

}
