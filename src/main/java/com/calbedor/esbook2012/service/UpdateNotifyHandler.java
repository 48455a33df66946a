/*
 * Posts a fixed update notification when the update check sends what 0; it ignores every other
 * code. Tapping the notification opens ECFSplash with CLEAR_TOP.
 */
package com.calbedor.esbook2012.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.calbedor.esbook2012.ECFSplash;
import com.calbedor.esbook2012.R;

final class UpdateNotifyHandler extends Handler
{
	final TraceBookInfoService service;

	UpdateNotifyHandler(final TraceBookInfoService traceBookInfoService)
	{
		service = traceBookInfoService;
	}

	public final void handleMessage(final Message message)
	{
		super.handleMessage(message);
		if (message.what != 0)
		{
			return;
		} else
		{
			final Notification notification = new Notification(R.drawable.ic_launcher, "E\u641C\u4E66V2\u6709\u4E66\u7C4D\u66F4\u65B0\u4E86\uFF01", System.currentTimeMillis());
			final Intent intent = new Intent(service, ECFSplash.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			final PendingIntent pendingintent = PendingIntent.getActivity(service, 0, intent, 0);
			notification.setLatestEventInfo(service, "E\u641C\u4E66V2\u6709\u4E66\u7C4D\u66F4\u65B0\u4E86\uFF01", "E\u641C\u4E66V2\u63D0\u793A", pendingintent);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// Cancelling then notifying under the same updateNotificationId keeps a single update
			// notification, and FLAG_AUTO_CANCEL removes it after a tap.
			service.notificationManager.cancel(service.updateNotificationId);
			service.notificationManager.notify(service.updateNotificationId, notification);
			return;
		}
	}
}
