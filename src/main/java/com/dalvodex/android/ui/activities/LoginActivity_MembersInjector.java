/*
 * Injects AuthService and UserService into a LoginActivity: the constructor or create keeps one
 * Provider for each type, and injectMembers asks each provider for an instance at call time and
 * passes it to a static method that writes the matching package-private field.
 */
package com.dalvodex.android.ui.activities;

import com.dalvodex.android.services.AuthService;
import com.dalvodex.android.services.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<AuthService> authServiceProvider;
  private final Provider<UserService> userServiceProvider;

  public LoginActivity_MembersInjector(
      Provider<AuthService> authServiceProvider,
      Provider<UserService> userServiceProvider) {
    this.authServiceProvider = authServiceProvider;
    this.userServiceProvider = userServiceProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<AuthService> authServiceProvider,
      Provider<UserService> userServiceProvider) {
    return new LoginActivity_MembersInjector(authServiceProvider, userServiceProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Each provider is asked again on every call, so whether repeated injections get the same
    // instance depends on how that provider was bound.
    injectAuthService(instance, authServiceProvider.get());
    injectUserService(instance, userServiceProvider.get());
  }

  /**
   * Static so a field can be set without a Provider, by passing an instance directly.
   */
  public static void injectAuthService(LoginActivity instance, AuthService authService) {
    instance.authService = authService;
  }

  public static void injectUserService(LoginActivity instance, UserService userService) {
    instance.userService = userService;
  }
}
