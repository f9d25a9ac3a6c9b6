/*
 * Binds the environment TextView of a BaseFragmentActivity: bind finds the required view by id,
 * casts it and stores it in the target's field, and unbind sets that field back to null.
 */
package com.dalvodex.android.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvodex.android.R;

public class BaseFragmentActivity$$ViewBinder<T extends BaseFragmentActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string names the field, so a missing view fails with a message that points at it.
    view = finder.findRequiredView(source, R.id.main_environment, "field 'environment'");
    target.environment = finder.castView(view, R.id.main_environment, "field 'environment'");
  }

  @Override public void unbind(T target) {
    target.environment = null;
  }
}
