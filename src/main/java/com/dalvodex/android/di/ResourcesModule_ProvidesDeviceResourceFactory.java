/*
 * Produces a DeviceResource by passing the provider's Retrofit to
 * ResourcesModule.providesDeviceResource. The factory keeps no instance of its own; the
 * component's DoubleCheck wrapper caches the result.
 */
package com.dalvodex.android.di;

import com.dalvodex.android.resources.DeviceResource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ResourcesModule_ProvidesDeviceResourceFactory implements Factory<DeviceResource> {
  private final ResourcesModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ResourcesModule_ProvidesDeviceResourceFactory(ResourcesModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DeviceResource get() {
    // Resolving Retrofit first means Retrofit, Gson and the HTTP client are built here on demand
    // if no other resource has requested them yet.
    return providesDeviceResource(module, retrofitProvider.get());
  }

  public static ResourcesModule_ProvidesDeviceResourceFactory create(ResourcesModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ResourcesModule_ProvidesDeviceResourceFactory(module, retrofitProvider);
  }

  public static DeviceResource providesDeviceResource(ResourcesModule instance, Retrofit retrofit) {
    // Rejects a null from the module with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesDeviceResource(retrofit));
  }
}
