/*
 * Same flow as BookmarkDeleteClickListener, but it holds the bookshelf_fragment directly and
 * schedules BookmarkCacheDeleteDialogTask for the cache folder.
 */
package com.calbedor.esbook2012.fragments;

import android.content.DialogInterface;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 书架对话框按钮点击监听
 */
final class BookmarkDeleteDialogListener implements DialogInterface.OnClickListener {

	// 外部类引用
	final bookshelf_fragment fragment;

	// 列表位置
	private final int position;

	// 构造函数
	BookmarkDeleteDialogListener(bookshelf_fragment instance, int position) {
		this.fragment = instance;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Re-checks the position captured at dialog creation, because items may have changed
		// before the button is pressed.
		if (fragment.items != null && position >= 0 && position < fragment.items.size()) {
			// 找到指定项
			Map<String, Object> map = (Map<String, Object>) fragment.items.get(position);
			if (map != null && map.size() >= 0) {
				Object id = map.get("_Id");

				if (id != null) {
					// The row's _Id must parse as an int, and deleteBookmark returning above 0
					// means the row was deleted.
					long ret = fragment.database.deleteBookmark(Integer.parseInt(id.toString()));

					// 延时删除缓存目录
					fragment.activity
						.getExecutor()
						.schedule(new BookmarkCacheDeleteDialogTask(this, id), 10, TimeUnit.MILLISECONDS);

					// The list entry is removed only on success. The adapter is refreshed in both
					// cases.
					if (ret > 0) {
						fragment.showToast("\u5220\u9664\u4e66\u7b7e\u6210\u529f\uff01");
						fragment.items.remove(position);
					}
					else {
						fragment.showToast("\u5220\u9664\u4e66\u7b7e\u5931\u8d25\uff01");
					}

					// 更新页面
					fragment.adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
