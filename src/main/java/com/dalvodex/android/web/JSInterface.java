/*
 * Receives JSON events from web page JavaScript, turns the "event" field into an Event constant
 * and passes it, with the other fields as context, to the app's event listener; failures are
 * logged, not thrown back.
 */
package com.dalvodex.android.web;

import android.webkit.JavascriptInterface;

import com.dalvodex.android.App;
import com.dalvodex.android.reporting.Event;
import com.dalvodex.android.reporting.EventContext;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.norberen.android.logging.Logger;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Central Java/JavaScript interface.
 */
public class JSInterface {

    private static final String TAG = JSInterface.class.getSimpleName();

    private static final String EVENT_TYPE = "event";

    private Gson gson = new GsonBuilder().create();

    /**
     * JSON without an "event" key is ignored silently.
     */
    @JavascriptInterface
    public void emit(String event) {
        Logger.i(TAG, "Received event: " + event);
        try {
            Map<String, Object> map = parseJson(event);
            if (map.containsKey(EVENT_TYPE) ) {
                // Removing the key keeps it out of the context; an unknown name makes valueOf
                // throw IllegalArgumentException, caught below.
                Event eventType = Event.valueOf((String) map.remove(EVENT_TYPE));
                App.get().getEventListener().onEvent(eventType, new EventContext(map));
            }
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "No such event " + event, e);
        } catch (Exception e) {
            Logger.e(TAG, "Failed to emit event " + event, e);
        }
    }

    protected Map<String,Object> parseJson(String jsonEvent) {
        // The TypeToken subclass keeps the generic type so Gson builds a Map; JSON numbers arrive
        // as Double.
        Type type = new TypeToken<Map<String,Object>>(){}.getType();
        return gson.fromJson(jsonEvent, type);
    }

}
