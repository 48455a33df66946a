/*
 * Sends a book request by name and author without a handler, doing nothing when either value is
 * null.
 */
package unnamed;

import com.calbedor.tools.android.HandlerTask;

public final class RequestTask extends HandlerTask {
	String name=null;
	String author=null;
	
	public RequestTask(String name,String author) {
		super(null);
	
		this.name=name;
		this.author=author;
	}

	@Override
	public void run() {
		
		if(name!=null && author != null){			
			BookApi.requestBook(name,author);
		}
	}
}
