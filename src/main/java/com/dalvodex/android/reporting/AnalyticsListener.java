/*
 * Turns app events into Firebase Analytics events. Each payload value is converted to a string,
 * and the event name is lower-cased. The tracking preference is checked again on every event, so a
 * change takes effect with the next event.
 */
package com.dalvodex.android.reporting;

import android.content.Context;
import android.os.Bundle;

import com.dalvodex.android.utils.InternalPrefs;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * Logs each event with its payload to Firebase Analytics, only while the user allows tracking.
 */
public class AnalyticsListener implements EventListener {

	private final FirebaseAnalytics firebaseAnalytics;

	public AnalyticsListener(Context context) {
		firebaseAnalytics = FirebaseAnalytics.getInstance(context);
	}

	@Override
	public void onEvent(Event event, EventContext context) {
		if (!InternalPrefs.isTrackingAllowed()) {
			return;
		}
		Bundle params = new Bundle();
		for (Map.Entry<String, Object> entry : context.getPayload().entrySet()) {
			// String.valueOf turns numbers into text and a null value into "null", so every
			// parameter goes out as a string.
			params.putString(entry.getKey(), String.valueOf(entry.getValue()));
		}
		// For example, Event.ORDER is logged under the name "order".
		firebaseAnalytics.logEvent(event.name().toLowerCase(), params);
	}
}
