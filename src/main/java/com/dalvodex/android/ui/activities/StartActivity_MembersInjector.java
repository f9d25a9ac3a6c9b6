/*
 * Dagger member injector for StartActivity: it holds a provider for I18nService and, on
 * injectMembers, takes one instance from it and writes it into the activity's i18nService field.
 */
package com.dalvodex.android.ui.activities;

import com.dalvodex.android.services.I18nService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartActivity_MembersInjector implements MembersInjector<StartActivity> {
  private final Provider<I18nService> i18nServiceProvider;

  public StartActivity_MembersInjector(Provider<I18nService> i18nServiceProvider) {
    this.i18nServiceProvider = i18nServiceProvider;
  }

  public static MembersInjector<StartActivity> create(Provider<I18nService> i18nServiceProvider) {
    return new StartActivity_MembersInjector(i18nServiceProvider);
  }

  @Override
  public void injectMembers(StartActivity instance) {
    // A fresh get() runs on every injection, so whether activities share one service depends on
    // how the provider is bound.
    injectI18nService(instance, i18nServiceProvider.get());
  }

  public static void injectI18nService(StartActivity instance, I18nService i18nService) {
    instance.i18nService = i18nService;
  }
}
