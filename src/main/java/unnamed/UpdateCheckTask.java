/*
 * Checks up to ten tracked books for new chapters. For each, run finds the last stored chapter by
 * sequence, renumbering when that lookup is empty. It sends the stored newest name and that
 * chapter's title to the server. applyUpdates appends the returned chapters and flags changed
 * newest names. The handler gets what 0 on any name change, otherwise 1, including on exceptions.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.calbedor.tools.Convert;
import com.calbedor.tools.android.HandlerTask;
import com.calbedor.tools.android.SharePreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class UpdateCheckTask extends HandlerTask {
	
	private Context context=null;
	
	public UpdateCheckTask(Context context, Handler handler) {
		super(handler);
		this.context=context;		
	}

	/**
	 * Rewrites sequences as 0..n-1 in the order getChaptersByBookId returns them and sets
	 * maxchapterseq to n, so 0, 1 and 5 become 0, 1 and 2 with maxchapterseq 3, and the lookup of
	 * maxchapterseq-1 finds the last chapter.
	 */
	@SuppressWarnings("unchecked")
	private void renumberChapters(int bookID , Map book)
	{
		BookDatabaseHelper dbHelper = new BookDatabaseHelper(context);
		
		List newsub = dbHelper.getChaptersByBookId(bookID);
		for (int i = 0; i < newsub.size(); i++) {
			Map map =(Map) newsub.get(i);
			map.put("sequence",i);				
		}
		dbHelper.updateChapterInfoList(newsub);
		book.put("maxchapterseq", newsub.size());
		dbHelper.updateBookInfo(bookID, book);
		
		dbHelper.close();
	}
	
	/**
	 * Each entry's first "item" holds the guid, the newest chapter name and new chapters under
	 * "subitem"; entries without "item" are skipped, and an empty list returns false before the
	 * database is opened.
	 */
	@SuppressWarnings("unchecked")
	private boolean applyUpdates(List info)
	{
		boolean hasupdate = false;
		if(info.size()==0)
		{
			return false;
		}
		
		BookDatabaseHelper dbHelper = new BookDatabaseHelper(context);
		
		for (int i = 0; i < info.size(); i++) {
			Map map = (Map) info.get(i);
			if(map.containsKey("item")==false)
				continue;
			Map item = (Map) ((List)map.get("item")).get(0);
			String guid = item.get("guid").toString();
			String newschapter = (item.get("newschapter")).toString();
			
			Map book = dbHelper.getBookByGuid(guid);
			
			int maxchapterseq = Convert.toInt(book.get("maxchapterseq").toString(),-1);
			int bookid = Convert.toInt(book.get("_Id").toString(),-1);	
			
			String luafunc = book.get("luafunc").toString();
			List newsub = (List)item.get("subitem");
			for (int j = 0; j < newsub.size(); j++) {
				Map map2 =(Map) newsub.get(j);
				map2.put("_Id",0);
				map2.put("title",map2.get("name"));
				map2.put("bookid",bookid);
				map2.put("chapterurl",map2.get("content"));
				// New chapters continue after the stored ones: with maxchapterseq 40 and three new
				// chapters they get 40, 41 and 42, and maxchapterseq becomes 43.
				map2.put("sequence",maxchapterseq+j);
				map2.put("position",0f);
				map2.put("positionend",0f);
				
				map2.put("luafunc",luafunc);				
				map2.put("downloaded",0);				
			}
			if(newsub.size()>0)
			{
				dbHelper.addChapterInfoList( newsub);
				book.put("maxchapterseq",maxchapterseq+newsub.size());
				dbHelper.updateBookInfo(bookid, book);
			}
			
			
			// Names that contain one another count as the same chapter, so "Chapter 12" against
			// "Chapter 12 End" is no update; only when neither contains the other are the new name
			// and hasnew stored.
			if(book.get("newestchaptername").toString().contains(newschapter)==false && newschapter.contains(book.get("newestchaptername").toString())==false)
			{
				hasupdate = true;
				book.put("newestchaptername", newschapter);
				book.put("hasnew",1);
				dbHelper.updateBookInfo(bookid, book);
			}
						
		}
		
		dbHelper.close();
		
		if (hasupdate == true)
		{
			// KEY_HAS_NEW is only set to 1 here, never cleared.
			SharePreferenceHelper.setSharepreferenceInt( context, AppConstants.PREFS_NAME, AppConstants.KEY_HAS_NEW,1 );
		}
		
		return hasupdate;
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		boolean hasupdate = false;
		try
		{

			BookDatabaseHelper dbHelper = new BookDatabaseHelper(context);
			List books = dbHelper.getTracedBooks();
			dbHelper.close();
			
			if(books!=null && books.isEmpty()==false)
			{
				// check at most ten books
				int checksize = books.size();
				if (checksize > 10)
				{
					checksize = 10;
				}
				List updates = new ArrayList();
				for (int i=0;i<checksize;i++)
				{
					Map book = (Map)books.get(i);
					String chapter = book.get("newestchaptername").toString();
					
					Map dbChapter = dbHelper.getChapterBySequence(Convert.toInt(book.get("_Id").toString(),-1), Convert.toInt(book.get("maxchapterseq").toString(),-1)-1);
					
					if(dbChapter.isEmpty())
					{
						renumberChapters(Integer.parseInt(book.get("_Id").toString()),book);
						dbChapter = dbHelper.getChapterBySequence(Convert.toInt(book.get("_Id").toString(),-1), Convert.toInt(book.get("maxchapterseq").toString(),-1)-1);
					}
					if(dbChapter.isEmpty()==false)
					{
						Map new_content = BookApi.fetchNewChapters(book.get("guid").toString(), chapter, dbChapter.get("title").toString());						
						// Null replies are skipped, so one failing book doesn't stop the others.
						if(new_content!=null)
							updates.add(new_content);
					}
					
				}
				
				if (updates.isEmpty())
				{
					hasupdate =false;
				}
				else
				{
					hasupdate = applyUpdates(updates);
				}				
			}
			if (hasupdate == true)
			{
				this.sendMessage(0, null );
			}
			else
			{
				this.sendMessage(1, null );
			}		
		}catch(Exception ex)
		{
			this.sendMessage(1, null );
		}
	}
}
