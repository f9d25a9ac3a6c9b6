/*
 * Checks that InstallReferrerListener reads the referrer string from the store client once setup
 * finishes and stores cid, affid and visid in InternalPrefs. It also checks that nothing is stored
 * when the store is unavailable or the referrer cannot be decoded. The listener's client field is
 * replaced by a stub, so no store connection is made.
 */
package com.dalvodex.android.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.dalvodex.android.AppTestCase;
import com.dalvodex.android.utils.InternalPrefs;

import org.junit.Test;

public class InstallReferrerListenerTest extends AppTestCase {

    /** The store's answer, as a referrer client connected to the store gives it. */
    private static InstallReferrerClient storeAnswering(String referrer) {
        // The stub is ready at once and its connection methods do nothing. Only getInstallReferrer
        // carries data, under the install_referrer key of the bundle behind ReferrerDetails.
        return new InstallReferrerClient() {
            public boolean isReady() { return true; }
            public void startConnection(InstallReferrerStateListener listener) { }
            public void endConnection() { }
            public ReferrerDetails getInstallReferrer() {
                Bundle bundle = new Bundle();
                bundle.putString("install_referrer", referrer);
                return new ReferrerDetails(bundle);
            }
        };
    }

    @Test
    public void referrerParamsAreStored() {
        InstallReferrerListener listener = new InstallReferrerListener(app());
        // The cid is hidden inside utm_source as %26cid%3D42. Getting 42 back shows the whole
        // referrer is percent-decoded to &cid=42 before it is split. The trailing "broken" part
        // has no "=" and does not stop the other pairs from being stored.
        listener.mReferrerClient = storeAnswering("utm_source=ads%26cid%3D42&affid=7&visid=v9&broken");

        listener.onInstallReferrerSetupFinished(InstallReferrerClient.InstallReferrerResponse.OK);

        assertEquals("42", InternalPrefs.getCid());
        assertEquals("7", InternalPrefs.getAffid());
        assertEquals("v9", InternalPrefs.getVisid());
    }

    @Test
    public void unavailableStoreStoresNothing() {
        InstallReferrerListener listener = new InstallReferrerListener(app());
        // The referrer is valid here, so the null cid that follows comes only from the
        // SERVICE_UNAVAILABLE response.
        listener.mReferrerClient = storeAnswering("cid=1");

        listener.onInstallReferrerSetupFinished(InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE);

        assertNull(InternalPrefs.getCid());

        // a stray "%" leaves the referrer undecodable
        listener.mReferrerClient = storeAnswering("cid=1&utm_content=100%");
        listener.onInstallReferrerSetupFinished(InstallReferrerClient.InstallReferrerResponse.OK);
        assertNull(InternalPrefs.getCid());
    }
}
