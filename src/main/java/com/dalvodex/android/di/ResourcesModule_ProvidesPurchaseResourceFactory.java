/*
 * Produces a PurchaseResource by fetching Retrofit from its provider and calling
 * ResourcesModule.providesPurchaseResource with it. The factory itself holds no result, so caching
 * comes from the DoubleCheck wrapper the component applies.
 */
package com.dalvodex.android.di;

import com.dalvodex.android.resources.PurchaseResource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ResourcesModule_ProvidesPurchaseResourceFactory implements Factory<PurchaseResource> {
  private final ResourcesModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ResourcesModule_ProvidesPurchaseResourceFactory(ResourcesModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PurchaseResource get() {
    return providesPurchaseResource(module, retrofitProvider.get());
  }

  public static ResourcesModule_ProvidesPurchaseResourceFactory create(ResourcesModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ResourcesModule_ProvidesPurchaseResourceFactory(module, retrofitProvider);
  }

  public static PurchaseResource providesPurchaseResource(ResourcesModule instance,
      Retrofit retrofit) {
    // Guards against the module returning null; that case throws NullPointerException here instead
    // of surfacing later in PurchaseService.
    return Preconditions.checkNotNullFromProvides(instance.providesPurchaseResource(retrofit));
  }
}
