/*
 * Keeps the signed-in user's account both in the local database and in default preferences.
 * account() is the only method that fetches the account from the server. It saves the row and
 * copies the id, premium flag, nickname and photo URL into preferences. The static readers and
 * isLoggedIn then use those copies without network or database access. getOwnAccount prefers the
 * stored row and uses the network only when asked to refresh or when no row is found.
 */
package com.dalvodex.android.services;

import com.dalvodex.android.model.profile.OwnAccount;
import com.dalvodex.android.model.profile.OwnAccount_Table;
import com.dalvodex.android.model.profile.PartnerAccount;
import com.dalvodex.android.model.profile.PartnerAccountParams;
import com.dalvodex.android.model.profile.UserStatus;
import com.dalvodex.android.resources.UserResource;
import com.dalvodex.android.utils.PreferencesHelper;
import com.norberen.android.logging.Logger;
import com.norberen.android.util.TextUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.IOException;

import retrofit2.Response;

/**
 * User service.
 */
public class UserService {

	private static final String TAG = "UserService";

	private static final String PREF_USER_ID = "userId";
	private static final String PREF_PREMIUM = "premium";
	private static final String PREF_NICKNAME = "nickname";
	private static final String PREF_PROFILE_PIC = "profilePic";

	private final UserResource userResource;

	public UserService(UserResource userResource) {
		this.userResource = userResource;
	}

	public static PreferencesHelper getPreferences() {
		return PreferencesHelper.getDefaultPreferences();
	}

	/**
	 * Reads the flag saved by the last account() call; it is false until an account has loaded.
	 */
	public static boolean isPremium() {
		return getPreferences().getBoolean(PREF_PREMIUM, false);
	}

	public static boolean isNonPremium() {
		return !isPremium();
	}

	/**
	 * Clears the whole default preference store, not only the four keys used here.
	 */
	public void reset() {
		getPreferences().clear();
	}

	public static String getNickname() {
		return getPreferences().getString(PREF_NICKNAME, "Nickname");
	}

	public static String getProfileImage() {
		return getPreferences().getString(PREF_PROFILE_PIC, "");
	}

	public static String getUserId() {
		return getPreferences().getString(PREF_USER_ID, "");
	}

	/**
	 * The user id is written only by account(), so this stays false until an account load has
	 * succeeded.
	 */
	public static boolean isLoggedIn() {
		return !TextUtils.isBlank(getUserId());
	}

	public OwnAccount getOwnAccount() {
		return getOwnAccount(false);
	}

	public OwnAccount getStoredAccount() {
		return SQLite.select().from(OwnAccount.class).where(OwnAccount_Table.id.is(getUserId())).querySingle();
	}

	/**
	 * Looks up the stored row by the saved user id unless refresh is true, and calls account() on
	 * a miss; the result can still be null if that call fails.
	 */
	public OwnAccount getOwnAccount(boolean refresh) {
		OwnAccount ownAccount = null;
		if (!refresh) ownAccount = SQLite.select().from(OwnAccount.class).where(OwnAccount_Table.id.is(getUserId())).querySingle();

		return ownAccount != null ? ownAccount : account();
	}

	/**
	 * Catches every exception and returns null, so a failed load leaves the stored row and
	 * preferences unchanged.
	 */
	public OwnAccount account() {
		try {
			Response<OwnAccount> response = userResource.account().execute();
			OwnAccount account = response.body();
			if (account != null) {
				account.save();
				getPreferences().putString(PREF_USER_ID, account.getId());
				// Saved as true only for the PREMIUM status; any other status clears the flag.
				getPreferences().putBoolean(PREF_PREMIUM, account.getStatus() == UserStatus.PREMIUM);
				getPreferences().putString(PREF_NICKNAME, account.getContactNameOrId());
				getPreferences().putString(PREF_PROFILE_PIC, account.getProfilePhotoUrl());
			}
			return account;
		} catch (Exception e) {
			Logger.e(TAG, "", e);
		}
		return null;
	}

	public PartnerAccount getPartnerAccount(String id) {
		try {
			PartnerAccountParams params = new PartnerAccountParams();
			params.setPartnerId(id);
			// Always asks for the full partner profile.
			params.setFullProfile(true);
			Response<PartnerAccount> response = userResource.partner(params).execute();
			return response.body();
		} catch (IOException e) {
			Logger.e(TAG, "", e);
		}
		return null;
	}

	/**
	 * Resets only the four preference keys and leaves the database row in place.
	 */
	public static void clearUserData() {
		getPreferences().putString(PREF_USER_ID, null);
		getPreferences().putBoolean(PREF_PREMIUM, false);
		getPreferences().putString(PREF_NICKNAME, null);
		getPreferences().putString(PREF_PROFILE_PIC, null);
	}
}
