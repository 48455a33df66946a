package unnamed;

import android.content.Context;
import android.os.Handler;

import com.calbedor.commonframework.util.LuaScriptRunner;
import com.calbedor.tools.CacheCleaner;
import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.StringHelper;
import com.calbedor.tools.android.DeviceHelper;
import com.calbedor.tools.android.HandlerTask;
import com.calbedor.tools.android.SharePreferenceHelper;

import java.util.Map;
import java.util.UUID;

public final class ChapterDownloadTask extends HandlerTask {
	String title= null;
	int chapterId = 0;
	Context context;
	BookDatabaseHelper dbHelper=null;
	Map chapter = null;
	
	public ChapterDownloadTask(Handler handler, Context context, Map info) {
        super(handler);
        
        chapter = info;
        
        chapterId = Integer.parseInt(chapter.get("_Id").toString());        
        this.context = context;
        dbHelper = new BookDatabaseHelper(this.context);
	}

	// downloads url to path, trying up to three times
	private static void downloadWithRetry(String url, String path) throws Exception {
		// Three attempts in total: failing twice then succeeding returns normally, while a third
		// failure leaves the loop and throws, which run reports as what 1.
		int retry = 3;
		while (retry > 0) {
			try {
				CacheCleaner.saveStream(HttpUtility.httpGetInputStream(url), path);
				return;
			} catch (Exception ex) {
				retry--;
			}
		}
		throw new Exception();
	}
	
	@Override
	public void run() {
		if(chapter==null){
			chapter = dbHelper.getChapterById(chapterId);
		}
		
		// The database flag replaces whatever downloaded value the passed map carried, so a stale
		// map cannot decide whether to reuse the cache.
		chapter.put("downloaded", dbHelper.getDownloadedFlag(chapterId));
		int downloaded = Integer.parseInt(chapter.get("downloaded").toString());
		
		// Each book gets its own directory under bookCachePath, created before any page is
		// written; the page inside is the chapter id plus ".html", e.g. 57.html.
		String bookPath = StringHelper.format("{0}{1}/",AppConstants.bookCachePath, chapter.get("bookid"));
		CacheCleaner.createDir(bookPath);
		
		//filepath where the chapter page to save.
		String localPath = new StringBuilder(bookPath).append( chapter.get("_Id") ).append( ".html" ).toString();

		String scriptfilename = SharePreferenceHelper.getSharepreferenceString(context, "ScriptSetting", "stfilename",	"");				
		String scriptFilePath = DeviceHelper.getAppDataPath(context, "/files/scripts/" + scriptfilename);
		
		String temp_path = new StringBuilder(String.valueOf(AppPaths.cachePath)).append( UUID.randomUUID().toString() ).append( ".tmp" ).toString();
		// The charset is the script value named luafunc plus "_charset", e.g. "site" reads
		// "site_charset"; it decodes both cached and fresh pages.
		String pagecharset=LuaScriptRunner.getScriptValue( scriptFilePath, 
				new StringBuilder(chapter.get("luafunc").toString()).append("_charset").toString() );		
		Boolean no_need_parse = false;
		// Reuse needs the flag at 1 and the file present and non-empty; failing any of these falls
		// through to running the script again.
		if(downloaded==1)
		{
			if(CacheCleaner.exists(localPath))
			{			
				String content =CacheCleaner.readFile(localPath, pagecharset);
				if(content.length()>0)
				{
					no_need_parse = true;
					
					if(content.startsWith("http://"))
					{
						//need download pictures.
						String[] picturelist = content.split("\n");
						for (int i = 0; i < picturelist.length; i++) {
							picturelist[i] = new StringBuilder(bookPath).append( chapter.get("_Id") ).append("_").append(i).append(".gif").toString();
						}
						chapter.put("pic", picturelist.length);
						chapter.put("pics", picturelist);	
					}
					else
					{
						chapter.put("pic", 0);
					}
					chapter.put("charset", pagecharset);					
					this.sendMessage(0, chapter);
				}
			}	
		}
		
		if(no_need_parse==false){
			int result = LuaScriptRunner.runScript(scriptFilePath, 
					chapter.get("luafunc").toString(), 
					temp_path,localPath, chapter.get("chapterurl").toString() );
			if(result==0)
			{			
				String content =CacheCleaner.readFile(localPath,pagecharset);
				// An empty page is deleted and its URL reported; the flag stays unset, so the next
				// open reruns the script.
				if(content.length()==0)
				{
					//empty page: drop it and report the chapter url
					CacheCleaner.delete(localPath);
					BookApi.reportError(chapter.get("chapterurl").toString());
					this.sendMessage(1, null);
					return;
				}
				if(content.startsWith("http://"))
				{
					//need download pictures.
					
					
					String[] picturelist = content.split("\n");
					// One image failing all three attempts aborts the chapter with what 1 and
					// leaves the flag unset; images saved before it are not removed.
					try
					{						
						for (int i = 0; i < picturelist.length; i++) {
							downloadWithRetry(picturelist[i], new StringBuilder(bookPath).append( chapter.get("_Id") ).append("_").append(i).append(".gif").toString());						
							picturelist[i] = new StringBuilder(bookPath).append( chapter.get("_Id") ).append("_").append(i).append(".gif").toString();
						}
						chapter.put("pic", picturelist.length);
						chapter.put("pics", picturelist);		
						chapter.put("charset", pagecharset);
						
						// Marked only after every image is saved, which lets the cached path
						// rebuild names like <id>_0.gif by index without checking the files.
						dbHelper.markChapterDownloaded(chapterId);						
						CacheCleaner.delete(temp_path);
						
						this.sendMessage(0, chapter);
						
					}catch(Exception ex)
					{
						this.sendMessage(1, null);
					}
				}
				else
				{
					chapter.put("pic", 0);
					chapter.put("charset", pagecharset);
					dbHelper.markChapterDownloaded(chapterId);
					CacheCleaner.delete(temp_path);
					this.sendMessage(0, chapter);
				}
			}
			else
				this.sendMessage(1, null);
		}
			
	}
}
