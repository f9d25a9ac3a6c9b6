/*
 * Builds a SubscriptionChecker for Dagger by taking a PurchaseService from its provider and
 * passing it to the ServicesModule's subscriptionChecker method. The checker therefore depends on
 * the chain that the PurchaseService factory builds from a PurchaseResource.
 */
package com.dalvodex.android.di;

import com.dalvodex.android.SubscriptionChecker;
import com.dalvodex.android.services.PurchaseService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServicesModule_SubscriptionCheckerFactory implements Factory<SubscriptionChecker> {
  private final ServicesModule module;

  private final Provider<PurchaseService> purchaseServiceProvider;

  public ServicesModule_SubscriptionCheckerFactory(ServicesModule module,
      Provider<PurchaseService> purchaseServiceProvider) {
    this.module = module;
    this.purchaseServiceProvider = purchaseServiceProvider;
  }

  @Override
  public SubscriptionChecker get() {
    // Each get asks the provider again, so the checker may receive a new PurchaseService unless
    // that binding reuses one.
    return subscriptionChecker(module, purchaseServiceProvider.get());
  }

  public static ServicesModule_SubscriptionCheckerFactory create(ServicesModule module,
      Provider<PurchaseService> purchaseServiceProvider) {
    return new ServicesModule_SubscriptionCheckerFactory(module, purchaseServiceProvider);
  }

  public static SubscriptionChecker subscriptionChecker(ServicesModule instance,
      PurchaseService purchaseService) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.subscriptionChecker(purchaseService));
  }
}
