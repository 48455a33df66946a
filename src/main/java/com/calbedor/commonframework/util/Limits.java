package com.calbedor.commonframework.util;

public final class Limits {

	/** The most entries a list hands to CommonKeeper, and the most CommonKeeper keeps. */
	public static final int MAX_ITEMS = 20;

	private Limits() {
	}
}
