package com.dalvodex.android.reporting;

import java.util.Map;

/**
 * The payload fields that came with an event.
 */
public class EventContext {

	private final Map<String, Object> payload;

	/**
	 * The map is kept as given, not copied, so later changes by the caller show through.
	 */
	public EventContext(Map<String, Object> payload) {
		this.payload = payload;
	}

	public Map<String, Object> getPayload() {
		return payload;
	}
}
