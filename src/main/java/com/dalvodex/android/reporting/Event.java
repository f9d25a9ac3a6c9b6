package com.dalvodex.android.reporting;

/**
 * Events the web page reports through JSInterface.emit, by name.
 */
public enum Event {
	/**
	 * Renaming the constant also renames the logged analytics event.
	 */
	ORDER
}
