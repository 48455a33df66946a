/*
 * Confirm button of the refresh alert. It casts the fragment's host to BaseFragmentActivity and
 * calls refreshCurrentFragment.
 */
package com.calbedor.esbook2012.fragments;

import android.content.DialogInterface;

final class AlertRefreshListener implements DialogInterface.OnClickListener {
  final AlertDialogFragment fragment;
  
  AlertRefreshListener(AlertDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    ((BaseFragmentActivity) fragment.getActivity()).refreshCurrentFragment();
  }

}
