/*
 * Connects the fragment's four view fields to views in its inflated layout and clears them again
 * on unbind. Each view is fetched by id with ButterKnife's findRequiredView, which fails with the
 * quoted field description if the view is missing, and is then cast to the field's type with
 * castView.
 */
package com.dalvodex.android.config;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvodex.android.R;

/**
 * ButterKnife.bind(this, rootView) in AppConfigFragment finds this class through its name, which
 * is the target class name followed by the $$ViewBinder suffix.
 */
public class AppConfigFragment$$ViewBinder<T extends AppConfigFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fragment_app_config_environment_list, "field 'listView'");
        target.listView = finder.castView(view, R.id.fragment_app_config_environment_list, "field 'listView'");
        view = finder.findRequiredView(source, R.id.fragment_app_config_submit, "field 'submitView'");
        target.submitView = finder.castView(view, R.id.fragment_app_config_submit, "field 'submitView'");
        view = finder.findRequiredView(source, R.id.fragment_app_config_edit_docker, "field 'editDocker'");
        target.editDocker = finder.castView(view, R.id.fragment_app_config_edit_docker, "field 'editDocker'");
        view = finder.findRequiredView(source, R.id.fragment_app_config_edit_custom_host, "field 'editCustomHost'");
        target.editCustomHost = finder.castView(view, R.id.fragment_app_config_edit_custom_host, "field 'editCustomHost'");
    }

    /**
     * Nulls every bound field so that the fragment does not hold on to views after onDestroyView
     * calls ButterKnife.unbind.
     */
    @Override
    public void unbind(T target) {
        target.listView = null;
        target.submitView = null;
        target.editDocker = null;
        target.editCustomHost = null;
    }
}
