/*
 * Dialog fragment that shows a progress dialog with a custom layout that the user cannot cancel.
 * BaseFragmentActivity shows and removes it under the tag 'progress dialog'. It keeps the host
 * activity as a Reloadable and calls reload if the dialog is ever cancelled.
 */
package com.calbedor.esbook2012.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.calbedor.esbook2012.R;
import com.calbedor.tools.android.Logger;

public class ProgressDialogFragment extends DialogFragment {
  Reloadable callback;
  
  public static ProgressDialogFragment newInstance() {
    ProgressDialogFragment progress = new ProgressDialogFragment();
    
    Bundle args = new Bundle();
    // onCreateDialog reads this flag to set the dialog's own cancelable state.
    args.putBoolean("canCancel", false);
    
    progress.setArguments(args);
    // DialogFragment applies its own cancelable flag to the dialog after onCreateDialog.
    progress.setCancelable(false);
    
    return progress;
  }
  
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A host that is not Reloadable leaves callback null, and onCancel then skips reload.
    try {
      callback = (Reloadable)activity;
    } catch (ClassCastException e) {
      
    }
  }
  
  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    if (callback != null)
      callback.reload();
    
    Logger.log("kk", "cancel");
  }
  
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Bundle args = getArguments();
    
    ProgressDialog dialog = new ProgressDialog(getActivity());
    dialog.setIndeterminate(false);
    dialog.setCancelable(false);
    if (args != null) {
      boolean canCancel = args.getBoolean("canCancel");
      dialog.setCancelable(canCancel);
    }
    
    // The layout is set after show, so it replaces the content that ProgressDialog creates when it
    // is first shown.
    dialog.show();
    dialog.setContentView(R.layout.dialog_progress);
    
    return dialog;
  }
  
  /**
   * Empty and without a super call, so no DialogFragment state goes into outState.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    
  }

}
