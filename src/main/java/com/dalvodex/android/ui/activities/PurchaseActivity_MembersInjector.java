/*
 * Sets the three injected service fields of PurchaseActivity from providers. create stores the
 * providers, and each injectMembers call asks every provider for an instance and assigns it
 * through the static inject methods, which write the package-private fields directly.
 */
package com.dalvodex.android.ui.activities;

import com.dalvodex.android.services.BigQueryService;
import com.dalvodex.android.services.PurchaseService;
import com.dalvodex.android.services.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PurchaseActivity_MembersInjector implements MembersInjector<PurchaseActivity> {
  private final Provider<PurchaseService> purchaseServiceProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<BigQueryService> bigQueryServiceProvider;

  public PurchaseActivity_MembersInjector(Provider<PurchaseService> purchaseServiceProvider, Provider<UserService> userServiceProvider, Provider<BigQueryService> bigQueryServiceProvider) {
    this.purchaseServiceProvider = purchaseServiceProvider;
    this.userServiceProvider = userServiceProvider;
    this.bigQueryServiceProvider = bigQueryServiceProvider;
  }

  public static MembersInjector<PurchaseActivity> create(
      Provider<PurchaseService> purchaseServiceProvider, Provider<UserService> userServiceProvider, Provider<BigQueryService> bigQueryServiceProvider) {
    return new PurchaseActivity_MembersInjector(purchaseServiceProvider, userServiceProvider, bigQueryServiceProvider);
  }

  @Override
  public void injectMembers(PurchaseActivity instance) {
    // A provider is queried on every call, so whether instances are shared depends on the
    // provider's scope, not on this class.
    injectPurchaseService(instance, purchaseServiceProvider.get());
    injectUserService(instance, userServiceProvider.get());
    injectBigQueryService(instance, bigQueryServiceProvider.get());
  }

  /**
   * Static setters let the same assignment run without an injector instance; each one only writes
   * the field and does no null check.
   */
  public static void injectPurchaseService(PurchaseActivity instance,
      PurchaseService purchaseService) {
    instance.purchaseService = purchaseService;
  }

  public static void injectUserService(PurchaseActivity instance,
      UserService userService) {
    instance.userService = userService;
  }

  public static void injectBigQueryService(PurchaseActivity instance,
      BigQueryService bigQueryService) {
    instance.bigQueryService = bigQueryService;
  }
}
