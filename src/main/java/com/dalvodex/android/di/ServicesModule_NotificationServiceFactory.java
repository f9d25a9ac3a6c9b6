/*
 * Supplies a NotificationService to Dagger by calling the ServicesModule's notificationService
 * method, which takes no other dependencies.
 */
package com.dalvodex.android.di;

import com.dalvodex.android.notification.NotificationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServicesModule_NotificationServiceFactory implements Factory<NotificationService> {
  private final ServicesModule module;

  public ServicesModule_NotificationServiceFactory(ServicesModule module) {
    this.module = module;
  }

  @Override
  public NotificationService get() {
    // Calls the module again on every get, so whether one instance is reused depends on the
    // module.
    return notificationService(module);
  }

  public static ServicesModule_NotificationServiceFactory create(ServicesModule module) {
    return new ServicesModule_NotificationServiceFactory(module);
  }

  public static NotificationService notificationService(ServicesModule instance) {
    // A null from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.notificationService());
  }
}
