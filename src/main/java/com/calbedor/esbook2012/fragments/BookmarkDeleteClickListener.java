/*
 * Confirm-button handler for the dialog opened by BookshelfItemLongClickListener. It deletes the
 * bookmark at the stored list position from the database, schedules removal of its cache folder
 * and refreshes the list, reaching all fragment state through listener.fragment.
 */
package com.calbedor.esbook2012.fragments;

import android.content.DialogInterface;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 书架对话框按钮点击监听
 */
final class BookmarkDeleteClickListener implements DialogInterface.OnClickListener {

	// 外部类引用
	final BookshelfItemLongClickListener listener;

	// 列表位置
	private final int position;

	// 构造函数
	BookmarkDeleteClickListener(BookshelfItemLongClickListener instance, int position) {
		this.listener = instance;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The position was captured when the dialog opened, so it is checked again against the
		// current list size before use.
		if (listener.fragment.items != null && position >= 0 && position < listener.fragment.items.size()) {
			// 找到指定项
			Map<String, Object> map = (Map<String, Object>) listener.fragment.items.get(position);
			if (map != null && map.size() >= 0) {
				Object id = map.get("_Id");

				if (id != null) {
					// _Id is parsed with Integer.parseInt, and a result above 0 counts as success.
					long ret = listener.fragment.database.deleteBookmark(Integer.parseInt(id.toString()));

					// 延时删除缓存目录
					listener.fragment.activity
						.getExecutor()
						.schedule(new BookmarkCacheDeleteTask(this, id), 10, TimeUnit.MILLISECONDS);

					// The cache-folder delete is scheduled whatever ret is. The row is removed
					// from items only on success, so on failure it stays visible.
					if (ret > 0) {
						listener.fragment.showToast("\u5220\u9664\u4e66\u7b7e\u6210\u529f\uff01");
						listener.fragment.items.remove(position);
					}
					else {
						listener.fragment.showToast("\u5220\u9664\u4e66\u7b7e\u5931\u8d25\uff01");
					}

					// 更新页面
					listener.fragment.adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
