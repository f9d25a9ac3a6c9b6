/*
 * Performs Dagger field injection for WebActivity. The four providers given to the constructor or
 * to create are kept, and each injectMembers call asks every provider for a value and writes it
 * straight into the matching field of the given activity. The static inject methods do the single
 * assignments, so they also work on their own. Because they assign the fields directly, those
 * fields must be visible from this package.
 */
package com.dalvodex.android.web;

import com.dalvodex.android.SubscriptionChecker;
import com.dalvodex.android.services.BigQueryService;
import com.dalvodex.android.services.PurchaseService;
import com.dalvodex.android.services.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebActivity_MembersInjector implements MembersInjector<WebActivity> {
  private final Provider<BigQueryService> bigQueryServiceProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<PurchaseService> purchaseServiceProvider;

  private final Provider<SubscriptionChecker> subscriptionCheckerProvider;

  public WebActivity_MembersInjector(
      Provider<BigQueryService> bigQueryServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<PurchaseService> purchaseServiceProvider,
      Provider<SubscriptionChecker> subscriptionCheckerProvider) {
    this.bigQueryServiceProvider = bigQueryServiceProvider;
    this.userServiceProvider = userServiceProvider;
    this.purchaseServiceProvider = purchaseServiceProvider;
    this.subscriptionCheckerProvider = subscriptionCheckerProvider;
  }

  /**
   * Static factory that takes the same arguments, in the same order, as the constructor and adds
   * nothing beyond calling it.
   */
  public static MembersInjector<WebActivity> create(
      Provider<BigQueryService> bigQueryServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<PurchaseService> purchaseServiceProvider,
      Provider<SubscriptionChecker> subscriptionCheckerProvider) {
    return new WebActivity_MembersInjector(bigQueryServiceProvider, userServiceProvider, purchaseServiceProvider, subscriptionCheckerProvider);
  }

  @Override
  public void injectMembers(WebActivity instance) {
    // Each provider is queried once per call, in this fixed order; whether a fresh or shared
    // object comes back depends on its binding, and a throwing provider leaves the later fields
    // unset.
    injectBigQueryService(instance, bigQueryServiceProvider.get());
    injectUserService(instance, userServiceProvider.get());
    injectPurchaseService(instance, purchaseServiceProvider.get());
    injectSubscriptionChecker(instance, subscriptionCheckerProvider.get());
  }

  public static void injectBigQueryService(WebActivity instance, BigQueryService bigQueryService) {
    instance.bigQueryService = bigQueryService;
  }

  public static void injectUserService(WebActivity instance, UserService userService) {
    instance.userService = userService;
  }

  public static void injectPurchaseService(WebActivity instance, PurchaseService purchaseService) {
    instance.purchaseService = purchaseService;
  }

  public static void injectSubscriptionChecker(WebActivity instance, SubscriptionChecker subscriptionChecker) {
    instance.subscriptionChecker = subscriptionChecker;
  }
}
