/*
 * Tests the rating prompt shown by AppRater.appLaunched. Each test seeds the SharedPreferences
 * file that AppRater reads with a launch count and a first-launch date. launch compares the latest
 * dialog before and after a launch to tell whether a prompt appeared. rate sets the stars and
 * presses send to reach the follow-up dialog. The cases cover low ratings that end all prompts,
 * high ratings that open the store page, the waiting days after the later button, and an ORDER
 * event from the web page that resets the counters.
 */
package com.dalvodex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RatingBar;

import com.dalvodex.android.utils.InternalPrefs;
import com.dalvodex.android.web.JSInterface;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AppRaterTest extends AppTestCase {

    private android.app.Activity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Mode 0 is MODE_PRIVATE. The file name must match the one AppRater reads, or the seeded
        // counters would not reach it.
        prefs = app().getSharedPreferences(app().getPackageName() + ".apprater", 0);
    }

    /** A non-premium user on the last launch before the prompt, past the waiting days. */
    private void dueForPrompt() {
        // Stores one less than the non-premium launch threshold, so the next appLaunched call
        // reaches it. The first launch is set 8 days back.
        prefs.edit().putLong("launch_count", app().getResources().getInteger(R.integer.apprator_launches_until_prompt_npm) - 1)
                .putLong("date_firstlaunch", System.currentTimeMillis() - 8 * AppRater.DAY_MILLISECONDS).commit();
    }

    private AlertDialog launch() {
        Dialog before = ShadowDialog.getLatestDialog();
        AppRater.appLaunched(activity, false);
        Dialog after = ShadowDialog.getLatestDialog();
        // If the latest dialog is the same object after the launch, appLaunched showed nothing,
        // and launch reports null.
        return after == before ? null : (AlertDialog) after;
    }

    private AlertDialog rate(AlertDialog dialog, int stars) {
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(stars);
        dialog.findViewById(R.id.send_rating_btn).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void promptComesAfterEnoughLaunchesAndDaysAndLowStarsEndIt() {
        // Only the days are met here and no launch count is stored, so the first launch shows no
        // prompt.
        prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 8 * AppRater.DAY_MILLISECONDS).commit();
        assertNull(launch());
        dueForPrompt();

        AlertDialog dialog = launch();
        AlertDialog thanks = rate(dialog, 2);

        assertNotSame(dialog, thanks);
        assertTrue(thanks.findViewById(R.id.rating_dialog_no_playstore_close_btn).isShown());
        // Two stars set dontshow, so a later launch that meets both conditions again stays silent.
        assertTrue(prefs.getBoolean("dontshow", false));
        dueForPrompt();
        assertNull(launch());
    }

    @Test
    public void highStarsOfferTheStorePage() {
        dueForPrompt();
        AlertDialog store = rate(launch(), 5);

        store.findViewById(R.id.playstore_rating_btn).performClick();

        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.dalvodex.android", market.getDataString());
        assertTrue(prefs.getBoolean("rateclicked", false));
    }

    @Test
    public void laterWaitsForTheReminderDays() {
        dueForPrompt();
        // The close button on the rating dialog stores the time in date_reminder_pressed, which
        // holds back the next prompt.
        launch().findViewById(R.id.rating_bar_close).performClick();

        assertTrue(prefs.getLong("date_reminder_pressed", 0) > 0);
        assertNull(launch());
        // With the reminder press moved 6 days back, the prompt comes again. A press made just now
        // kept it away.
        prefs.edit().putLong("date_reminder_pressed", System.currentTimeMillis() - 6 * AppRater.DAY_MILLISECONDS).commit();
        assertNotNull(launch());
    }

    @Test
    public void orderEventFromThePageResetsTheCounts() {
        dueForPrompt();
        InternalPrefs.setAllowTracking(true);

        // With tracking allowed, an ORDER event sent through JSInterface removes both counters. A
        // LOGIN event afterwards leaves a count of 3 untouched.
        new JSInterface().emit("{\"event\":\"ORDER\",\"amount\":\"12\"}");

        assertFalse(prefs.contains("launch_count"));
        assertFalse(prefs.contains("date_firstlaunch"));
        prefs.edit().putLong("launch_count", 3).commit();
        new JSInterface().emit("{\"event\":\"LOGIN\"}");
        assertEquals(3, prefs.getLong("launch_count", 0));
    }
}
