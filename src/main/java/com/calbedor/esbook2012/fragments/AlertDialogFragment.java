/*
 * Dialog fragment that builds one of two alert dialogs from a code stored in its arguments. Code 2
 * is a refresh prompt whose confirm button asks the host activity to refresh its current fragment.
 * Code 3 is a form with book name and author fields that are passed to AddBookListener. Instances
 * come from newInstance, so the code is always in the arguments.
 * BaseFragmentActivity.showAlertDialog creates them this way.
 */
package com.calbedor.esbook2012.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.calbedor.esbook2012.R;

public class AlertDialogFragment extends DialogFragment {
  /**
   * Stores the code in the arguments rather than a field, so it survives when the fragment is
   * recreated.
   */
  public static AlertDialogFragment newInstance(int title) {
    AlertDialogFragment alert = new AlertDialogFragment();
    
    Bundle args = new Bundle();
    args.putInt("title", title);
    alert.setArguments(args);
    
    return alert;
  }
  
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog dialog = null;
    
    // Returns null when there is no activity or it is finishing, so no dialog is built on a
    // closing screen.
    if (getActivity() == null || getActivity().isFinishing()) {
      return dialog;
    }

    int title = getArguments().getInt("title");
    // Any code other than 2 or 3 leaves dialog null.
    switch (title) {
    case 2:
      View refreshAlert = LayoutInflater.from(getActivity()).inflate(R.layout.alert_refresh, null);
      dialog = new AlertDialog.Builder(getActivity())
        .setView(refreshAlert)
        .setTitle(R.string.alert_refresh)
        .setPositiveButton(R.string.confirm_network_on, new AlertRefreshListener(this))
        .setNegativeButton(R.string.network_quit, new DismissListener(this))
        .create();
      break;
    case 3:
      View addBook = LayoutInflater.from(getActivity()).inflate(R.layout.alert_addbook, null);
      // Both fields come from this newly inflated layout and go to AddBookListener with the
      // fragment.
      final EditText bookNameText = (EditText)addBook.findViewById(R.id.book_name);
      final EditText authorNameText = (EditText)addBook.findViewById(R.id.author_name);
      
      dialog = new AlertDialog.Builder(getActivity())
      .setView(addBook)
      .setTitle(R.string.alert_addbook)
      .setPositiveButton(R.string.alert_button_addbook, new AddBookListener(this, bookNameText, authorNameText))
      .setNegativeButton(R.string.network_quit, new DismissListener(this))
      .create();
      break;
    default:
      break;
    }

    return dialog;
  }
  
  /**
   * Skips the superclass, so DialogFragment stores none of its own state in outState.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {}

}
