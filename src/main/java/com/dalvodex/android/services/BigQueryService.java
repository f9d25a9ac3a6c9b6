/*
 * Sends tracking events to the BigQuery endpoint. Each public event method builds a BigqueryEvent
 * with a type and a string parameter map. It then posts the event through trackBigQueryEvent,
 * which first adds the is-mobile flag. Posting blocks the calling thread. trackNotificationClick
 * is the one entry point that moves the work onto an AsyncTask.
 */
package com.dalvodex.android.services;

import android.os.AsyncTask;

import com.dalvodex.android.bigquery.BigdataEventType;
import com.dalvodex.android.bigquery.BigqueryEvent;
import com.dalvodex.android.resources.BigQueryResource;
import com.google.common.collect.Maps;
import com.norberen.android.logging.Logger;

import java.io.IOException;
import java.util.HashMap;

/**
 * BigQuery service.
 */
public class BigQueryService {

    private final BigQueryResource bigQueryResource;

    public BigQueryService(BigQueryResource bigQueryResource) {
        this.bigQueryResource = bigQueryResource;
    }

    /**
     * Blocks until the request finishes, so callers must not be on the main thread.
     */
    public void fireNotificationEvent(BigdataEventType event, String eventSrc) {
        BigqueryEvent trackingEvent = new BigqueryEvent();
        trackingEvent.setType(event);
        HashMap<String, String> param = Maps.newHashMap();
        param.put(BigqueryEvent.ParamType.SOURCE.getName(), eventSrc);
        trackingEvent.setParameters(param);

        trackBigQueryEvent(trackingEvent);
    }

    public void fireFailedPurchaseEvent(String productId, String errorCode) {
        BigqueryEvent trackingEvent = new BigqueryEvent();
        trackingEvent.setType(BigdataEventType.PAYMENT_IN_APP_FAILED);
        HashMap<String, String> param = Maps.newHashMap();
        param.put(BigqueryEvent.ParamType.PAYMENT_SELECTED_PRODUCT_NAME.getName(), productId);
        param.put(BigqueryEvent.ParamType.PAYMENT_RETURN_CODE.getName(), errorCode);
        trackingEvent.setParameters(param);

        trackBigQueryEvent(trackingEvent);
    }

    public void trackNotificationClick(String data) {
        // Runs the notification event on a background thread, so it is the entry point to use from
        // the main thread.
        new NotificationTask().execute(data);
    }

    private void trackBigQueryEvent(final BigqueryEvent trackingEvent) {
        // Adds the flag to the event's own map just before sending, so every event goes out with
        // is-mobile set to "true".
        trackingEvent.getParameters().put(BigqueryEvent.ParamType.IS_MOBILE.getName(), Boolean.toString(true));
        try {
            bigQueryResource.trackBigQuery(trackingEvent).execute();
        } catch (IOException e) {
            // A failed send is only logged with the event type, and the event is lost.
            Logger.e(BigQueryService.class.getSimpleName(), "BigQuery Event can't be tracked: " + trackingEvent.getType().name());
        }
    }

    /**
     * An inner class and not static, because it calls fireNotificationEvent on the enclosing
     * service.
     */
    class NotificationTask extends AsyncTask<Object, String, Void> {
        @Override
        protected Void doInBackground(Object... eventSrc) {
            try {
                // A null first argument throws here and is caught below, so a bad click payload
                // never ends the task with an error.
                fireNotificationEvent(BigdataEventType.NOTIFICATION_CLICKED, eventSrc[0].toString());
            } catch (Exception e) {
                Logger.e(BigQueryService.class.getSimpleName(), "", e);
            }
            return null;
        }
    }
}
