/*
 * Adds two entries to the bookshelf context menu, in group 0 with order 0 and item ids 0 and 1.
 */
package com.calbedor.esbook2012.fragments;

import android.view.ContextMenu;
import android.view.View;

/**
 * 书架上下文菜单监听
 */
final class BookshelfContextMenuListener implements View.OnCreateContextMenuListener {

	// 外部类引用
	final bookshelf_fragment fragment;

	// 构造函数
	BookshelfContextMenuListener(bookshelf_fragment instance) {
		this.fragment = instance;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The item ids 0 and 1 are what tell the two entries apart when one is selected.
		menu.add(0, 0, 0, "\u67e5\u770b\u8be6\u60c5");
		menu.add(0, 1, 0, "\u5220\u9664\u4e66\u7b7e");
	}

}
