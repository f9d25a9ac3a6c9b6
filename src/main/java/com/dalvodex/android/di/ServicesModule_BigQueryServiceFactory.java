/*
 * Produces a BigQueryService by resolving a BigQueryResource from its provider and calling
 * ServicesModule.bigQueryService with it. Every get() builds again, and the component's
 * DoubleCheck wrapper is what limits the service to one instance.
 */
package com.dalvodex.android.di;

import com.dalvodex.android.resources.BigQueryResource;
import com.dalvodex.android.services.BigQueryService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServicesModule_BigQueryServiceFactory implements Factory<BigQueryService> {
  private final ServicesModule module;

  private final Provider<BigQueryResource> bigQueryResourceProvider;

  public ServicesModule_BigQueryServiceFactory(ServicesModule module,
      Provider<BigQueryResource> bigQueryResourceProvider) {
    this.module = module;
    this.bigQueryResourceProvider = bigQueryResourceProvider;
  }

  @Override
  public BigQueryService get() {
    // Asking the resource provider first means the resource, and Retrofit behind it, are created
    // on demand if nothing has requested them before.
    return bigQueryService(module, bigQueryResourceProvider.get());
  }

  public static ServicesModule_BigQueryServiceFactory create(ServicesModule module,
      Provider<BigQueryResource> bigQueryResourceProvider) {
    return new ServicesModule_BigQueryServiceFactory(module, bigQueryResourceProvider);
  }

  public static BigQueryService bigQueryService(ServicesModule instance,
      BigQueryResource bigQueryResource) {
    // Rejects a null from the module with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.bigQueryService(bigQueryResource));
  }
}
