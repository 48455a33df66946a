package unnamed;

import android.content.Context;

import com.calbedor.tools.android.Logger;

public final class ErrorReporter {

	private ErrorReporter() {
	}

	/** Logs the report, naming the screen or helper (context) it came from. */
	public static void report(Context context, String message) {
		Logger.log(Logger.tag, "error report from " + context.getClass().getSimpleName() + ": " + message);
	}
}
