/*
 * Dagger members injector that fills App's five @Inject fields from providers. injectMembers asks
 * each provider for an instance in a fixed order, user, BigQuery, i18n, auth and notification
 * services, and passes it to a static setter that assigns the field directly. create is a static
 * factory that returns the same result as the constructor.
 */
package com.dalvodex.android;

import com.dalvodex.android.notification.NotificationService;
import com.dalvodex.android.services.AuthService;
import com.dalvodex.android.services.BigQueryService;
import com.dalvodex.android.services.I18nService;
import com.dalvodex.android.services.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<BigQueryService> bigQueryServiceProvider;

  private final Provider<I18nService> i18nServiceProvider;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<NotificationService> notificationServiceProvider;

  public App_MembersInjector(
      Provider<UserService> userServiceProvider,
      Provider<BigQueryService> bigQueryServiceProvider,
      Provider<I18nService> i18nServiceProvider,
      Provider<AuthService> authServiceProvider,
      Provider<NotificationService> notificationServiceProvider) {
    this.userServiceProvider = userServiceProvider;
    this.bigQueryServiceProvider = bigQueryServiceProvider;
    this.i18nServiceProvider = i18nServiceProvider;
    this.authServiceProvider = authServiceProvider;
    this.notificationServiceProvider = notificationServiceProvider;
  }

  public static MembersInjector<App> create(
      Provider<UserService> userServiceProvider,
      Provider<BigQueryService> bigQueryServiceProvider,
      Provider<I18nService> i18nServiceProvider,
      Provider<AuthService> authServiceProvider,
      Provider<NotificationService> notificationServiceProvider) {
    return new App_MembersInjector(
        userServiceProvider,
        bigQueryServiceProvider,
        i18nServiceProvider,
        authServiceProvider,
        notificationServiceProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // Each call takes whatever the provider returns at that moment, so whether App shares an
    // instance with other classes depends on the provider's scope.
    injectUserService(instance, userServiceProvider.get());
    injectBigQueryService(instance, bigQueryServiceProvider.get());
    injectI18nService(instance, i18nServiceProvider.get());
    injectAuthService(instance, authServiceProvider.get());
    injectNotificationService(instance, notificationServiceProvider.get());
  }

  public static void injectUserService(App instance, UserService userService) {
    instance.userService = userService;
  }

  public static void injectBigQueryService(App instance, BigQueryService bigQueryService) {
    instance.bigQueryService = bigQueryService;
  }

  public static void injectI18nService(App instance, I18nService i18nService) {
    instance.i18nService = i18nService;
  }

  public static void injectAuthService(App instance, AuthService authService) {
    instance.authService = authService;
  }

  public static void injectNotificationService(
      App instance, NotificationService notificationService) {
    instance.notificationService = notificationService;
  }
}
