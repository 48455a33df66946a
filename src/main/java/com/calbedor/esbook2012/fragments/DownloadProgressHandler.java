/*
 * Updates a book's download progress on each message it receives. Each message calls advance on
 * the DownloadProgress stored under the fragment's bookId in the shared downloadTasks map. While
 * advance returns true, the bar and label show the current count. Once it returns false, the entry
 * is removed and the buttons and progress views switch to their finished state.
 */
package com.calbedor.esbook2012.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import unnamed.DownloadProgress;

final class DownloadProgressHandler extends Handler
{

	DownloadProgressHandler(bookinfo_fragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		// A message for a book with no entry, for example one arriving after the entry was
		// removed, is ignored.
		if (bookinfo_fragment.downloadTasks.containsKey(fragment.bookId))
			if (!((DownloadProgress)bookinfo_fragment.downloadTasks.get(fragment.bookId)).advance())
			{
				fragment.showToast("\u4E66\u7C4D\u4E0B\u8F7D\u5B8C\u6BD5!");
				bookinfo_fragment.downloadTasks.remove(Integer.valueOf(fragment.bookId));
				fragment.buttons[0].setVisibility(View.VISIBLE);
				fragment.buttons[1].setText("\u67E5\u770B\u76EE\u5F55");
				fragment.buttons[2].setText("\u66F4\u65B0\u7AE0\u8282");
				fragment.progressBar.setVisibility(View.GONE);
				fragment.progressText.setVisibility(View.GONE);
			} else
			{
				fragment.progressBar.setProgress(((DownloadProgress)bookinfo_fragment.downloadTasks.get(Integer.valueOf(fragment.bookId))).current);
				fragment.progressText.setText((new StringBuilder("\u7AE0\u8282:")).append(((DownloadProgress)bookinfo_fragment.downloadTasks.get(Integer.valueOf(fragment.bookId))).current).toString());
				return;
			}
	}

	private final bookinfo_fragment fragment;
}
