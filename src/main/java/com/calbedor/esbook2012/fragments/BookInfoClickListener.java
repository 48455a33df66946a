/*
 * Handles clicks on the bookinfo_btn_read, bookinfo_btn_downloadbook and bookinfo_btn_downloaddir
 * buttons of a bookinfo_fragment. The listener keeps no state of its own. It reads and writes the
 * fragment's fields (localBookId, offset, buttons, bookData) and the fragment's static
 * downloadTasks map and scheduler. Button text acts as state: clicks compare the text of
 * buttons[1] and buttons[2] with fixed strings to pick a branch, and the download branch sets
 * buttons[1] to the text that later blocks a second start. Navigation always goes through
 * fragment.activity.replaceFragment.
 */
package com.calbedor.esbook2012.fragments;

import android.os.Bundle;
import android.view.View;

import com.calbedor.esbook2012.R;
import com.calbedor.tools.Convert;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.ChapterLoadTask;
import unnamed.DownloadProgress;

/**
 * 书籍信息点击监听
 */
final class BookInfoClickListener implements View.OnClickListener {

	// 外部类引用
	final bookinfo_fragment fragment;

	// 构造函数
	BookInfoClickListener(bookinfo_fragment fragment) {
		this.fragment = fragment;
	}

	// 实现点击方法
	@Override
	public final void onClick(View v) {

		// Unknown view ids reach the default case and do nothing.
		switch (v.getId()) {

		// 开始阅读
		case R.id.bookinfo_btn_read: {
			// Looks up the locally stored chapter whose sequence matches the string saved under
			// "readchapterseq", converted with Convert.toInt using -1 as the default.
			Map map = fragment.bookDb.getChapterBySequence(fragment.localBookId,
				Convert.toInt(fragment.bookData.get("readchapterseq").toString(), -1));

			// The map is used without a null check, so an empty map, not null, is what marks "no
			// saved chapter".
			if (!map.isEmpty()) {
				// 从已读章节继续阅读
				Bundle bundle = new Bundle();
				// The reader is given the local database id (localBookId), not the network bookId,
				// plus the chapter's _Id and sequence taken from the found row.
				bundle.putInt("bookid", fragment.localBookId);
				bundle.putInt("chapterid", Convert.toInt(map.get("_Id").toString(), -1));
				bundle.putInt("sequence", Convert.toInt(map.get("sequence").toString(), -1));
				fragment.activity.replaceFragment(readNetworkBook_fragment.newInstance(fragment.activity, bundle));
			}
			else {
				// With no saved chapter, the directory fragment opens instead, using the network
				// bookId, the guid, the luaFunc name and the whole bookData map.
				Bundle bundle = new Bundle();
				bundle.putInt("bookid", fragment.bookId);
				bundle.putString("bookguid", fragment.bookGuid);
				bundle.putBoolean("download", false);
				bundle.putString("luafunc", fragment.luaFunc);

				// 目录数据源
				bundle.putSerializable("data", (Serializable) fragment.bookData);
				fragment.activity.replaceFragment(directory_fragment.newInstance(fragment.activity, bundle));
			}

			break;
		}

		// 更新章节
		case R.id.bookinfo_btn_downloadbook:
			// Only this exact text on buttons[2] leads to cancelling; any other text shows the
			// default alert instead.
			if (fragment.buttons[2].getText().equals("\u4e0b\u8f7d\u4e2d...")) {
				// 取消正在进行的下载任务
				if (bookinfo_fragment.downloadTasks.containsKey(fragment.bookId)) {
					// The entry stored under bookId is cast to DownloadProgress, and its items
					// list holds the Runnables that were handed to the shared scheduler.
					DownloadProgress task = (DownloadProgress) bookinfo_fragment.downloadTasks.get(fragment.bookId);
					List<Runnable> items = task.items;

					// Each queued runnable is removed from the scheduler so it does not start
					// later.
					for (int i = 0; i < items.size(); i++) {
						Runnable background = items.get(i);
						bookinfo_fragment.scheduler.remove(background);
					}

					// Drops the task entry and restores the idle UI. buttons[1] gets a text that
					// matches neither check in the downloaddir case, so its next click opens the
					// directory.
					bookinfo_fragment.downloadTasks.remove(fragment.bookId);
					fragment.buttons[0].setVisibility(View.VISIBLE);
					fragment.buttons[1].setText("\u67e5\u770b\u76ee\u5f55");
					fragment.buttons[2].setText("\u66f4\u65b0\u7ae0\u8282");
					fragment.progressBar.setVisibility(View.GONE);
					fragment.progressText.setVisibility(View.GONE);
				}
			}
			else {
				fragment.activity.showDefaultAlert();
			}

			break;

		// 下载或查看目录
		case R.id.bookinfo_btn_downloaddir:
			// The buttons[1] text picks the action. The downloading text only shows a toast, the
			// download text starts a load, and any other text opens the directory.
			if (fragment.buttons[1].getText().equals("\u4e0b\u8f7d\u4e2d...")) {
				fragment.showToast("\u6b63\u5728\u4e0b\u8f7d\u76ee\u5f55\uff0c\u8bf7\u7a0d\u7b49...");
			}
			else if (fragment.buttons[1].getText().equals("\u4e0b\u8f7d\u76ee\u5f55")) {
				fragment.showToast("\u5f00\u59cb\u4e0b\u8f7d\u76ee\u5f55\uff0c\u8bf7\u7a0d\u7b49...");
				// addBookInfo stores the book and its result becomes localBookId. On -1 the button
				// text stays unchanged, so the next click runs this branch again.
				fragment.localBookId = (int) fragment.addBookInfo(fragment.bookData);

				if (fragment.localBookId == -1) {
					fragment.showToast("\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u8fd4\u56de\u91cd\u65b0\u9009\u62e9\u4e66\u7c4d!");
					break;
				}

				// With offset 0, the delay is 0 * 2 + 1 = 1 second.
				fragment.offset = 0;

				// 延时执行任务
				BaseFragmentActivity
					.getExecutor()
					.schedule(
						new ChapterLoadTask(fragment.downloadHandler, fragment.bookId),
						fragment.offset * 2 + 1, TimeUnit.SECONDS);

				// Set after scheduling, so later clicks match the first check and only show a
				// toast rather than scheduling a second ChapterLoadTask.
				fragment.buttons[1].setText("\u4e0b\u8f7d\u4e2d...");
			}
			else {
				// Builds the same directory bundle as the read button's fallback.
				Bundle bundle = new Bundle();
				bundle.putInt("bookid", fragment.bookId);
				bundle.putString("bookguid", fragment.bookGuid);
				bundle.putBoolean("download", false);
				bundle.putString("luafunc", fragment.luaFunc);

				// 目录数据源
				bundle.putSerializable("data", (Serializable) fragment.bookData);
				fragment.activity.replaceFragment(directory_fragment.newInstance(fragment.activity, bundle));
			}

			break;

		default:
			break;
		}
	}
}
