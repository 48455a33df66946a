/*
 * Marker interface with no methods, implemented by LocalBinder.
 */
package com.calbedor.esbook2012.service;

public abstract interface DownloadServiceApi
{

}
