package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.calbedor.esbook2012.R;

/**
 * Actions of the popup menu that open their own window.
 */
public final class MenuActions {

	/**
	 * Opens the feedback form. Its buttons live in the form's view, so an empty text can be refused
	 * without the dialog closing.
	 */
	public static void run(Activity activity) {
		View form = activity.getLayoutInflater().inflate(R.layout.feedback_form, null);
		AlertDialog dialog = new AlertDialog.Builder(activity)
			.setTitle(R.string.feedback_title)
			.setView(form)
			.create();
		EditText text = (EditText) form.findViewById(R.id.feedback_text);
		form.findViewById(R.id.feedback_send).setOnClickListener(new FeedbackSendListener(dialog, text));
		form.findViewById(R.id.feedback_cancel).setOnClickListener(new DismissClickListener(dialog));
		dialog.show();
	}
}
