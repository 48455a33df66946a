/*
 * Chapter catalog screen for one stored book. setupList shows the chapters already in the local
 * table and marks the downloaded one at the read position; with none stored it shows a progress
 * dialog and schedules a ChapterLoadTask, and loadData retries it with growing delays.
 * onDataLoaded turns the downloaded subitem list into chapter rows, stores them, updates the
 * book's maxchapterseq and shows the stored list. Tapping a row opens the reader. The "data"
 * argument must carry "_Id", which onActivityCreated reads before the first load.
 */
package com.calbedor.esbook2012.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.calbedor.commonframework.view.adapter.ECFSimpleAdapter;
import com.calbedor.esbook2012.R;
import com.calbedor.tools.Convert;
import com.calbedor.tools.android.Logger;
import com.calbedor.tools.android.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.AppConstants;
import unnamed.BadgeViewBinder;
import unnamed.BookDatabaseHelper;
import unnamed.ChapterLoadTask;

/**
 * 
 * 书籍目录　
 *
 */
public class directory_fragment extends BaseListFragment {

 
	/**
	 * bookId is the id passed to ChapterLoadTask; localBookId is the local row id used in every
	 * database call.
	 */
	int bookId, localBookId;
	boolean download = false ;
	Map  bookData= null;
	String bookGuid, luaFunc;
	BookDatabaseHelper database = null;
	
	public static directory_fragment newInstance(BaseFragmentActivity activity, Bundle args) {
		 
		
		directory_fragment f = new directory_fragment();
		  f.setArguments(args);
		  f.activity = activity;

		 
		return f;
		 
	}

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		 
		// Created here because onActivityCreated, which runs after this, calls setupList, which
		// needs it.
		database = new BookDatabaseHelper(activity);
		
		View row = inflater.inflate(R.layout.directory, container, false);
		menu.setView(row);
		 
		// 设置Item图标
		logoView = (ImageView)row.findViewById(R.id.book_item_logo);

		logoView.setOnClickListener(clickListener);

		ListView binListView = (ListView) row.findViewById(android.R.id.list); 
		
		if (adapter == null )
		{
			
			 this.items = new ArrayList<Map>();
			 adapter = new ECFSimpleAdapter(getActivity() , items,(int)R.layout.bookdirlist_row,
	                  new String[] {"title","downloaded"}, new int[] {R.id.bookdirlist_item_name,R.id.bookdirlist_item_newicon}, "");    
	         

			 adapter.setViewBinder(new BadgeViewBinder()); 

			
		}
		 
		binListView.setAdapter(adapter);
		   
		return row;
	}

	 
	@Override
	protected final boolean isAvailable(Object obj) {
		 
		
		// Valid only when "item" is a non-empty list whose first map has "subitem"; for example
		// {"item":[{}]} is rejected.
		if (obj==null)
			return false;
		
		
		Map  data = (Map)obj  ;
		 
		 if (  data.isEmpty() || ! data.containsKey("item"))
		 {
			 return false;
		 }
		 
		 List<Map> items = (List<Map>) data.get("item") ;
		 
		 if (items.size() == 0 )
		 {
			 return false;
		 }

			
		 
		 if (! items.get(0).containsKey("subitem"))
		 {
			 return false;
		 }
		 
		 
		 return true;
			
	}

	 
	@Override
	protected final void setupList() {
		 
		// 判断本地数据
		
		List<Map> list =  database.getChaptersByBookId(localBookId); 
		// Stored chapters are shown without any network load.
		if (list.size() > 0 )
		{
			// 显示本地目录
			
			this.items.clear();
			 this.items.addAll(list);
			 
			 
			 
			 // 更新最新已读标记
			 Map book = database.getBookById(localBookId);
			 // Row values are compared as strings. Only the first downloaded row ("1") whose
			 // sequence equals readchapterseq is changed to "2" for BadgeViewBinder.
			 for (int i = 0 ; i < list.size(); i ++)
			 {
				Map data = list.get(i) ;
				if (data.get("downloaded").toString().equals("1") && book.get("readchapterseq").toString().equals( data.get("sequence").toString()))
				{
					data.put("downloaded", "2");
					break;
				}
			 }
			 adapter.notifyDataSetChanged();
			 
			 // 设置当前已读或者插入时重定向位置
			 getListView().setSelection( Convert.toInt(book.get("readchapterseq").toString(), -1));
			 
			 // 下载完成后加载目录
			 offset = 0;

						 
		}else{
            this.activity.showProgressDialog();

			// The first attempt waits 0 * 2 + 1 = 1 second, and the results reach handler.
			task = new ChapterLoadTask(handler,bookId);
	         scheduledTask = activity.getExecutor().schedule( task, offset * 2 + 1, TimeUnit.SECONDS);
	         
			
		}
		
	}
 
	@Override
	protected final void onDataLoaded(Map obj) {
   	   
   	// 保存到表内
            Object data = ((List<Map>)obj.get("item")).get(0).get("subitem");
            if ( data != null)
            {
               	for (int i = 0; i<( (List<Map>)data ).size();i++ )
               	{
               		Map chapter = ((List<Map>)data).get(i) ;
               		// Each entry becomes a chapter row with sequence set to its index, zero
               		// positions and downloaded 0; for example, the third entry gets sequence 2.
               		chapter.put("_Id", 0);
               		chapter.put("title", chapter.get("name") ) ;
               		chapter.put("bookid", localBookId);
               		chapter.put("chapterurl", chapter.get("content"));
               		chapter.put("sequence", i);
               		chapter.put("position", 0f);
               		chapter.put("positionend", 0f);
               		chapter.put("luafunc", luaFunc );
               		chapter.put("downloaded", 0);
               	 
               		
               	}
               	
               	// After storing, the downloaded list is cleared and the screen shows what the
               	// table returns.
               	database.addChapterInfoList((List<Map>)data);
               	((List<Map>)data).clear() ;
               	
               	// 显示最新列表
               	List<Map> list =  database.getChaptersByBookId(localBookId);
               	// 更新Sequence coredata
        		   bookData.put("maxchapterseq", list.size());
        		   // maxchapterseq becomes the stored count, and bookinfo_fragment subtracts one
        		   // from it to find the last chapter.
        		   database.updateBookInfo(localBookId, bookData);
        		   
    			this.items.clear();
    			 this.items.addAll(list);
    			 adapter.notifyDataSetChanged();
    			 // 下载完成后加载目录
    			 offset = 0;

    			 showTitleList(list);
               	 
            }
 			 
	}


	/**
	 * Called to retry; each call raises offset, so delays run 3, 5, 7... seconds. At
	 * AppConstants.MAX_RETRIES it stops, with a toast unless the network type is 4.
	 */
	@Override
	protected final void loadData() {
		
            // 当前出错
		offset ++;
		if( offset >= AppConstants.MAX_RETRIES ) 
        {
                Logger.log("kk", "不用试了网络有问题"+offset);
      if (NetworkUtil.getNetworkType(activity)!= 4 )
      {
          showToastResource(R.string.network_error);
      }
     }else{
		
			setupList();
			
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle bundle = getArguments(); 
		if( bundle != null )
		{
			bookId = bundle.getInt("bookid");
			bookGuid = bundle.getString("bookguid");
			luaFunc = bundle.getString("luafunc");
			download = bundle.getBoolean("download");
			bookData = (Map)bundle.getSerializable("data");
			
			// Throws if "data" lacks "_Id", so callers must pass a stored book's map.
			localBookId = Integer.parseInt( bookData.get("_Id").toString());
			setupList();
			
		}
	}


	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
 
		 super.onListItemClick(l, v, position, id);
		 
		 
		 Map data = (Map) items.get(position);
		  
		Bundle bundle = new Bundle();
		bundle.putInt("bookid", localBookId);
		// chapterid is the stored chapter's row id, and sequence is its position in the catalog.
		bundle.putInt("chapterid", Integer.parseInt(data.get("_Id").toString()));
		bundle.putInt("sequence", Integer.parseInt(data.get("sequence").toString()));
			
		readNetworkBook_fragment f = readNetworkBook_fragment.newInstance(activity, bundle);
		activity.replaceFragment(f);

	}
	 
}
