/*
 * Binds the username, password and submit views of a LoginActivity and clears them on unbind. It
 * extends the base binder, so bind first lets the superclass set the environment field and unbind
 * clears that field as well.
 */
package com.dalvodex.android.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dalvodex.android.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> extends BaseFragmentActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup fails with the field description when the id is missing from the bound layout,
    // so the three fields are non-null after bind.
    view = finder.findRequiredView(source, R.id.edit_username, "field 'username'");
    target.username = finder.castView(view, R.id.edit_username, "field 'username'");
    view = finder.findRequiredView(source, R.id.edit_password, "field 'password'");
    target.password = finder.castView(view, R.id.edit_password, "field 'password'");
    view = finder.findRequiredView(source, R.id.activity_login_submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.activity_login_submit, "field 'submit'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.username = null;
    target.password = null;
    target.submit = null;
  }
}
