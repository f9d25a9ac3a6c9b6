/*
 * Reads the Play install referrer once per instance and saves the campaign values in it for later
 * use. The constructor opens the referrer connection right away, and the client reports back
 * through the two callbacks below. On a successful setup the referrer string is URL-decoded and
 * split into key/value pairs. Only the cid, affid and visid values are written to InternalPrefs.
 * Any setup result closes the connection afterwards. An early disconnect instead starts a new
 * connection, up to three times.
 */
package com.dalvodex.android.reporting;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.dalvodex.android.utils.InternalPrefs;
import com.google.common.base.Strings;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norberen.android.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class InstallReferrerListener implements InstallReferrerStateListener {

    private static final String TAG = "InstallReferrerListener";
    private static final String AFFID = "affid";
    private static final String CID = "cid";
    private static final String VISID = "visid";
    /**
     * Placeholder passed on when the referrer service gives no referrer string.
     */
    public static final String REFERRER_NA = "na";

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Shared by the constructor and both callbacks, which all work on the same connection.
     */
    InstallReferrerClient mReferrerClient;
    /**
     * Counts reconnects after a disconnect; it is never reset, so the limit covers the whole life
     * of this instance.
     */
    private int attempts = 0;

    public InstallReferrerListener(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mReferrerClient = InstallReferrerClient.newBuilder(context).build();
        Logger.d(TAG, "\n1. onCreate.isReady == " + mReferrerClient.isReady());
        // Passes this instance as the callback, so the setup result arrives later in
        // onInstallReferrerSetupFinished and not here.
        mReferrerClient.startConnection(this);
        Logger.d(TAG, "\nstartConnection");
        Logger.d(TAG, "\n2. onCreate.isReady == " + mReferrerClient.isReady());
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        Logger.d(TAG, "\nonInstallReferrerSetupFinished");
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                Logger.d(TAG, "\nonInstallReferrerSetupFinished. InstallReferrer conneceted. Success");
                Logger.d(TAG, "\nisReady == " + mReferrerClient.isReady());
                try {
                    ReferrerDetails response = mReferrerClient.getInstallReferrer();
                    if (response == null) Logger.d(TAG, "\ninstallReferrerDetails == NULL");
                    if (response != null) {
                        Logger.d(TAG, "\ngetInstallReferrer = " + response.getInstallReferrer());
                        // A details object with a null referrer string goes on as "na"; it has no
                        // "=", so nothing is stored from it.
                        storeTrackingParameters(response.getInstallReferrer() != null ? response.getInstallReferrer() : REFERRER_NA);
                    } else {
                        // Only a null details object reaches Firebase, as an install_referrer
                        // event whose referrer parameter is "na".
                        logInstallReferrer(REFERRER_NA);
                    }
                } catch (RemoteException e) {
                    Logger.d(TAG, "\nonInstallReferrerSetupFinished. exception: " + e.getMessage());
                    e.printStackTrace();
                }
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                Logger.d(TAG, "\nonInstallReferrerSetupFinished. Install Referrer API not supported by the installed Play Store app.");
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                Logger.d(TAG, "\nonInstallReferrerSetupFinished. Could not initiate connection to the Install Referrer service.");
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED:
                Logger.d(TAG, "\nonInstallReferrerSetupFinished. Play Store service is not connected now - potentially transient state");
                break;
            case InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR:
                Logger.d(TAG, "\nonInstallReferrerSetupFinished. General errors caused by incorrect usage.");
                break;
            default:
                Logger.d(TAG, "\nonInstallReferrerSetupFinished. responseCode not found. code = " + responseCode);
        }
        // Runs after every response code, including errors, so each finished setup closes the
        // connection.
        mReferrerClient.endConnection();
        Logger.d(TAG, "\nendConnection, isReady = " + mReferrerClient.isReady());
    }

    private void logInstallReferrer(String referrer) {
        Bundle params = new Bundle();
        params.putString("referrer", referrer);
        mFirebaseAnalytics.logEvent("install_referrer", params);
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        Logger.d(TAG, "\nonInstallReferrerServiceDisconnected. attemptCount = " + attempts);
        Logger.d(TAG, "\nisReady == " + mReferrerClient.isReady());

        // With attempts at 0, 1 and 2 a new connection is started, giving three reconnects in all;
        // at 3 the connection is closed instead.
        if (attempts < 3) {
            attempts++;
            Logger.d(TAG, "\nonInstallReferrerServiceDisconnected. RE-startConnection");
            mReferrerClient.startConnection(this);
        } else {
            Logger.d(TAG, "\nonInstallReferrerServiceDisconnected. endConnection");
            mReferrerClient.endConnection();
        }
    }

    private void storeInstallationCall() {
        InternalPrefs.setInstallEvent("7.8.0");
    }

    private void storeTrackingParameters(String referrer) {
        // A null or empty referrer stores nothing and leaves any earlier values in place.
        if (!Strings.isNullOrEmpty(referrer)) {

            Map<String, String> params = extractParameters(referrer);
            Logger.i(TAG, "extracted referrer params: " + params);

            // Each key that is missing from the referrer leaves its stored value unchanged, and
            // keys other than these three are ignored.
            if (params != null && params.size() > 0) {
                String cid = params.get(CID);
                if (cid != null) {
                    InternalPrefs.setCid(cid);
                }

                String affid = params.get(AFFID);
                if (affid != null) {
                    InternalPrefs.setAffid(affid);
                }

                String visid = params.get(VISID);
                if (visid != null) {
                    InternalPrefs.setVisid(visid);
                }
            }
        }
    }

    /**
     * Decodes the whole string before splitting, so "cid%3D12%26affid%3D7" becomes
     * "cid=12&affid=7" and then {cid=12, affid=7}.
     */
    private Map<String, String> extractParameters(String referrer) {
        try {
            Map<String,String> paramsMap = new HashMap<>();
            String decodedReferrer = URLDecoder.decode(referrer, "UTF-8");
            String params[] = decodedReferrer.split("&");
            for (String current : params) {
                String[] keyValue = current.split("=");
                // Pieces without exactly one value are dropped, such as "flag", "k=" (which splits
                // to one part) or "a=b=c"; for a repeated key the last one wins.
                if (keyValue.length == 2) {
                    String key = keyValue[0];
                    String value = keyValue[1];
                    paramsMap.put(key, value);
                }
            }
            return paramsMap;
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // Also for an undecodable referrer such as "a=100%". Returns null rather than an empty
            // map; the caller checks for both.
            return null;
        }
    }
}
