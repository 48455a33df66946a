/*
 * Single-method interface; each implementer decides what reload does.
 */
package com.calbedor.esbook2012.fragments;

public interface Reloadable
{

	public abstract void reload();
}
