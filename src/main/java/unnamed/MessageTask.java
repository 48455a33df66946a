/*
 * Fetches the message map on the executor thread and reports it through the handler with codes 0
 * and 1, matching MSG_SUCCESS and MSG_FAILURE.
 */
package unnamed;

import android.os.Handler;

import com.calbedor.tools.android.HandlerTask;

import java.util.Map;

//fetches the server message list
public final class MessageTask extends HandlerTask {
	
	public MessageTask(Handler handler) {
		super(handler);
	}

	@Override
	public void run() {
		
		Map map = BookApi.fetchMessages();
		
		// A map without an "item" key counts as a failure, just as null does.
		if(map != null && map.containsKey("item") )
		{
			this.sendMessage(0, map);
		}
		else{
			this.sendMessage(1, null);
		}
			
	}	
}
