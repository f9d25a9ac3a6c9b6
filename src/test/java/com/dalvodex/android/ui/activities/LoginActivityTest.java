/*
 * Checks LoginActivity's form against the backend stub. A correct password leads to an auto-login
 * request, a stored login token and a WebActivity start on the landing page's login URL. A wrong
 * password shows the default error toast and stores nothing. It also checks that the progress view
 * counts nested show and hide calls.
 */
package com.dalvodex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dalvodex.android.AppTestCase;
import com.dalvodex.android.R;
import com.dalvodex.android.utils.InternalPrefs;
import com.dalvodex.android.web.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


public class LoginActivityTest extends AppTestCase {

    private LoginActivity activity;

    @Before
    public void setUp() {
        startBackend();
        // The landing page is the base of the login URL that the first test expects.
        InternalPrefs.setLandingPage("https://de.app-host.example");
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void submit(String email, String password) {
        activity.username.setText(email);
        activity.password.setText(password);
        activity.submit.performClick();
        // The click returns before the login completes, so the helper waits for the backend stub
        // to record an autoLogin request before any result is checked.
        waitFor(() -> backend.requests().stream().anyMatch(r -> r.startsWith("/api/v1/auth/autoLogin")));
    }

    @Test
    public void rightPasswordOpensTheWebViewWithTheAutoLoginToken() {
        submit("anna@example.com", "anna-pass");

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra(WebActivity.EXTRA_HOSTNAME);
        assertEquals("https://de.app-host.example/login?target=/mobileindex.html&dl=" + InternalPrefs.getLoginToken(), url);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheDefaultError() {
        submit("anna@example.com", "wrong");

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.default_error), ShadowToast.getTextOfLatestToast());
        assertNull(InternalPrefs.getLoginToken());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void progressStaysUntilTheLastPendingWorkEnds() {
        activity.showProgress();
        activity.showProgress();
        // Runs the queued main-looper work, so both show calls have taken effect before the hides
        // begin.
        shadowOf(Looper.getMainLooper()).idle();

        // Two shows need two hides: the first hide leaves the view visible and only the second one
        // hides it.
        activity.hideProgress();
        assertEquals(View.VISIBLE, activity.progress.getVisibility());
        activity.hideProgress();
        assertEquals(View.GONE, activity.progress.getVisibility());
    }
}
