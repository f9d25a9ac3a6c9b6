/*
 * Dagger members injector that fills the two @Inject fields of NotificationService from their
 * providers. injectMembers calls each provider's get once per injection, BigQueryService first and
 * then UserService.
 */
package com.dalvodex.android.notification;

import com.dalvodex.android.services.BigQueryService;
import com.dalvodex.android.services.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationService_MembersInjector implements MembersInjector<NotificationService> {
  private final Provider<BigQueryService> bigQueryServiceProvider;

  private final Provider<UserService> userServiceProvider;

  public NotificationService_MembersInjector(Provider<BigQueryService> bigQueryServiceProvider,
      Provider<UserService> userServiceProvider) {
    this.bigQueryServiceProvider = bigQueryServiceProvider;
    this.userServiceProvider = userServiceProvider;
  }

  public static MembersInjector<NotificationService> create(
      Provider<BigQueryService> bigQueryServiceProvider,
      Provider<UserService> userServiceProvider) {
    return new NotificationService_MembersInjector(bigQueryServiceProvider, userServiceProvider);
  }

  @Override
  public void injectMembers(NotificationService instance) {
    injectBigQueryService(instance, bigQueryServiceProvider.get());
    injectUserService(instance, userServiceProvider.get());
  }

  /**
   * The static setters assign the fields directly from another class, so those fields cannot be
   * private in NotificationService.
   */
  public static void injectBigQueryService(NotificationService instance,
      BigQueryService bigQueryService) {
    instance.bigQueryService = bigQueryService;
  }

  public static void injectUserService(NotificationService instance, UserService userService) {
    instance.userService = userService;
  }
}
