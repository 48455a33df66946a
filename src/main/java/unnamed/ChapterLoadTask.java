/*
 * Background task that fetches chapter data for one book and posts the map with MSG_SUCCESS, or
 * MSG_FAILURE on a null result or exception.
 */
package unnamed;

import android.os.Handler;

import com.calbedor.tools.android.HandlerTask;

import java.util.Map;

public final class ChapterLoadTask extends HandlerTask {
	
	int bookId;
	String guid = null;
	String news = null;
	String last = null;
	
	boolean chapter;
	
	public ChapterLoadTask(Handler handler,int bookid){
		super(handler);
		this.bookId = bookid;
		chapter = true;
	}
	public ChapterLoadTask(Handler handler,String guid,String newestChapter,String lastChapter){
		super(handler);
		this.guid = guid;
		news = newestChapter;
		last = lastChapter;
	}

	@Override
	public void run() {
		try {
			Map map;
			// A null guid selects the full book detail by id; the guid constructor instead asks
			// for chapters newer than the given names.
			if(guid==null)
				map = BookApi.fetchBookDetail(bookId,chapter);
			else
				map = BookApi.fetchNewChapters(guid,news,last);
			if (map != null) {
				this.sendMessage(AppConstants.MSG_SUCCESS, map);
			} else {
				this.sendMessage(AppConstants.MSG_FAILURE, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.sendMessage(AppConstants.MSG_FAILURE, null);
		}
	}
}
