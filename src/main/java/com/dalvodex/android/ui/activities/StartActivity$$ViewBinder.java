/*
 * Connects StartActivity's country button, save button, title and error switcher to their layout
 * views, and turns a click on the retry view into a loadBranchHosts call. The base binder runs
 * first, so inherited fields are bound before these. findRequiredView stops binding when an id is
 * absent.
 */
package com.dalvodex.android.ui.activities;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvodex.android.R;

public class StartActivity$$ViewBinder<T extends StartActivity> extends BaseFragmentActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.dropdown_select_country, "field 'selectCountryButton'");
    target.selectCountryButton = finder.castView(view, R.id.dropdown_select_country, "field 'selectCountryButton'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'saveButton'");
    target.saveButton = finder.castView(view, R.id.btn_save, "field 'saveButton'");
    view = finder.findRequiredView(source, R.id.main_activity_select_country_text, "field 'countrySelectionTitle'");
    target.countrySelectionTitle = finder.castView(view, R.id.main_activity_select_country_text, "field 'countrySelectionTitle'");
    view = finder.findRequiredView(source, R.id.error_switcher, "field 'errorSwitcher'");
    target.errorSwitcher = finder.castView(view, R.id.error_switcher, "field 'errorSwitcher'");
    view = finder.findRequiredView(source, R.id.retry, "method 'loadBranchHosts'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps on
    // retry start only one load.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadBranchHosts();
      }
    });
  }

  /**
   * Clears only the four fields; the retry click listener stays on its view.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.selectCountryButton = null;
    target.saveButton = null;
    target.countrySelectionTitle = null;
    target.errorSwitcher = null;
  }
}
