/*
 * Background task that fetches the books of one class and posts the map with MSG_SUCCESS, or
 * MSG_FAILURE on a null result or exception.
 */
package unnamed;

import android.os.Handler;

import com.calbedor.tools.android.HandlerTask;

import java.util.Map;

public final class ClassBooksTask extends HandlerTask {
	private int classId=-1;
	
	public ClassBooksTask(Handler handler,int classid) {
		super(handler);
		classId = classid;
	}

	@Override
	public void run() {
		
		try {
			Map map = BookApi.fetchClassBooks(classId);
			if (map != null) {
				this.sendMessage(AppConstants.MSG_SUCCESS,map);
			} else {
				this.sendMessage(AppConstants.MSG_FAILURE,null);
			}

		} catch (Exception e) {
			e.printStackTrace();
			this.sendMessage(AppConstants.MSG_FAILURE,null);
		}
		
	}
}
