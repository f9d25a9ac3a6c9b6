/*
 * Factory that forwards each get() to ApplicationModule.providesApplicationContext.
 */
package com.dalvodex.android.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidesApplicationContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesApplicationContextFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return providesApplicationContext(module);
  }

  public static ApplicationModule_ProvidesApplicationContextFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvidesApplicationContextFactory(module);
  }

  public static Context providesApplicationContext(ApplicationModule instance) {
    // A null Context from the module throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.providesApplicationContext());
  }
}
