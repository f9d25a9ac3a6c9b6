/*
 * Each test starts the BackendStub and checks its request log, a list of paths with status codes
 * that gives the exact order of calls. The cases cover: an anonymous token fetched before the
 * locale call; one refresh after a 401; giving up without a usable refresh token; UTC date parsing
 * in another default zone; and the failure value each service returns when the backend cannot be
 * reached.
 */
package com.dalvodex.android.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvodex.android.AppTestCase;
import com.dalvodex.android.model.Brand;
import com.dalvodex.android.model.LocaleInfo;
import com.dalvodex.android.utils.InternalPrefs;

import org.junit.Before;
import org.junit.Test;

import java.time.Instant;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
 * Authorization of every backend call: Bearer user token, else anonymous token, else the app's
 * Basic credentials, and the token refresh on a 401.
 */
public class ApiModuleTest extends AppTestCase {

    @Before
    public void setUp() {
        startBackend();
    }

    @Test
    public void appCredentialsGetAnAnonymousTokenForTheLocales() {
        List<LocaleInfo> locales = i18nService().getLocales(Brand.CDATE, "de");

        assertEquals(5, locales.size());
        assertEquals(Arrays.asList("/api/v1/auth/anonymous 200", "/api/v1/i18n/locales 200"), backend.requests());
        // The anonymous token is used for the call but is not kept in InternalPrefs.
        assertNull(InternalPrefs.getAnonymToken());
    }

    @Test
    public void expiredAccessTokenIsRefreshedOnceAndTheCallRetried() {
        logIn(backend, "anna@example.com");
        String expired = InternalPrefs.getAccessToken();
        // The stub now answers 401 for this token, which forces the refresh path.
        backend.expireAccessToken(expired);

        assertEquals("u-1001", userService().account().getId());

        assertEquals(Arrays.asList("/api/v1/user/loadAccount 401", "/api/v1/auth/refreshCustomer 200",
                "/api/v1/user/loadAccount 200"), backend.requests());
        // The refresh stored a new access token with a positive lifetime.
        assertNotEquals(expired, InternalPrefs.getAccessToken());
        assertTrue(InternalPrefs.getAccessTokenExpiresIn() > 0);
    }

    @Test
    public void withoutAUsableRefreshTokenTheCallGivesUp() {
        logIn(backend, "anna@example.com");
        backend.expireAccessToken(InternalPrefs.getAccessToken());
        String refreshToken = InternalPrefs.getRefreshToken();
        // Without a refresh token, the 401 is final: account() returns null and no refresh request
        // is made.
        InternalPrefs.setRefreshToken(null);

        assertNull(userService().account());
        assertEquals(Arrays.asList("/api/v1/user/loadAccount 401"), backend.requests());

        // a refresh token the backend refuses ends the retries at once
        InternalPrefs.setRefreshToken(refreshToken + "-unknown");
        assertNull(userService().account());
        // The log still holds the first 401. The second attempt adds one 401 and a refresh
        // answered with status 200, and no retried loadAccount follows it.
        assertEquals(Arrays.asList("/api/v1/user/loadAccount 401", "/api/v1/user/loadAccount 401",
                "/api/v1/auth/refreshCustomer 200"), backend.requests());
    }

    @Test
    public void datesAreReadAsUtcWhateverTheDeviceZone() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // Restarting the app after changing the default zone rebuilds its services under New
            // York time. The birthday must still come out as UTC midnight.
            app().onCreate();
            logIn(backend, "anna@example.com");

            assertEquals(Instant.parse("1990-05-14T00:00:00Z").toEpochMilli(),
                    userService().account().getProfile().getBirthday1().getTime());
        } finally {
            // Restores the JVM-wide default zone so later tests are not affected.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void unreachableBackendGivesEachServicesFailureAnswer() {
        logIn(backend, "anna@example.com");
        // Stopping the stub after login makes every call fail. login gives false, locales gives an
        // empty list, and both account lookups give null.
        backend.stop();

        assertFalse(app().authService.login("anna@example.com", "anna-pass", Brand.CDATE));
        assertTrue(i18nService().getLocales(Brand.CDATE, "de").isEmpty());
        assertNull(userService().account());
        assertNull(userService().getPartnerAccount("u-1002"));
    }
}
