package com.dalvodex.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dalvodex.android.config.BuildPreferences;
import com.dalvodex.android.services.BigQueryService;
import com.dalvodex.android.services.I18nService;
import com.dalvodex.android.services.UserService;
import com.dalvodex.android.utils.InternalPrefs;
import com.dalvodex.android.utils.PreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backendstub.BackendStub;

/**
 * Base of the app's Robolectric tests: the app as Robolectric starts it from the manifest, joined
 * to the backend stand-in as a user of the backend-choice screen would join it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Each test has a new App, while PreferencesHelper keeps the preferences it opened for the
     * previous one; forget them, as a new process would.
     */
    protected BackendStub backend;

    @After
    public void stopBackend() {
        // Tests that never start the backend leave it null.
        if (backend != null) {
            backend.stop();
        }
    }

    @Before
    public void forgetPreferencesOfEarlierTests() throws Exception {
        // Read by name through reflection: renaming sPreferences in PreferencesHelper fails every
        // test with NoSuchFieldException. The field is static, hence get(null).
        Field cache = PreferencesHelper.class.getDeclaredField("sPreferences");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    public static App app() {
        // The manifest's application class is App, so the cast holds.
        return (App) RuntimeEnvironment.getApplication();
    }

    /**
     * The app's own services, as its Dagger component built them.
     */
    public static UserService userService() {
        return app().userService;
    }

    public static I18nService i18nService() {
        return app().i18nService;
    }

    public static BigQueryService bigQueryService() {
        return app().bigQueryService;
    }

    /**
     * Starts the backend stand-in, stores its URL as the app's API host and restarts the app,
     * which builds its services for the stored host.
     */
    protected BackendStub startBackend() {
        backend = BackendStub.start();
        // Written with commit, before onCreate rebuilds the services for this host.
        app().getSharedPreferences(BuildPreferences.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(BuildPreferences.API_URL, backend.url()).commit();
        app().onCreate();
        return backend;
    }

    /**
     * Stores the tokens the brand's web login hands the app, as WebActivity does from the page's
     * local storage.
     */
    public static void logIn(BackendStub backend, String email) {
        // Sets tokens and the authenticated flag; clearing the flag alone makes the user count as
        // logged out.
        BackendStub.Tokens tokens = backend.login(email);
        InternalPrefs.setAccessToken(tokens.accessToken);
        InternalPrefs.setAccessTokenExpiresIn(tokens.accessTokenExpiresIn);
        InternalPrefs.setRefreshToken(tokens.refreshToken);
        InternalPrefs.setRefreshTokenExpiresIn(tokens.refreshTokenExpiresIn);
        InternalPrefs.setAuthenticated(true);
    }

    /**
     * Runs the main looper until the condition holds, while background threads do their work.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 10000 ms, polling every 20 ms; idling first runs callbacks background
        // threads posted to the main looper.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }
}
