/*
 * Produces a UserResource by passing the Retrofit from its provider to
 * ResourcesModule.providesUserResource. Each get() builds a new object, and the component's
 * DoubleCheck wrapper is what keeps one shared instance.
 */
package com.dalvodex.android.di;

import com.dalvodex.android.resources.UserResource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ResourcesModule_ProvidesUserResourceFactory implements Factory<UserResource> {
  private final ResourcesModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ResourcesModule_ProvidesUserResourceFactory(ResourcesModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserResource get() {
    return providesUserResource(module, retrofitProvider.get());
  }

  public static ResourcesModule_ProvidesUserResourceFactory create(ResourcesModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ResourcesModule_ProvidesUserResourceFactory(module, retrofitProvider);
  }

  public static UserResource providesUserResource(ResourcesModule instance, Retrofit retrofit) {
    // A null from the module becomes a NullPointerException here at provision time.
    return Preconditions.checkNotNullFromProvides(instance.providesUserResource(retrofit));
  }
}
