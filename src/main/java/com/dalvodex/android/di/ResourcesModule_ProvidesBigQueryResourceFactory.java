/*
 * Produces a BigQueryResource by fetching Retrofit from its provider and handing it to
 * ResourcesModule.providesBigQueryResource. Each get() builds anew, and single-instance behaviour
 * comes only from the DoubleCheck wrapper the component puts around this factory.
 */
package com.dalvodex.android.di;

import com.dalvodex.android.resources.BigQueryResource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ResourcesModule_ProvidesBigQueryResourceFactory implements Factory<BigQueryResource> {
  private final ResourcesModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ResourcesModule_ProvidesBigQueryResourceFactory(ResourcesModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BigQueryResource get() {
    return providesBigQueryResource(module, retrofitProvider.get());
  }

  public static ResourcesModule_ProvidesBigQueryResourceFactory create(ResourcesModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ResourcesModule_ProvidesBigQueryResourceFactory(module, retrofitProvider);
  }

  public static BigQueryResource providesBigQueryResource(ResourcesModule instance,
      Retrofit retrofit) {
    // Converts a null result from the module into a NullPointerException at provision time rather
    // than a later failure in the caller.
    return Preconditions.checkNotNullFromProvides(instance.providesBigQueryResource(retrofit));
  }
}
