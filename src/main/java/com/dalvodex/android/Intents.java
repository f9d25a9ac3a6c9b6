/*
 * Creates intents for the web view, the start, purchase and congratulation screens, and outside
 * pages, and starts them; one intent is instead returned for a notification to fire later. Most
 * screen launches go through start, which adds the new-task flag only when the context is not an
 * activity. Country selection and the notification intent set their own flags, and the push
 * subscribe service is started as a service rather than a screen. dumpExtras turns a map of extras
 * into text.
 */
package com.dalvodex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalvodex.android.notification.Notification;
import com.dalvodex.android.push.PushSubscribeService;
import com.dalvodex.android.ui.activities.CongratulationActivity;
import com.dalvodex.android.ui.activities.PurchaseActivity;
import com.dalvodex.android.ui.activities.StartActivity;
import com.dalvodex.android.web.WebActivity;

import java.util.Map;

/**
 * Builds and starts the intents that move between the app's screens and services.
 */
public final class Intents {

    private Intents() {
    }

    public static void startWebView(Context context) {
        // No hostname extra is put here, unlike startWebViewWithUrl.
        start(context, new Intent(context, WebActivity.class));
    }

    public static void startWebViewWithUrl(Context context, String url) {
        start(context, new Intent(context, WebActivity.class).putExtra(WebActivity.EXTRA_HOSTNAME, url));
    }

    /**
     * Opens the url in the web view from a tapped notification, so the click is tracked for the
     * category.
     */
    public static Intent getNotificationIntent(Context context, String url, Notification.Category category) {
        // NEW_TASK lets the intent start from outside an activity, and CLEAR_TOP closes any
        // screens above an existing WebActivity in its task.
        return new Intent(context, WebActivity.class)
                .putExtra(WebActivity.EXTRA_HOSTNAME, url)
                .putExtra(WebActivity.EXTRA_FROM_NOTIFICATION, true)
                .putExtra(WebActivity.EXTRA_NOTIFICATION_CATEGORY, category.name())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    public static void startCountrySelection(Context context) {
        // CLEAR_TASK empties the task, so StartActivity becomes its only screen and back does not
        // return to the old ones; NEW_TASK is set here, so start is not needed.
        context.startActivity(new Intent(context, StartActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public static void startSubscribeService(Context context) {
        context.startService(new Intent(context, PushSubscribeService.class));
    }

    public static void startPurchaseActivity(Context context) {
        start(context, new Intent(context, PurchaseActivity.class));
    }

    public static void startCongratulationActivity(Context context) {
        start(context, new Intent(context, CongratulationActivity.class));
    }

    /**
     * Legal pages are shown outside the app.
     */
    public static void startLegalDataActivity(Context context, String url) {
        loadExternalPage(context, Uri.parse(url));
    }

    public static void loadExternalPage(Context context, Uri uri) {
        // ACTION_VIEW lets the system pick the app that shows the uri.
        start(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    public static String dumpExtras(Map<?, ?> data) {
        // String.valueOf gives "null" for a null map instead of throwing.
        return String.valueOf(data);
    }

    private static void start(Context context, Intent intent) {
        // Screens started from the application context need a task of their own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
