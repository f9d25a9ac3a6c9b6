/*
 * Produces an I18nResource by handing the Retrofit from its provider to
 * ResourcesModule.providesI18nResource. Every get() calls the module again; the component keeps
 * one instance by wrapping this factory in DoubleCheck.
 */
package com.dalvodex.android.di;

import com.dalvodex.android.resources.I18nResource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ResourcesModule_ProvidesI18nResourceFactory implements Factory<I18nResource> {
  private final ResourcesModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ResourcesModule_ProvidesI18nResourceFactory(ResourcesModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public I18nResource get() {
    return providesI18nResource(module, retrofitProvider.get());
  }

  public static ResourcesModule_ProvidesI18nResourceFactory create(ResourcesModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ResourcesModule_ProvidesI18nResourceFactory(module, retrofitProvider);
  }

  public static I18nResource providesI18nResource(ResourcesModule instance, Retrofit retrofit) {
    // A module method that returns null fails here with NullPointerException before any service
    // receives it.
    return Preconditions.checkNotNullFromProvides(instance.providesI18nResource(retrofit));
  }
}
