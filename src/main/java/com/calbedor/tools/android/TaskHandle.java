package com.calbedor.tools.android;

/** A piece of work, run on an executor, that can be told to stop reporting. */
public interface TaskHandle extends Runnable {

	void cancel();
}
