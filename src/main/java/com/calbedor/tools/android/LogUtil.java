package com.calbedor.tools.android;

/** Another name for {@link Logger}: its static members (log, debug, logError) are Logger's. */
public final class LogUtil extends Logger {
}
