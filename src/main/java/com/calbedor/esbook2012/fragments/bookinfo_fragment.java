/*
 * Book-detail screen. It takes a book map from the fragment arguments, fills in missing fields
 * from the local book table by guid, and shows the type, author, latest chapter, source and
 * summary, plus a cover taken from cache or downloaded in the background. onOptionsClosed uses
 * localBookId and the text of buttons[2] to decide whether to store the book and schedule a
 * ChapterLoadTask for the full catalog or for chapters after the last stored one. Results come
 * back through handler objects built with this fragment. The static downloadTasks map lets a
 * recreated fragment reattach its progress views to a download that is still running for the same
 * bookId. bookDb exists only between onCreate and onDestroy.
 */
package com.calbedor.esbook2012.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbedor.esbook2012.R;
import com.calbedor.tools.BitmapUtils;
import com.calbedor.tools.CacheCleaner;
import com.calbedor.tools.Convert;
import com.calbedor.tools.FileNames;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.AppPaths;
import unnamed.BookDatabaseHelper;
import unnamed.ChapterLoadTask;
import unnamed.DownloadProgress;
import unnamed.ErrorReporter;
import unnamed.PicLoadTask;

/**
 *  书目信息
 *
 */
public class bookinfo_fragment extends BaseFragment {

	/**
	 * localBookId is the row id in the local book table, and a value above 0 means the book is
	 * stored; addBookInfo returns -1 on failure. bookId is the id from the arguments and is the
	 * key into downloadTasks.
	 */
	int localBookId = 0, bookId;
	/**
	 * Replaced by the first "item" entry when onDataLoaded gets a loaded result, and rewritten in
	 * place by addBookInfo.
	 */
	Map  bookData;
	/**
	 * luaFunc is set by onDataLoaded from "luafunc" (flat map) or "luafunction" (description map).
	 */
	String bookGuid=null, luaFunc = null;
	 int retryCount = 0, chapterTotal = 0;
	 // Catalog retry counter: reset before a load, raised by CatalogHandler on each failure.
	 int offset = 0;
	 ProgressBar progressBar = null;
	 TextView  progressText=null;
	 TextView[] infoViews;
	 /**
	  * The text of buttons[2] also serves as state: onOptionsClosed compares it with "下载全书" and
	  * "更新章节".
	  */
	 Button[] buttons;

	ImageView coverView;
	 /**
	  * Decoded from the cover cache file and recycled in onDestroy.
	  */
	 Bitmap logoBitmap = null;
	/**
	 * At most one cover download is pending: it is cancelled in onPause and before a new one is
	 * scheduled.
	 */
	PicLoadTask logoTask = null;
	BookDatabaseHelper bookDb;
	 
	 /**
	  * Static, so it is shared by every instance and outlives the fragment; values are
	  * DownloadProgress objects keyed by bookId.
	  */
	 static Map downloadTasks = new HashMap();;
	static ScheduledThreadPoolExecutor scheduler = null;;
	
	static {

		// A single-thread scheduler shared by all instances, so scheduled catalog loads run one at
		// a time in start order.
		scheduler = new ScheduledThreadPoolExecutor(1);
		
	}
	
	/**
	 * Bound to this fragment and handed to each PicLoadTask in onDataLoaded.
	 */
	private Handler logoHandler = new CoverImageHandler(this);

    /**
     * 下载执行数据处理
     *
     */
	protected Handler downloadHandler = new CatalogHandler(this);

	protected  Handler progressHandler = new DownloadProgressHandler(this);

	/**
	 * Attached to all three buttons in onCreateView.
	 */
	private View.OnClickListener buttonListener = new BookInfoClickListener(this);
	
	 /**
	  * 添加书目到本地数据库
	  * @param data　书目数据
	  * @return　添加ID
	  */
	 long addBookInfo(Map data) {
		 
		 // Two input shapes: search results carrying a "description" list, whose first map
		 // supplies the fields (with the id taken from "contentid"), and flat maps that already
		 // hold each key. Either way data is rewritten in place. A missing key throws a
		 // NullPointerException at toString, which the catch turns into -1.
		 long id = -1;   
		 
		 // Records the last step reached, for the error report. The flat branch ends at 17 and the
		 // description branch at 107, and the shared steps add 1 each. For example, a missing
		 // "smalllogo" in the description branch reports 107, and a failure inside
		 // bookDb.addBookInfo reports 27 or 117.
		 int logStep = 0;
		 try {
			 
			  List desc = (List) data.get("description");
			 
			 if (desc == null )
			 {
				 logStep = 10;
				data.put("brief", data.get("brief").toString()); 
				logStep = 11;
				// A non-numeric id throws NumberFormatException, which also ends in the catch.
				data.put("bookid", Integer.parseInt(   data.get("bookid").toString()));
				logStep = 12;
				 data.put("newestchaptername", data.get("newestchaptername").toString()); 
				logStep = 13;
				  data.put("luafunc",  data.get("luafunc").toString() );
				logStep = 14;
				  data.put("booktype",  data.get("booktype").toString() );
				logStep = 15;
				  data.put("datasourcesname",  data.get("datasourcesname").toString() );
				logStep = 16;
				  data.put("datasourcesurl",  data.get("datasourcesurl").toString() );
				logStep = 17;
			 }else{
				 
				 logStep = 100;
				  data.put("brief", ((Map) desc.get(0)).get("description").toString()); 
				 logStep = 101;
				  data.put("bookid", Integer.parseInt( data.get("contentid").toString() ));
				 logStep = 102;
				  data.put("newestchaptername", ((Map) desc.get(0)).get("latestchapter").toString()); 
				 logStep = 103;
				  data.put("luafunc", ((Map) desc.get(0)).get("luafunction").toString()); 
				 logStep = 104;
				  data.put("booktype", ((Map) desc.get(0)).get("booktype").toString()); 
				 logStep = 105;
				  data.put("datasourcesname", ((Map) desc.get(0)).get("datasourcesname").toString()); 
				 logStep = 106;
				  data.put("datasourcesurl", ((Map) desc.get(0)).get("datasourcesurl").toString()); 
				 logStep = 107;

			 }
			 
			data.put("smalllogo", data.get("smalllogo").toString()); 
			logStep ++;
			// Chapter links and reading progress start empty or zero, hastrace starts at 1, and
			// maxchapterseq stays 0 until a catalog is stored.
			data.put("listurl", ""); 
			logStep ++;
			data.put("newestchapterurl", ""); 
			logStep ++;
			data.put("readchaptername", ""); 
			logStep ++;
			data.put("readchapterurl", ""); 
			logStep ++;
			data.put("readchapterseq", 0); 
			logStep ++;
			data.put("readtime", 0); 
			logStep ++;
			data.put("hasnew", 0); 
			logStep ++;
			data.put("hastrace", 1); 	
			logStep ++;
			data.put("maxchapterseq", 0); 	
			logStep ++;

			  bookDb.addBookInfo(data);
			  // The stored row's id: the new row, or the one already holding this guid (the helper
			  // returns 0 for that).
			  id = Convert.toInt(data.get("_Id").toString(), -1);
			 
		 } catch (Exception e) {
			 
				// The report key joins the parts without separators between the first two, e.g.
				// "bookinfoaddBookInfo_42_103".
				ErrorReporter.report(activity, "bookinfo"+"addBookInfo_"+bookId+"_"+logStep);
				id = -1;
		 }
		
		return id;
		 
	 }
	
	public static bookinfo_fragment newInstance(BaseFragmentActivity activity, Bundle args) {
 		 
		bookinfo_fragment f = new bookinfo_fragment();
		f.setArguments(args);
		// onCreate builds bookDb from this activity field, so instances must come from this method
		// rather than the bare constructor.
		f.activity = activity;

		
		return f;
	}
	 
	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 super.onCreateView(inflater, container, savedInstanceState);
		       
		 View view = inflater.inflate(R.layout.bookinfo, container, false);
		 menu.setView(view);
		  
		 progressBar = (ProgressBar) view.findViewById(R.id.bookinfo_progress);
			// 设置Item图标
		   	logoView = (ImageView)view.findViewById(R.id.book_item_logo);
			logoView.setOnClickListener(clickListener);
			
			coverView = (ImageView)view.findViewById(R.id.bookinfo_headimage);
			
    
		    infoViews = new TextView[6];
		    infoViews[0] = ( TextView)view.findViewById(R.id.bookinfo_item_booktype);
		    infoViews[1] = ( TextView)view.findViewById(R.id.bookinfo_item_bookauthor);
		    infoViews[2] = ( TextView)view.findViewById(R.id.bookinfo_item_bookrecentchapter);
		    infoViews[3] = ( TextView)view.findViewById(R.id.bookinfo_item_booksource);
		    infoViews[4] = ( TextView)view.findViewById(R.id.bookinfo_item_sourceurl);
		    infoViews[5] = ( TextView)view.findViewById(R.id.bookinfo_item_summary);
		    progressText = ( TextView)view.findViewById(R.id.bookinfo_progress_text);
		   
		    buttons = new  Button[3];
		    //  0 , 阅读，1 , 下载目录  2， 下载全书
		    buttons[0] =  ( Button)view.findViewById(R.id.bookinfo_btn_read);
		    buttons[1] =  ( Button)view.findViewById(R.id.bookinfo_btn_downloaddir);
		    buttons[2] =  ( Button)view.findViewById(R.id.bookinfo_btn_downloadbook);
		    
		     
		    for(int i=0; i<buttons.length; i++)
		    { 
		    	 buttons[i].setOnClickListener(buttonListener);
		    }
			
			// The read button stays hidden until onDataLoaded finds localBookId above 0, which
			// also relabels the catalog button.
			buttons[0].setVisibility(View.INVISIBLE);
		    buttons[1].setText("下载目录");
	
		   
		   
		 // Expects "bookid", "bookguid" and a Serializable map under "data"; without arguments
		 // nothing is shown.
		 Bundle bundle = getArguments();
		  
			if( bundle != null )
			{
				   
				// 书籍ID
				bookId = bundle.getInt("bookid");
                bookGuid = bundle.getString("bookguid");
				bookData =(Map)bundle. getSerializable("data");
				 
				 
				// A map without "_Id" is treated as an online result. If the guid matches a stored
				// book, the stored fields overwrite it, except the source name and url, which are
				// copied only when absent.
				if (!bookData.containsKey("_Id"))
				{
					// 从本地书目表中获取书的详细信息，补齐之间在线搜索来的数据
					  
					Map tmpc = bookDb.getBookByGuid(bookGuid) ;
					
					// An empty map means the book is not stored, and localBookId stays 0.
					if (!tmpc.isEmpty())
					{
					  
						bookData.put("_Id", tmpc.get("_Id")  );
						bookData.put("name", tmpc.get("name")  );
						bookData.put("author", tmpc.get("author")  );
						bookData.put("brief", tmpc.get("brief")  );
						bookData.put("listurl", tmpc.get("listurl")  );
						bookData.put("smalllogo", tmpc.get("smalllogo")  );
						bookData.put("guid", tmpc.get("guid")  );
						bookData.put("bookid", tmpc.get("bookid")  );
						bookData.put("newestchaptername", tmpc.get("newestchaptername")  );
						bookData.put("newestchapterurl", tmpc.get("newestchapterurl")  );
						bookData.put("readchapterseq", tmpc.get("readchapterseq")  );
						bookData.put("readchaptername", tmpc.get("readchaptername")  );
						bookData.put("readchapterurl", tmpc.get("readchapterurl")  );
						bookData.put("readtime", tmpc.get("readtime")  );
						bookData.put("hasnew", tmpc.get("hasnew")  );
						bookData.put("hastrace", tmpc.get("hastrace")  );
						bookData.put("luafunc", tmpc.get("luafunc")  );
						bookData.put("booktype", tmpc.get("booktype")  );
						
						if (!bookData.containsKey("datasourcesname"))
						{
							bookData.put("datasourcesname", tmpc.get("datasourcesname")  );

						}
						if (!bookData.containsKey("datasourcesurl"))
						{
							bookData.put("datasourcesurl", tmpc.get("datasourcesurl")  );

						}
						
						bookData.put("maxchapterseq", tmpc.get("maxchapterseq")  );
		 
						localBookId = Convert.toInt( bookData.get("_Id").toString() ,-1);
						 
					}
					
					 
				}else{

					localBookId = Convert.toInt( bookData.get("_Id").toString() ,-1);
				}
			 
				// 显示图书详细信息
				 
				onDataLoaded(bookData);
				
			}
			return view;
		}


	@Override
	public void onPause() {
		super.onPause();
		// Stops the pending cover download when the screen pauses; onDataLoaded schedules a new
		// one when it runs again.
		if ( logoTask != null  )
		{
			logoTask.cancel();
		}
	}
	@Override
	protected final boolean isAvailable(Object obj) {

		// True only for a non-null, non-empty map that has an "item" key.
		boolean flag = false;
		if (obj!=null)
		{
			
			 if (! ((Map)obj).isEmpty() &&  ((Map)obj).containsKey("item"))
			 {
				 flag = true;
			 }
			 
		}
		
		return flag;
	}
	
	@Override
	protected final void loadData() {
	}
	
	@Override
	protected final void onDataLoaded(Map obj) {
		super.onDataLoaded(obj);
			
		// A loaded result replaces bookData with its first "item" entry, so every later read uses
		// that map.
		if (obj.containsKey("item"))
		{
			bookData= ((List<Map>)obj.get("item")).get(0) ;
		}
		
		Object desc = bookData.get("description");
		
		// Same two shapes as in addBookInfo; the author always comes from bookData. The summary
		// shows "暂无" when the description is empty or is the literal "@description".
		if (desc == null )
		 {
		    infoViews[0].setText(bookData.get( "booktype" ).toString()  );
		    infoViews[1].setText(bookData.get( "author" ).toString()  );
			infoViews[2].setText(bookData.get( "newestchaptername" ).toString()  );
			infoViews[3].setText(bookData.get( "datasourcesname" ).toString()  );
			infoViews[4].setText(bookData.get( "datasourcesurl" ).toString()  );
			luaFunc=bookData.get( "luafunc" ).toString() ;
			infoViews[5].setText(bookData.get( "brief" ).toString()  );
		 }else{
    		Map data = ((List<Map>)desc).get(0) ;
		    infoViews[0].setText(data.get( "booktype" ).toString()  );
		    infoViews[1].setText(bookData.get( "author" ).toString()  );
			infoViews[2].setText(data.get( "latestchapter" ).toString()  );
			infoViews[3].setText(data.get( "datasourcesname" ).toString()  );
			infoViews[4].setText(data.get( "datasourcesurl" ).toString()  );
			luaFunc=data.get( "luafunction" ).toString() ;
			if (data.get( "description" ).toString() .length() == 0 || data.get( "description" ).toString() .equalsIgnoreCase("@description"))
			{
			    infoViews[5].setText("暂无");

			}else{
				 
			    infoViews[5].setText(data.get( "description" ).toString()  );

			}
		 } 
 
		 // The cover cache file is cachePath + encoded logo URL + ".pic". A cached file is decoded
		 // right away. Otherwise any earlier task is cancelled and a download starts after 1
		 // second.
		 String  logo  =  AppPaths.cachePath + FileNames.encode(bookData.get( "smalllogo").toString())+".pic"  ;
	   	
	   	if ( CacheCleaner.exists(logo))
		{
			 logoBitmap   =  BitmapFactory.decodeFile(logo);
			coverView.setImageBitmap(logoBitmap);
		}else{
			 
			if (logoTask != null )
			{
				logoTask.cancel();
			}
			logoTask = new PicLoadTask(activity, logoHandler, bookData.get( "smalllogo").toString() );
			
			activity.getExecutor() .schedule(logoTask, 1 , TimeUnit.SECONDS) ;
			
		}
		 
		// Stored book: show the read button, and offer "更新章节" once any chapter has been
		// downloaded.
		if ( localBookId > 0 )
		{
			// 已经加入书架了
			
			buttons[ 0 ].setVisibility( View.VISIBLE);
			
			buttons[ 1 ].setText("查看目录");
			
			// 如果已经下载后部分章节，则可以更新最新章节
			if ( bookDb.countDownloadedChapters(localBookId) > 0 )
			{
				buttons[ 2 ].setText("更新章节");

			}
			
			// A download still registered for this bookId is pointed at this fragment's bar and
			// label, so its progress shows on the new views.
			if ( downloadTasks.containsKey(bookId) )
			{
				progressBar.setVisibility(View.VISIBLE);
				progressText.setVisibility(View.VISIBLE);

				progressBar.setMax(  ( (DownloadProgress) bookinfo_fragment.downloadTasks.get(bookId)).total );
				progressBar.setProgress(  ( (DownloadProgress) bookinfo_fragment.downloadTasks.get( bookId)).current);
				 progressText.setText("章节:"+ ( (DownloadProgress) bookinfo_fragment.downloadTasks.get( bookId)).current);
				
				// 更新handor
				( (DownloadProgress) bookinfo_fragment.downloadTasks.get(bookId)).progressBar = progressBar;
				( (DownloadProgress) bookinfo_fragment.downloadTasks.get(bookId)).label = progressText;
				buttons[ 2 ].setText("下载中...");

			}
			
		}
		
	}

	
	@Override
	public final void onOptionsClosed() {
		super.onOptionsClosed();
		
		// A registered download only shows a toast; otherwise the text of buttons[2] picks the
		// action, and any other text, such as "下载中...", does nothing.
		if (bookinfo_fragment.downloadTasks.containsKey(bookId))
		{
			showToast("已经加入了下载队列！");
		}else{
			
       if (buttons[2].getText().equals("下载全书") )
		  {	 	
		      showToast("开始下载目录，请稍等...");
		      
			  // An unstored book is inserted first; a -1 from the insert stops the load.
			  if (localBookId <= 0) localBookId  = (int)addBookInfo(bookData);	 
			  
			   if (localBookId == -1 )
			   {
				   showToast("获取数据失败，请返回重新选择书籍!");

			   }else{
			       offset = 0;
			       // offset is 0 here, so the catalog load starts after 0 * 2 + 1 = 1 second, and
			       // its results go to downloadHandler.
			       scheduler.schedule( new ChapterLoadTask(downloadHandler,bookId), offset * 2 + 1, TimeUnit.SECONDS);

				   buttons[2].setText("下载中...");
 					
			   }
			  
		  } 
       
       // 更新目录
       else if (buttons[2].getText().equals("更新章节") )
       {
    	   // 取出最新章节
    	   int maxSeq  = Convert.toInt(bookData.get("maxchapterseq").toString(), -1) -1  ;
    		     // maxchapterseq counts chapters, so the last chapter has sequence maxchapterseq -
    		     // 1; with 120 chapters the lookup asks for sequence 119.
    		     Map chapterData = bookDb.getChapterBySequence(localBookId,maxSeq);
    	   
    		   // No chapter at that sequence means the stored sequences are out of step. Every
    		   // chapter is renumbered 0..n-1 in list order, maxchapterseq becomes n, and the
    		   // lookup is repeated.
    		   if (chapterData.isEmpty() )
		    	   {
    		   
		    		   // 获取所有目录，批量写入数据库
		    		   
		    		   // 取出目录中的最大数
		    		   List  chapterList = bookDb.getChaptersByBookId(localBookId);
		    		    
		    		   for (int i = 0;i<chapterList.size();i++)
		    		   {
		    			     (  (Map) chapterList.get(i) ) . put("sequence",i);
		    		   }
		    		   bookDb.updateChapterInfoList(chapterList);
		    		   
		    		   // 更新Sequence coredata
		    		   bookData.put("maxchapterseq", chapterList.size());
		    		   bookDb.updateBookInfo(localBookId, bookData);
		    		   
		    		   maxSeq  = Convert.toInt(bookData.get("maxchapterseq").toString(), -1) -1  ;
		    		   chapterData = bookDb.getChapterBySequence(localBookId,maxSeq);
		    	   
		    	   }

    	   
    	   if (!chapterData.isEmpty() )
    	   {
    		   
		       offset = 0;
		       // The update task gets the guid, the newest chapter name and the title of the last
		       // stored chapter, and starts after 1 second.
		       scheduler.schedule( new ChapterLoadTask(downloadHandler,bookGuid,bookData.get("newestchaptername").toString(),chapterData.get("title").toString()), offset * 2 + 1, TimeUnit.SECONDS);

			   buttons[2].setText("下载中...");
    		   
    	   }
	   
       }
		}

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Opened here, before onCreateView reads the book table.
		bookDb = new BookDatabaseHelper(activity);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Recycles the cover bitmap and closes the database; bookDb must not be used after this.
		if (logoBitmap!=null )
 			BitmapUtils.recycle(logoBitmap) ;
		
		logoBitmap=null;
		bookDb.close();
	}

 
}
