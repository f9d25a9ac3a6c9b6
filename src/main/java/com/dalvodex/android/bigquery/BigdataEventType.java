/*
 * The kinds of tracking events that BigqueryEvent carries as its type.
 */
package com.dalvodex.android.bigquery;

public enum BigdataEventType {
    NOTIFICATION_RECEIVED,
    NOTIFICATION_CLICKED,
    PAYMENT_IN_APP_FAILED
}
