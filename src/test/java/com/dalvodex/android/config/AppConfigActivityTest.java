/*
 * Tests the screen that chooses the backend host. The fragment lists four environments, with LIVE
 * first and checked by default. Submitting stores the host and the environment name in
 * BuildPreferences and shows a confirm dialog. Pressing yes clears the landing page, schedules an
 * alarm that starts StartActivity and kills the process, while the stored host stays. A docker
 * name takes priority over a custom host, which takes priority over the list selection.
 */
package com.dalvodex.android.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvodex.android.AppTestCase;
import com.dalvodex.android.R;
import com.dalvodex.android.ui.activities.StartActivity;
import com.dalvodex.android.utils.InternalPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

public class AppConfigActivityTest extends AppTestCase {

    private AppConfigActivity activity;
    private AppConfigFragment fragment;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppConfigActivity.class).setup().get();
        // Looks up the fragment by its container id, so the test can reach its list, fields and
        // submit view directly.
        fragment = (AppConfigFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_app_config_fragment);
    }

    private String label(int position) {
        ListView list = fragment.listView;
        // Builds the row view straight from the adapter and reads its label, so no layout pass of
        // the ListView is needed.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.host_item_label)).getText().toString();
    }

    @Test
    public void chosenEnvironmentIsStoredAndYesResetsAndRestartsTheApp() {
        assertEquals(4, fragment.listView.getAdapter().getCount());
        assertEquals("LIVE", label(0));
        assertEquals("LOCALHOST", label(3));
        // the default host is LIVE's
        assertEquals(0, fragment.listView.getCheckedItemPosition());

        InternalPrefs.setLandingPage("https://de.app-host.example");
        // Position 1 is the STAGE entry, as the stored URL and environment name confirm.
        shadowOf(fragment.listView).performItemClick(1);
        fragment.submitView.performClick();

        assertEquals(activity.getString(R.string.url_stage), BuildPreferences.getApiHost(activity));
        assertEquals("STAGE", BuildPreferences.getEnvironment(activity));
        assertFalse(BuildPreferences.isCustomHost(activity));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Moves the main looper clock ahead by 100 ms so work posted with a delay by the yes click
        // runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertNull(InternalPrefs.getLandingPage());
        AlarmManager alarms = app().getSystemService(AlarmManager.class);
        assertEquals(StartActivity.class.getName(),
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // the stored host survives the reset for the next start
        assertEquals(activity.getString(R.string.url_stage), BuildPreferences.getApiHost(activity));
    }

    @Test
    public void dockerNameWinsOverCustomHostWhichWinsOverTheList() {
        fragment.editDocker.setText("dev1");
        fragment.editCustomHost.setText("http://127.0.0.1:8080");
        fragment.submitView.performClick();
        assertEquals("https://dev1.k8s.example", BuildPreferences.getApiHost(activity));
        assertEquals("DEV1-DOCKER", BuildPreferences.getEnvironment(activity));
        assertTrue(BuildPreferences.isCustomHost(activity));

        // Clearing the docker field lets the custom host win. Its environment name is the URL in
        // upper case with -CUSTOM_HOST added.
        fragment.editDocker.setText("");
        fragment.submitView.performClick();
        assertEquals("http://127.0.0.1:8080", BuildPreferences.getApiHost(activity));
        assertEquals("HTTP://127.0.0.1:8080-CUSTOM_HOST", BuildPreferences.getEnvironment(activity));
    }
}
