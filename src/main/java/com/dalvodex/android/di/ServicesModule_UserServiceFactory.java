/*
 * Builds a UserService for Dagger by taking a UserResource from its provider and passing it to the
 * ServicesModule's userService method. The static userService helper makes the same call for
 * callers that already hold the resource.
 */
package com.dalvodex.android.di;

import com.dalvodex.android.resources.UserResource;
import com.dalvodex.android.services.UserService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServicesModule_UserServiceFactory implements Factory<UserService> {
  private final ServicesModule module;

  private final Provider<UserResource> userResourceProvider;

  public ServicesModule_UserServiceFactory(ServicesModule module,
      Provider<UserResource> userResourceProvider) {
    this.module = module;
    this.userResourceProvider = userResourceProvider;
  }

  @Override
  public UserService get() {
    // The provider is asked again on every call; the module decides whether one instance is
    // reused.
    return userService(module, userResourceProvider.get());
  }

  public static ServicesModule_UserServiceFactory create(ServicesModule module,
      Provider<UserResource> userResourceProvider) {
    return new ServicesModule_UserServiceFactory(module, userResourceProvider);
  }

  public static UserService userService(ServicesModule instance, UserResource userResource) {
    // A null from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.userService(userResource));
  }
}
