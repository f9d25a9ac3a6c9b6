/*
 * Fans each event out to every listener added so far, handing the same event and context to each
 * one in turn.
 */
package com.dalvodex.android.reporting;

import java.util.HashSet;
import java.util.Set;

public class CompositeEventListener implements EventListener {

	/**
	 * A HashSet ignores a second add of an equal listener, and the order in which listeners are
	 * called is not fixed.
	 */
	private Set<EventListener> delegates = new HashSet<>();

	public void add(EventListener handler) {
		delegates.add(handler);
	}

	@Override
	public void onEvent(Event event, EventContext context) {
		for (EventListener handler : delegates) {
			handler.onEvent(event, context);
		}
	}
}
