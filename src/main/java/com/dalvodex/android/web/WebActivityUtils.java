package com.dalvodex.android.web;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.dalvodex.android.App;
import com.dalvodex.android.R;
import com.dalvodex.android.utils.InternalPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides which links the web view keeps and turns picked images into the page's file input value.
 */
public class WebActivityUtils {

    /**
     * True for http(s) links to the app's own site: the host of the landing page, of the branch
     * landing page, or one of the brand's hosts.
     */
    public static boolean isWhiteListed(Uri uri) {
        String scheme = uri.getScheme();
        // Other schemes, such as mailto, and links without a host are never kept.
        if (uri.getHost() == null || !("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))) {
            return false;
        }
        List<String> hosts = new ArrayList<>();
        for (String page : new String[]{InternalPrefs.getLandingPage(), InternalPrefs.getBranchLandingPage(),
                App.getContext().getString(R.string.url_live), App.getContext().getString(R.string.url_stage),
                App.getContext().getString(R.string.url_unstable)}) {
            // Pages not yet stored are skipped. A page without a host adds null, which matches
            // nothing, because the link's host was checked for null above.
            if (page != null) {
                hosts.add(Uri.parse(page).getHost());
            }
        }
        // Hosts must match exactly: a subdomain or a difference in case does not count.
        return hosts.contains(uri.getHost());
    }

    /**
     * True for links that leave the app although they are on its site, by the URL patterns of
     * the blacklisted_urls resource.
     */
    public static boolean isBlacklisted(Uri uri) {
        for (String pattern : App.getContext().getResources().getStringArray(R.array.blacklisted_urls)) {
            // String.matches needs the pattern to cover the whole URL, so matching part of it
            // requires leading and trailing .* in the pattern.
            if (uri.toString().matches(pattern)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The picked images of an image picker result, or null when nothing was picked.
     */
    public static Uri[] prepareImageUris(Intent data) {
        if (data == null) {
            return null;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            // A multiple selection arrives as ClipData; a single pick may come only as getData.
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris.isEmpty() ? null : uris.toArray(new Uri[0]);
    }
}
