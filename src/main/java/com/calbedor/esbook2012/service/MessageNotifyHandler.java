/*
 * Turns a result delivered to the service's messageHandler into a notification. It first cancels
 * the service's current messageTask, then uses the first item's message text as the notification's
 * ticker and title. Tapping opens ECFSplash with CLEAR_TOP, and the notification then clears
 * itself.
 */
package com.calbedor.esbook2012.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.calbedor.esbook2012.ECFSplash;
import com.calbedor.esbook2012.R;

import java.util.List;
import java.util.Map;

final class MessageNotifyHandler extends Handler {
	final TraceBookInfoService service;

	MessageNotifyHandler(final TraceBookInfoService traceBookInfoService) {
		this.service = traceBookInfoService;
	}

	public final void handleMessage(final Message message) {
		super.handleMessage(message);
		if (service.messageTask != null) {
			service.messageTask.cancel();
		}
		try {
			// A missing or malformed result throws and is swallowed, so no notification appears,
			// although the task was already cancelled.
			Map messageObject = (Map) message.obj;
			List appMessages = (List) messageObject.get("item");
			String appMessage = ((Map) appMessages.get(0))
					.get("message").toString();
			Notification notification = new Notification(R.drawable.ic_launcher,
					appMessage, System.currentTimeMillis());
			Intent intent = new Intent(service, ECFSplash.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent messagePender = PendingIntent.getActivity(
					service, 0, intent, 0);
			notification.setLatestEventInfo(service,
					appMessage, "E搜书V2提示", messagePender);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// The fixed messageNotificationId with cancel then notify keeps at most one such
			// notification visible.
			this.service.notificationManager.cancel(
					this.service.messageNotificationId);
			this.service.notificationManager.notify(
					this.service.messageNotificationId,
					notification);
		}catch(Exception ex){
			
		}
	}
}
