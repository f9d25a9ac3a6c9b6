/*
 * Navigation-side callbacks for the activity's WebView. Page start, page finish and load errors
 * are forwarded to the WebActivity, and SSL errors cancel the load. Each navigation is routed by
 * shouldOverrideUrlLoading: addresses that fail the blacklist or whitelist checks are sent to an
 * external handler. Allowed addresses load in place, and logout or login-dummy paths first store a
 * landing page and log the app out. The UserService is used only in the external-address branch.
 */
package com.dalvodex.android.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.dalvodex.android.App;
import com.dalvodex.android.Intents;
import com.dalvodex.android.model.Brand;
import com.dalvodex.android.services.UserService;
import com.dalvodex.android.utils.InternalPrefs;
import com.norberen.android.logging.Logger;

public class WebUIClient extends WebViewClient
{
	private static final String TAG = "WebUIClient";
	private WebActivity webActivity;
	private UserService userService;

	public WebUIClient(WebView view, WebActivity webActivity, UserService userService)
	{
		this.webActivity = webActivity;
		this.userService = userService;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		Logger.d(TAG, "onPageLoadStarted: " + url);
		webActivity.onPageStarted(view, url);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		Logger.d(TAG, "onPageLoadFinished: " + url);
		webActivity.onPageLoadComplete(view, url);
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String url)
	{
		Logger.w(TAG, "onReceivedLoadError: " + errorCode + "; \"" + description + "\"; url: " + url);
		// The activity's onError returns whether it dealt with the error, and the default
		// WebViewClient handling runs only when it returns false.
		if (!webActivity.onError(url, errorCode, description)) super.onReceivedError(view, errorCode, description, url);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
	{
		Logger.d(TAG, "onReceivedSslError: " + error);
		// Cancelling makes the WebView abandon the page whose certificate failed instead of
		// proceeding with it.
		handler.cancel();
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url)
	{
		// This only logs, because the default response is handed back unchanged and the WebView
		// fetches the resource as usual.
		WebResourceResponse response = super.shouldInterceptRequest(view, url);
		Logger.v(TAG, "shouldInterceptLoadRequest: " + url + "; response: " + response);

		return response;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
	{
		final Uri uri = request.getUrl();
		Logger.v(TAG, "shouldOverrideUrlLoading: " + uri);
		if (uri != null)
		{
			Logger.d(TAG, "path: " + uri.getPath());
			// A URI goes outside when it is blacklisted or missing from the whitelist, and
			// returning true keeps the WebView from loading it.
			if (WebActivityUtils.isBlacklisted(uri) || !WebActivityUtils.isWhiteListed(uri))
			{
				if ("CDATE".equals(Brand.BE2.name()))
				{
					try
					{
						if (uri.getHost().contains("academicsingles") && UserService.isLoggedIn() && userService.getOwnAccount() != null && userService.getOwnAccount().getBranch().endsWith("-AS"))
						{
							// Returning true after showing the dialog leaves the navigation to
							// whichever button the user picks.
							showUseAcademicSinglesAppDialog(uri);
							return true;
						}
					}
					catch (Exception e)
					{
					}
				}

				Intents.loadExternalPage(webActivity, uri);
				return true;
			}
			else
			{
				// The path is lowercased first, so a path such as /Account/LogOut matches too;
				// this branch still returns false, so the WebView goes on to load the address
				// after the logout.
				if (uri.getPath().toLowerCase().contains("logout") || uri.getPath().toLowerCase().contains("login-dummy"))
				{
					if (uri.getHost() != InternalPrefs.getLandingPage())
					{
						String landingPage = "https://" + uri.getHost();

						InternalPrefs.setLandingPage(landingPage);
						InternalPrefs.setBranchLandingPage(landingPage);
					}

					App.get().onLogout(false);
				}

				return false;
			}
		}

		// Reached only when uri is null, which yields an ACTION_VIEW intent with no data.
		view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));

		return true;
	}

	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
	{
		// False lets the WebView process every key event itself.
		return false;
	}

	/**
	 * Offers three outcomes for the blocked address: open it in an external browser, open another
	 * app's store page, or reset the app and restart it.
	 */
	private void showUseAcademicSinglesAppDialog(final Uri uri)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(webActivity);
		builder.setTitle("Wrong application?");
		builder.setMessage("Please use the official application for your profile or open it in the browser.");
		builder.setNegativeButton("Browser", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Intents.loadExternalPage(webActivity, uri);
			}
		});

		builder.setPositiveButton("App", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.academicsingles.android"));
				webActivity.startActivity(intent);
			}
		});

		builder.setNeutralButton("Reset", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				App.get().reset(true);
				App.get().restart();
			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
