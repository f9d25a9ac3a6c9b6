/*
 * Chrome-side callbacks for the activity's WebView. Console messages and load progress are only
 * logged before the default handling runs, web permission requests are granted or refused by
 * origin through the shared list checks, and file picking is handed to the owning activity.
 */
package com.dalvodex.android.web;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.norberen.android.logging.Logger;

public class WebUIChromeClient extends WebChromeClient
{
	private static final String TAG = "WebUIChromeClient";

	private WebActivity webActivity;

	public WebUIChromeClient(WebActivity webActivity)
	{
		this.webActivity = webActivity;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage)
	{
		Logger.d(TAG, "onConsoleMessage: " + consoleMessage.message());
		return super.onConsoleMessage(consoleMessage);
	}

	@Override
	public void onPermissionRequest(final PermissionRequest request)
	{
		final Uri origin = request.getOrigin();
		// Every requested resource is granted only when an origin exists, is not blacklisted and
		// is whitelisted; a null origin is always denied.
		if (origin != null && !WebActivityUtils.isBlacklisted(origin) && WebActivityUtils.isWhiteListed(origin))
		{
			request.grant(request.getResources());
		}
		else
		{
			Logger.w(TAG, "onPermissionRequest denied for origin: " + origin);
			request.deny();
		}
	}

	@Override
	public void onProgressChanged(WebView view, int progressInPercent)
	{
		Logger.v(TAG, "onProgressChanged: " + progressInPercent);
		super.onProgressChanged(view, progressInPercent);
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
	{
		Logger.v(TAG, "openFileChooser");
		webActivity.onOpenFileChooser(filePathCallback);

		// Returning true tells the WebView the chooser is handled here, so the activity must later
		// invoke filePathCallback, with null on cancel.
		return true;
	}
}
