/*
 * Produces an AuthService by resolving an AuthResource from its provider and passing it to
 * ServicesModule.authService. The factory stores no result, so each get() builds a new service;
 * the component keeps one by wrapping this factory in DoubleCheck.
 */
package com.dalvodex.android.di;

import com.dalvodex.android.resources.AuthResource;
import com.dalvodex.android.services.AuthService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServicesModule_AuthServiceFactory implements Factory<AuthService> {
  private final ServicesModule module;

  private final Provider<AuthResource> authResourceProvider;

  public ServicesModule_AuthServiceFactory(ServicesModule module,
      Provider<AuthResource> authResourceProvider) {
    this.module = module;
    this.authResourceProvider = authResourceProvider;
  }

  @Override
  public AuthService get() {
    return authService(module, authResourceProvider.get());
  }

  public static ServicesModule_AuthServiceFactory create(ServicesModule module,
      Provider<AuthResource> authResourceProvider) {
    return new ServicesModule_AuthServiceFactory(module, authResourceProvider);
  }

  public static AuthService authService(ServicesModule instance, AuthResource authResource) {
    // A null return from the module method throws NullPointerException here instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.authService(authResource));
  }
}
