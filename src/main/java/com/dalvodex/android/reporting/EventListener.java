/*
 * Receives each reported event together with its payload context.
 */
package com.dalvodex.android.reporting;

public interface EventListener {

	void onEvent(Event event, EventContext context);
}
