package feedback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the outside feedback service, whose code can't be had. It sends nothing anywhere:
 * every text handed to send is kept in memory, in order, so tests can read what the app sent.
 */
public final class FeedbackAgent {
	private static final List<String> received = new ArrayList<String>();

	public static synchronized void send(String text) {
		received.add(text);
	}

	/**
	 * A copy of every text sent in this process, oldest first.
	 */
	public static synchronized List<String> received() {
		return new ArrayList<String>(received);
	}
}
