/*
 * Click handler for the feedback form's send button. The constructor sets the dialog and its text
 * field once, and each click reads the field again.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calbedor.esbook2012.R;

import feedback.FeedbackAgent;

/**
 * Sends the typed feedback. An empty text only toasts and leaves the form open.
 */
final class FeedbackSendListener implements View.OnClickListener {
	final private AlertDialog dialog;
	final private EditText text;

	FeedbackSendListener(AlertDialog dialog, EditText text) {
		this.dialog = dialog;
		this.text = text;
	}

	@Override
	public void onClick(View view) {
		// Trimming first makes text of only spaces count as empty.
		String content = text.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(dialog.getContext(), R.string.feedback_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// The trimmed text is what gets sent.
		FeedbackAgent.send(content);
		Toast.makeText(dialog.getContext(), R.string.feedback_done, Toast.LENGTH_SHORT).show();
		// Dismissing only after a send means that a refused empty text keeps what the user typed.
		dialog.dismiss();
	}
}
