/*
 * Dagger members injector that fills PushSubscribeService.deviceService from a Provider.
 */
package com.dalvodex.android.push;

import com.dalvodex.android.services.DeviceService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushSubscribeService_MembersInjector implements MembersInjector<PushSubscribeService> {
  private final Provider<DeviceService> deviceServiceProvider;

  public PushSubscribeService_MembersInjector(Provider<DeviceService> deviceServiceProvider) {
    this.deviceServiceProvider = deviceServiceProvider;
  }

  public static MembersInjector<PushSubscribeService> create(
      Provider<DeviceService> deviceServiceProvider) {
    return new PushSubscribeService_MembersInjector(deviceServiceProvider);
  }

  @Override
  public void injectMembers(PushSubscribeService instance) {
    // Asks the provider for a value on each call, so whether instances share one DeviceService
    // depends on the provider's scope.
    injectDeviceService(instance, deviceServiceProvider.get());
  }

  public static void injectDeviceService(PushSubscribeService instance,
      DeviceService deviceService) {
    // Writes the package-private field directly, which requires this class to stay in the same
    // package as PushSubscribeService.
    instance.deviceService = deviceService;
  }
}
