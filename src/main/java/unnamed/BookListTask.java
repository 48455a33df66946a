/*
 * Background task that fetches one page of the book list, either for a class or for a name search.
 * It posts the parsed map with MSG_SUCCESS, or MSG_FAILURE on a null result or exception.
 */
package unnamed;

import android.os.Handler;

import com.calbedor.tools.android.HandlerTask;

import java.util.Map;

public final class BookListTask extends HandlerTask {
	int classId;
	int offset;
	int limit;
	int bookType;
	boolean full;
	String name;

	public BookListTask(Handler handler,int classid,int start,int size) {
		super(handler);
		classId = classid;
		offset = start;
		limit = size;
		bookType = 0;
		full = true;
	}

	/**
	 * Name search: classId is 0 and the name is sent, while the class constructor leaves name
	 * null.
	 */
	public BookListTask(Handler handler,String bookname,int start,int size) {
		super(handler);
		classId = 0;
		offset = start;
		limit = size;
		bookType = 0;
		full = true;
		name = bookname;
	}

	@Override
	public void run() {
		try {
			Map list = BookApi.fetchBookList(classId,offset,limit,bookType,name,full);
			if (list != null) {
				this.sendMessage(AppConstants.MSG_SUCCESS,list);
			} else {
				this.sendMessage(AppConstants.MSG_FAILURE,null);
			}

		} catch (Exception e) {
			this.sendMessage(AppConstants.MSG_FAILURE,null);
		}
	}
}
