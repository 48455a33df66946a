/*
 * Dialog button handler: when the book-name field is not empty, it runs a RequestTask with the
 * name and author text on a new thread and shows a short toast; an empty name shows a different
 * toast and starts nothing.
 */
package com.calbedor.esbook2012.fragments;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.calbedor.esbook2012.R;

import unnamed.RequestTask;

// Android Callback
final class AddBookListener implements DialogInterface.OnClickListener {

	 final AlertDialogFragment dialogFragment;
	 private final EditText authorText;
	 private final EditText bookNameText;

	AddBookListener(AlertDialogFragment dialogFragment, EditText BookNametext, EditText authorText) {
		this.dialogFragment = dialogFragment;
		 
		bookNameText = BookNametext;
		this.authorText = authorText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		// Only the name is checked, so an empty author field is passed on as an empty string.
		if (bookNameText.getText().length() > 0) {

			RequestTask task = new RequestTask(bookNameText.getText().toString(), authorText.getText().toString());
			 

			Thread thread = new Thread(task);
			thread.start();

			Toast.makeText(dialogFragment.getActivity(), R.string.search_done, Toast.LENGTH_SHORT).show();

		} else {
			Toast.makeText(dialogFragment.getActivity(),R.string.search_null, Toast.LENGTH_SHORT).show();
		}

	}

}
