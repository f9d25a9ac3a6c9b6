/*
 * Produces a DeviceService by fetching a DeviceResource from its provider and passing it to
 * ServicesModule.deviceService. The factory caches nothing itself; the component wraps it in
 * DoubleCheck, so only the first request constructs the service.
 */
package com.dalvodex.android.di;

import com.dalvodex.android.resources.DeviceResource;
import com.dalvodex.android.services.DeviceService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServicesModule_DeviceServiceFactory implements Factory<DeviceService> {
  private final ServicesModule module;

  private final Provider<DeviceResource> deviceResourceProvider;

  public ServicesModule_DeviceServiceFactory(ServicesModule module,
      Provider<DeviceResource> deviceResourceProvider) {
    this.module = module;
    this.deviceResourceProvider = deviceResourceProvider;
  }

  @Override
  public DeviceService get() {
    // Resolving the resource first builds DeviceResource, and Retrofit if needed, at the moment
    // the service is first requested.
    return deviceService(module, deviceResourceProvider.get());
  }

  public static ServicesModule_DeviceServiceFactory create(ServicesModule module,
      Provider<DeviceResource> deviceResourceProvider) {
    return new ServicesModule_DeviceServiceFactory(module, deviceResourceProvider);
  }

  public static DeviceService deviceService(ServicesModule instance, DeviceResource deviceResource) {
    // A null result from the module fails here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.deviceService(deviceResource));
  }
}
