package com.calbedor.tools.android;

/** Receives every message the logger writes (see Logger.setCallback). */
public interface LogCallback {

	void onLog(String message);
}
