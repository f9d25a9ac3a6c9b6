/*
 * Builds a PurchaseService for Dagger by taking a PurchaseResource from its provider and passing
 * it to the ServicesModule's purchaseService method. The static purchaseService helper makes the
 * same call directly for callers that already hold the resource.
 */
package com.dalvodex.android.di;

import com.dalvodex.android.resources.PurchaseResource;
import com.dalvodex.android.services.PurchaseService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServicesModule_PurchaseServiceFactory implements Factory<PurchaseService> {
  private final ServicesModule module;

  private final Provider<PurchaseResource> purchaseResourceProvider;

  public ServicesModule_PurchaseServiceFactory(ServicesModule module,
      Provider<PurchaseResource> purchaseResourceProvider) {
    this.module = module;
    this.purchaseResourceProvider = purchaseResourceProvider;
  }

  @Override
  public PurchaseService get() {
    // The provider is asked again on every call, so sharing of the resource depends on how that
    // provider is bound.
    return purchaseService(module, purchaseResourceProvider.get());
  }

  public static ServicesModule_PurchaseServiceFactory create(ServicesModule module,
      Provider<PurchaseResource> purchaseResourceProvider) {
    return new ServicesModule_PurchaseServiceFactory(module, purchaseResourceProvider);
  }

  public static PurchaseService purchaseService(ServicesModule instance,
      PurchaseResource purchaseResource) {
    // A null result from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.purchaseService(purchaseResource));
  }
}
