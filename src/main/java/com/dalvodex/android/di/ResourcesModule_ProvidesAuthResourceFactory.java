/*
 * Produces an AuthResource by passing the Retrofit from its provider to
 * ResourcesModule.providesAuthResource. The factory caches nothing, so every get() calls the
 * module again; the component wraps it in DoubleCheck to keep a single instance.
 */
package com.dalvodex.android.di;

import com.dalvodex.android.resources.AuthResource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ResourcesModule_ProvidesAuthResourceFactory implements Factory<AuthResource> {
  private final ResourcesModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ResourcesModule_ProvidesAuthResourceFactory(ResourcesModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthResource get() {
    return providesAuthResource(module, retrofitProvider.get());
  }

  public static ResourcesModule_ProvidesAuthResourceFactory create(ResourcesModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ResourcesModule_ProvidesAuthResourceFactory(module, retrofitProvider);
  }

  public static AuthResource providesAuthResource(ResourcesModule instance, Retrofit retrofit) {
    // A null return from the module method fails here with NullPointerException instead of
    // reaching an injected field.
    return Preconditions.checkNotNullFromProvides(instance.providesAuthResource(retrofit));
  }
}
