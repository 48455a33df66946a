/*
 * On a long press of a bookshelf row, shows a confirm dialog with that row's "name". Its positive
 * button is bound to BookmarkDeleteClickListener for the pressed position, and the negative button
 * has no listener, so it only closes the dialog.
 */
package com.calbedor.esbook2012.fragments;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * 书架列表条目长击监听
 */
final class BookshelfItemLongClickListener implements AdapterView.OnItemLongClickListener {

	// 外部类引用
	final bookshelf_fragment fragment;

	// 构造函数
	BookshelfItemLongClickListener(bookshelf_fragment instance) {
		this.fragment = instance;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions outside items get a toast instead of a dialog.
		if (position >= 0 && position < fragment.items.size()) {
			new AlertDialog.Builder(fragment.getActivity())
				.setTitle("\u662f\u5426\u5220\u9664\u4e66\u7b7e")
				.setMessage(((Map<String, Object>) fragment.items.get(position)).get("name") + "\n  \u5c06\u88ab\u5220\u9664\uff01")
				.setPositiveButton("\u786e\u5b9a", new BookmarkDeleteClickListener(this, position))
				.setNegativeButton("\u53d6\u6d88", null).show();
		}
		else {
			fragment.showToast("\u8bf7\u9009\u62e9\u8981\u5220\u9664\u7684\u4e66\uff01");
		}

		// The press is not reported as consumed, so the list may still go on to open its context
		// menu.
		return false;
	}
}
