/*
 * Dialog button handler that dismisses the AlertDialogFragment it was built with, whichever button
 * was pressed.
 */
package com.calbedor.esbook2012.fragments;

import android.content.DialogInterface;

// 实现接口，处理按下对话框按钮后的操作
final class DismissListener implements DialogInterface.OnClickListener {

	final AlertDialogFragment dialogFragment;

	DismissListener(AlertDialogFragment dialogFragment) {
		this.dialogFragment = dialogFragment;

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.dialogFragment.dismiss();
	}

}
