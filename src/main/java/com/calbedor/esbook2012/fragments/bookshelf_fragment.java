/*
 * Bookshelf list screen: it shows every book in the local book table through a BookTraceAdapter
 * and reloads the list on each resume. Tapping a book clears its new-chapter flag. If the saved
 * chapter is stored locally it opens the reader there, and otherwise it opens the catalog screen.
 * onContextItemSelected opens the detail screen for menu item 0, and for item 1 it shows a
 * confirmation dialog whose positive button goes to BookmarkDeleteDialogListener. The adapter
 * holds the items list itself, so the list is refilled in place instead of being replaced once the
 * adapter exists.
 */
package com.calbedor.esbook2012.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.calbedor.esbook2012.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.BookCoverViewBinder;
import unnamed.BookDatabaseHelper;
import unnamed.BookTraceAdapter;

/**
 * 读书界面 包括历史阅读章节显示。
 * 
 *
 */
public class bookshelf_fragment extends BaseListFragment {

 
	BookDatabaseHelper database;

	public static bookshelf_fragment newInstance(BaseFragmentActivity activity, Bundle args) {
		bookshelf_fragment f = new bookshelf_fragment();
		f.setArguments(args);
		f.activity = activity;

		return f;

	}

	private AdapterView.OnItemLongClickListener itemLongClickListener = new BookshelfItemLongClickListener(this);

	/**
	 * ContextMenu 响应长按上下文菜单操作
	 */
	View.OnCreateContextMenuListener contextMenuListener = new BookshelfContextMenuListener(this);


	@Override
	public void onResume() {
		super.onResume();

		// Cleared and refilled because the adapter built in createView shares this list; a null
		// result leaves the list unchanged.
		List list = database.getAllBooks();
		if (list != null) {
			if (this.items == null) {
				this.items = list;
			} else {
				this.items.clear();
				this.items.addAll(list);
			}

			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		database = new BookDatabaseHelper(getActivity());
	}

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View row = inflater.inflate(R.layout.booklist, container, false);
		menu.setView(row);

		// 设置Item图标
		logoView = (ImageView) row.findViewById(R.id.book_item_logo);
		logoView.setVisibility(View.INVISIBLE);

		ListView binListView = (ListView) row.findViewById(android.R.id.list);
		binListView.setOnCreateContextMenuListener(contextMenuListener);
		binListView.setOnItemLongClickListener(itemLongClickListener);
		

		// Adapter and list are built once and reused when the view is recreated. Keys and view ids
		// pair up by position, e.g. "hasnew" goes to book_item_newicon.
		if (adapter == null) {

			this.items = new ArrayList<Map>();
			adapter = new BookTraceAdapter(getActivity(), items, new String[] {
					"name", "author", "readchaptername", "newestchaptername",
					"smalllogo", "hasnew", "hastrace", "datasourcesname" }, new int[] {
					R.id.bookcaselist_item_name, R.id.bookcaselist_item_author,
					R.id.bookcaselist_item_bookrecentchapter_lead,
					R.id.bookcaselist_item_bookrecentchapter,
					R.id.bookcaselist_item_logo, R.id.book_item_newicon,
					R.id.book_item_countlayout, R.id.bookcaselist_item_booksource });

			adapter.setViewBinder(new BookCoverViewBinder());

		}

		 
		binListView.setAdapter(adapter);
		 

		return row;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// 选择书签后需要使用书签所属项的索引位置
		AdapterView.AdapterContextMenuInfo menuInfo; // 处理事件的来源打包信息
		menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		 
		// The position indexes items, the same list the adapter shows.
		int  position  = menuInfo.position;  ;
		
		if ( item.getItemId() == 0 )
		{

			Bundle bundle = new Bundle();
			// The whole row map goes in as "data"; because it carries "_Id", bookinfo_fragment
			// skips its guid lookup.
			bundle.putInt("bookid", com.calbedor.tools.Convert.toInt(((Map) items.get(position)).get( "bookid" ).toString(), -1)) ;
			bundle.putString("bookguid", ((Map) items.get(position)).get( "guid" ).toString());
			bundle.putString("smalllogo", ((Map) items.get(position)).get( "smalllogo" ).toString());
			bundle.putSerializable("data", (Serializable)items.get(position));
			bookinfo_fragment f = bookinfo_fragment.newInstance(activity, bundle);
			activity.replaceFragment(f);
			
			
		}else if ( item.getItemId() == 1 )
		{
			new AlertDialog.Builder(getActivity()).setTitle("是否删除书签")
					.setMessage(
							( (Map) items.get(position)).get("name") + "\n  " + "将被删除！")
					.setPositiveButton("确定", new BookmarkDeleteDialogListener(this,position)).setNegativeButton("取消", null)
					.show();

		}

		return super.onContextItemSelected(item);
	}

 
	@Override
	protected final void setupList() {
		

	}

	@Override
	protected final void loadData() {
		
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
		database.close();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// A position outside items shows a toast instead.
		if ( position >= 0 && position< items.size())
		{
			Map data = (Map) items.get(position);
			if (data!=null && data.size() >=0)
			{
				Object bookId = data.get("_Id");
				if (bookId!=null)
				{
					// 变更成已看
					data.put("hasnew", 0);
					// The flag is cleared both in the stored row and in the adapter's map, so the
					// new-chapter icon disappears at once.
					database.updateBookInfo(Integer.parseInt(bookId.toString()), data);
					((Map) items.get(position)).remove("hasnew");
					((Map) items.get(position)).put("hasnew", 0);
					adapter.notifyDataSetChanged();
					
					
				 	// 判断本地是否有章节内容
					Map localChapter = database.getChapterBySequence(Integer.parseInt(bookId.toString()), Integer.parseInt(data.get("readchapterseq").toString()));
				 
					
					Bundle bundle2 = new Bundle();
					// The catalog screen gets the source "bookid", while the reader gets the local
					// "_Id" together with the chapter's row id and sequence.
					if (localChapter.isEmpty())
					{
						 bundle2.putInt("bookid", Integer.parseInt(data.get("bookid").toString()));
						 bundle2.putString("bookguid", data.get("guid").toString());
						bundle2.putBoolean("download", false);
						bundle2.putString("luafunc", data.get("luafunc").toString());
						bundle2.putSerializable("data", (Serializable) data);
						 
						directory_fragment f = directory_fragment.newInstance(activity, bundle2);
						activity.replaceFragment(f);

						// 转到目录页
						
					}
					else{
						 
						 bundle2.putInt("bookid", Integer.parseInt(bookId.toString()));

						bundle2.putInt("chapterid",Integer.parseInt(localChapter.get("_Id").toString()));
						bundle2.putInt("sequence", Integer.parseInt(localChapter.get("sequence").toString()));
						 
						readNetworkBook_fragment readBookF = readNetworkBook_fragment.newInstance(activity, bundle2);
						activity.replaceFragment(readBookF);
					}
					
				}
			}
			
			
		}else{
			showToast("请选择要看的书！");
		}
	}

}
