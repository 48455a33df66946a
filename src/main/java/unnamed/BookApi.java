/*
 * Client for the book service. Each public method POSTs a form-encoded request to one fixed
 * endpoint, and the fetch methods turn the reply into a Map. Every request first gets the device
 * and package fields from addCommonParams, then its own fields. It is sent as UTF-8 through
 * HttpUtility.httpPostString with the headers from buildHeaders. Fetch methods return null when
 * the post or ResponseParser.parse throws one of the caught checked exceptions; reportError and
 * requestBook discard the reply and swallow every exception.
 */
package unnamed;

import android.content.pm.PackageInfo;

import com.calbedor.commonframework.util.ActivityManager;
import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.android.DeviceHelper;
import com.calbedor.tools.android.DeviceInfoProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

public final class BookApi {
	static String columnUrl = "http://api.novelhost.example/column.aspx";
	static String listUrl = "http://api.novelhost.example/list.aspx";
	static String bookUrl = "http://api.novelhost.example/book.aspx";
	
	static String errorUrl = "http://api.novelhost.example/error.aspx";
	
	static String reqBookUrl = "http://api.novelhost.example/reqbook.aspx";
	
	static String msgUrl = "http://api.novelhost.example/msg.aspx";
	
	/**
	 * Sent as the "type" field of every error report; it is mutable static state, so a change
	 * applies to all later reports.
	 */
	static int errorType =  1;

	/**
	 * Posts only the common fields to the message endpoint and returns the parsed reply, or null
	 * if the post or parse fails; runtime exceptions, such as from addCommonParams, are not caught
	 * and reach the caller.
	 */
	public static Map fetchMessages()
	{
		Map map = null;
		try {
			List retlist = new ArrayList();			
			// get common request parameter
			addCommonParams(retlist);
			// build request headers
			Map headers = buildHeaders();			
			String message = HttpUtility.httpPostString(msgUrl, headers, retlist,"utf-8");
			map = ResponseParser.parse(message);
											
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		catch (XmlParseException e)
		{
			e.printStackTrace();
		}	
		return map;
	}
	
	/**
	 * Asks the column endpoint for the books of one class; classid is sent as its decimal string,
	 * e.g. 7 becomes "7".
	 */
	public static Map fetchClassBooks(int classId) {
		Map map = null;

		try {			
			List retlist = new ArrayList();

			// get common request parameter
			addCommonParams(retlist);
			
			retlist.add(new BasicNameValuePair("classid", String.valueOf(classId)));
			
			// build request headers
			Map headers = buildHeaders();
			String message =HttpUtility.httpPostString(columnUrl, headers, retlist, "utf-8");
								
			map = ResponseParser.parse(message);

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		catch (XmlParseException e)
		{
			e.printStackTrace();
		}	
		return map;
		
	}
	
	/**
	 * Requests one page of the book list. Every argument becomes a string field, so offset 20 with
	 * limit 10 is sent as "20" and "10"; a null result means the request or parsing failed.
	 */
	public static Map fetchBookList(int classId,int offset,int limit,int booktype,String bookname,boolean skipClassName) {
		Map map = null;
		
		try {			
			List retlist = new ArrayList();
			// get common request parameter
			addCommonParams(retlist);
						
			retlist.add(new BasicNameValuePair("classid", String.valueOf(classId)));
			retlist.add(new BasicNameValuePair("offset", String.valueOf(offset)));
			retlist.add(new BasicNameValuePair("limit", String.valueOf(limit)));
			retlist.add(new BasicNameValuePair("booktype", String.valueOf(booktype)));
			// bookname is null when BookListTask lists by class rather than by name.
			retlist.add(new BasicNameValuePair("name", bookname));
			// true is sent as "true", false as "false".
			retlist.add(new BasicNameValuePair("full", skipClassName?"true":"false"));
			// build request headers
			Map headers = buildHeaders();
			
			String message =HttpUtility.httpPostString(listUrl, headers, retlist,"utf-8");
			
			
			map = ResponseParser.parse(message);

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		catch (XmlParseException e)
		{
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * Posts to the same endpoint as fetchNewChapters but with bookid and chapter fields, so the
	 * two requests differ only in their parameters.
	 */
	public static Map fetchBookDetail(int bookId,boolean chapter) {
		 Map map = null;
			try {			
				List retlist = new ArrayList();
				// get common request parameter
				addCommonParams(retlist);
										
				retlist.add(new BasicNameValuePair("bookid", String.valueOf(bookId)));				
				retlist.add(new BasicNameValuePair("chapter", chapter?"true":"false"));
				
				// build request headers
				Map headers = buildHeaders();
												
				String message =HttpUtility.httpPostString(bookUrl, headers, retlist,"utf-8");
				

				map = ResponseParser.parse(message);
			}
			catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			catch (XmlParseException e)
			{
				e.printStackTrace();
			}			
			return map;
	}
	
	/**
	 * Asks for chapters of the book with this guid after the given chapter names; UpdateCheckTask
	 * passes the stored newest chapter name and the title of the last stored chapter.
	 */
	public static Map fetchNewChapters(String guid,String newestChapter,String lastChapter) {
		Map map = null;
		try {			
			List retlist = new ArrayList();
			// get common request parameter
			addCommonParams(retlist);
			
			retlist.add(new BasicNameValuePair("guid", guid));
			retlist.add(new BasicNameValuePair("news", newestChapter));
			retlist.add(new BasicNameValuePair("last", lastChapter));
			
			// build request headers
			Map headers = buildHeaders();
			
			String message =HttpUtility.httpPostString(bookUrl, headers, retlist,"utf-8");
							
			map = ResponseParser.parse(message);
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	
		catch (XmlParseException e)
		{
			e.printStackTrace();
		}	
		
		return map;
	}
	
	/**
	 * Reports a failing page URL together with errorType; because Exception is also caught, no
	 * failure reaches the caller.
	 */
	public static void reportError(String url){
		try{
			List pairs = new ArrayList();			
			addCommonParams(pairs);
			pairs.add(new BasicNameValuePair("type", String.valueOf(errorType)));
			pairs.add(new BasicNameValuePair("url", url));
			HttpUtility.httpPostString(errorUrl, buildHeaders(),pairs,"utf-8");
		}catch(ClientProtocolException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Submits a request for a book by name and author; the reply is ignored, as in reportError.
	 */
	public static void  requestBook(String bookname,String bookauthor){
		try{
			List pairs = new ArrayList();			
			addCommonParams(pairs);
			pairs.add(new BasicNameValuePair("name", bookname));
			pairs.add(new BasicNameValuePair("author", bookauthor));
			
			HttpUtility.httpPostString(BookApi.reqBookUrl, buildHeaders(),pairs,"utf-8");
		}catch(ClientProtocolException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
		
	/**
	 * Appends mid, pack and verid in that order, taking the context from
	 * ActivityManager.getCurrentActivity(), so this needs a current activity to be registered; a
	 * null list adds nothing.
	 */
	private static void addCommonParams(List list)
	{
		if (list != null)
		{
			list.add(new BasicNameValuePair("mid",DeviceHelper.getDeviceId(ActivityManager.getCurrentActivity().getApplicationContext())));	
			PackageInfo packInfo = DeviceHelper.getPackageInfo(ActivityManager.getCurrentActivity().getApplicationContext());
			list.add(new BasicNameValuePair("pack",packInfo.packageName));
			list.add(new BasicNameValuePair("verid",packInfo.versionName));
		}
	}

	/**
	 * A fresh header map per request, advertising gzip support and the device user agent.
	 */
	private static Map buildHeaders()
	{
		Map retMap = new HashMap();
		retMap.put("Accept-Encoding", "gzip");						
		retMap.put("user-agent", new DeviceInfoProvider().getUserAgent());
		return retMap;
	}
	
}
