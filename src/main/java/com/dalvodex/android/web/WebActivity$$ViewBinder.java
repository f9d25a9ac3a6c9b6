/*
 * Binds the six view fields of WebActivity after the superclass binds its own, and clears them
 * again in unbind. Each lookup uses Butter Knife's findRequiredView, which fails when the id is
 * missing from the layout; the quoted field name is used in that failure message. WebActivity
 * reads these fields right after super.onCreate, so they must be bound by then.
 */
package com.dalvodex.android.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvodex.android.R;
import com.dalvodex.android.ui.activities.BaseFragmentActivity$$ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class WebActivity$$ViewBinder<T extends WebActivity> extends BaseFragmentActivity$$ViewBinder<T> {
  /**
   * Superclass binding runs first, so base activity views exist before these. webView, progress
   * and the two TextViews are cast to their field types, while retryView and errorContainer stay
   * plain Views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.activity_web_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.activity_web_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.activity_web_retry, "field 'retryView'");
    target.retryView = view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.activity_web_error, "field 'errorContainer'");
    target.errorContainer = view;
    view = finder.findRequiredView(source, R.id.activity_web_error_code, "field 'errorCodeView'");
    target.errorCodeView = finder.castView(view, R.id.activity_web_error_code, "field 'errorCodeView'");
    view = finder.findRequiredView(source, R.id.activity_web_error_msg, "field 'errorMsgView'");
    target.errorMsgView = finder.castView(view, R.id.activity_web_error_msg, "field 'errorMsgView'");
  }

  /**
   * Nulls exactly the six fields set in bind, after the superclass clears its own, so the activity
   * no longer holds the view tree.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.webView = null;
    target.retryView = null;
    target.progress = null;
    target.errorContainer = null;
    target.errorCodeView = null;
    target.errorMsgView = null;
  }
}
