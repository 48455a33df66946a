package com.calbedor.tools.android;

/** Another name for {@link Logger}: its static members (log, debug) are Logger's. */
public final class LogUtils extends Logger {
}
