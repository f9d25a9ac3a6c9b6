/*
 * Binds the expiration TextView of PurchaseActivity after the base binder's views and clears it on
 * unbind. findRequiredView fails the bind if the layout lacks that id, so the layout and the field
 * must change together.
 */
package com.dalvodex.android.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvodex.android.R;

public class PurchaseActivity$$ViewBinder<T extends PurchaseActivity> extends BaseFragmentActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.premium_access_expired_text, "field 'expirationTextView'");
    target.expirationTextView = finder.castView(view, R.id.premium_access_expired_text, "field 'expirationTextView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.expirationTextView = null;
  }
}
