/*
 * Binder returned by DownloadChapterService.onBind; it holds the service that created it.
 */
package com.calbedor.esbook2012.service;

import android.os.Binder;

public final class LocalBinder extends Binder implements DownloadServiceApi {
	final DownloadChapterService service;

	public LocalBinder(DownloadChapterService s) {
		service = s;
	}
}
