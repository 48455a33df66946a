package com.calbedor.jtools;

/**
 * STAND-IN for the maker's string-hiding library (com.calbedor.jtools), which can't be had.
 * It decodes nothing and holds no hidden text: getFieldByte only hands back a marker made of
 * the two numbers it was asked for, which is plainly not the hidden string.
 */
public class ToolsHelper {

	public String getFieldByte(int table, int index) {
		return "[hidden " + table + "/" + index + "]";
	}
}
