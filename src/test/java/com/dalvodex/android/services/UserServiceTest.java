/*
 * Checks UserService against the backend stub. account() loads the logged-in user's own account;
 * afterwards the static getters answer from it, and the stored copy is returned without another
 * request. Partner lookups fall back to the id when there is no contact name and give null for an
 * unknown id.
 */
package com.dalvodex.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvodex.android.AppTestCase;
import com.dalvodex.android.model.profile.Gender;
import com.dalvodex.android.model.profile.OwnAccount;
import com.dalvodex.android.model.profile.PartnerAccount;
import com.dalvodex.android.model.profile.UserStatus;

import org.junit.Before;
import org.junit.Test;

public class UserServiceTest extends AppTestCase {

    @Before
    public void setUp() {
        startBackend();
    }

    @Test
    public void ownAccountIsLoadedSavedAndReadBack() {
        logIn(backend, "ben@example.com");

        OwnAccount account = userService().account();

        assertEquals(UserStatus.PREMIUM, account.getStatus());
        assertEquals(Gender.MALE, account.getProfile().getGender());
        assertEquals("u-1002", UserService.getUserId());
        assertTrue(UserService.isPremium());
        assertEquals("Ben", UserService.getNickname());
        assertEquals(account.getProfilePhotoUrl(), UserService.getProfileImage());
        assertEquals(account, userService().getStoredAccount());
        // Counting requests before getOwnAccount shows that the second read is served from the
        // stored account, not fetched from the backend again.
        int requests = backend.requests().size();
        assertEquals(account, userService().getOwnAccount());
        assertEquals(requests, backend.requests().size());
    }

    @Test
    public void accountWithoutContactNameIsNamedByItsId() {
        logIn(backend, "eric@example.com");

        userService().account();
        PartnerAccount partner = userService().getPartnerAccount("u-1002");

        // This account has no contact name, so its nickname falls back to its user id. It is also
        // not premium.
        assertEquals("u-1005", UserService.getNickname());
        assertFalse(UserService.isPremium());
        assertEquals("Ben", partner.getContactNameOrId());
        // An id the backend does not know yields null rather than an account or an exception.
        assertNull(userService().getPartnerAccount("u-9999"));
    }
}
