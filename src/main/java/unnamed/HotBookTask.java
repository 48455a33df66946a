/*
 * Gets the hot-book list from the configured Lua script's get_hotbooklist function. It reshapes
 * the list into rows of two titles under "item", sent with what 0. An empty script result sends
 * what 1.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.calbedor.commonframework.util.LuaScriptRunner;
import com.calbedor.tools.android.DeviceHelper;
import com.calbedor.tools.android.HandlerTask;
import com.calbedor.tools.android.SharePreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class HotBookTask extends HandlerTask{
	Context context=null;
	public HotBookTask(Handler handler, Context context){
		super(handler);
		this.context=context;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		String sptfilename = SharePreferenceHelper.getSharepreferenceString(context, "ScriptSetting", "stfilename",	"");
		
		
		String scriptFilePath = DeviceHelper.getAppDataPath(context, "/files/scripts/" + sptfilename);
		String msg = "";	
		String temp_path= new StringBuilder(String.valueOf(AppPaths.cachePath)).append(UUID.randomUUID().toString()).append( ".tmp" ).toString();
							
		msg = LuaScriptRunner.callScriptFunction( scriptFilePath, "get_hotbooklist", temp_path);
		if(msg.length()>0){
			// titles come in "|"-separated pairs
			String[] data=msg.split("\\|");
			List items=new ArrayList();
			for(int i=0;i<data.length;i+=2){
				Map item=new HashMap();
				item.put("title1", data[i]);
				// An odd count leaves the last row with one title: "A|B|C" gives rows (A, B) and
				// (C, "").
				if(i+1<=data.length-1)
					item.put("title2", data[i+1]);
				else
					item.put("title2", "");
				items.add(item);
			}
			Map map=new HashMap();
			map.put("item", items);
			this.sendMessage(0, map);
		}
		else
		{			
			this.sendMessage(1, null);
		}	
	}	
}
