/*
 * Builds an I18nService for Dagger by taking an I18nResource and an AuthService from their
 * providers and passing both to the ServicesModule's i18nService method. The static i18nService
 * helper makes the same call for callers that already hold both dependencies.
 */
package com.dalvodex.android.di;

import com.dalvodex.android.resources.I18nResource;
import com.dalvodex.android.services.AuthService;
import com.dalvodex.android.services.I18nService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServicesModule_I18nServiceFactory implements Factory<I18nService> {
  private final ServicesModule module;

  private final Provider<I18nResource> i18nResourceProvider;

  private final Provider<AuthService> authServiceProvider;

  public ServicesModule_I18nServiceFactory(ServicesModule module,
      Provider<I18nResource> i18nResourceProvider, Provider<AuthService> authServiceProvider) {
    this.module = module;
    this.i18nResourceProvider = i18nResourceProvider;
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public I18nService get() {
    // Each call asks both providers again, the resource first, so whether instances are shared is
    // decided by those providers and the module.
    return i18nService(module, i18nResourceProvider.get(), authServiceProvider.get());
  }

  public static ServicesModule_I18nServiceFactory create(ServicesModule module,
      Provider<I18nResource> i18nResourceProvider, Provider<AuthService> authServiceProvider) {
    return new ServicesModule_I18nServiceFactory(module, i18nResourceProvider, authServiceProvider);
  }

  public static I18nService i18nService(ServicesModule instance,
      I18nResource i18nResource, AuthService authService) {
    // Throws NullPointerException if the module method returns null, so get never hands out a null
    // service.
    return Preconditions.checkNotNullFromProvides(instance.i18nService(i18nResource, authService));
  }
}
