/*
 * Drives the launcher flow step by step. It creates the Firebase init provider, points the app at
 * a running BackendStub and opens StartActivity from the launcher intent. It then picks the first
 * country from the dialog, presses save, and builds the WebActivity that the save started so it
 * can print the URL its WebView loaded.
 */
package com.dalvodex.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.dalvodex.android.ui.activities.StartActivity;
import com.dalvodex.android.web.WebActivity;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/**
 * The README's start command: starts the app as Android does, against the backend stand-in, and
 * prints what its first screens show. No assertions; not part of the test run.
 */
public class AppLauncher extends AppTestCase {

    @Test
    public void start() {
        // Creates FirebaseInitProvider under the package name plus .firebaseinitprovider as its
        // authority, so Firebase is set up before the activities run.
        Robolectric.buildContentProvider(FirebaseInitProvider.class).create(app().getPackageName() + ".firebaseinitprovider");
        startBackend();
        System.out.println("Backend stand-in: " + backend.url());
        // Grants POST_NOTIFICATIONS up front, so code that checks this permission finds it granted
        // and no prompt is needed.
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        // The dropdown can get its click listener after setup returns. waitFor idles the main
        // looper until the listener is there, because a click made earlier would do nothing.
        waitFor(() -> start.findViewById(R.id.dropdown_select_country).hasOnClickListeners());
        start.findViewById(R.id.dropdown_select_country).performClick();
        // Idling the main looper lets the dialog posted by the click be shown before it is fetched
        // as the latest AlertDialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog countries = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Country choice: " + Arrays.toString(shadowOf(countries).getItems()));

        // Chooses the first country, which is the same item printed as the choice below.
        shadowOf(countries).clickOnItem(0);
        start.findViewById(R.id.btn_save).performClick();
        // The shadow records the intent that the save click started instead of launching it.
        // Building WebActivity from that intent runs the page load that getLastLoadedUrl reports.
        Intent next = shadowOf(start).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        System.out.println("Chosen: " + shadowOf(countries).getItems()[0] + "; WebActivity loads "
                + shadowOf((WebView) web.findViewById(R.id.activity_web_webview)).getLastLoadedUrl());
    }
}
