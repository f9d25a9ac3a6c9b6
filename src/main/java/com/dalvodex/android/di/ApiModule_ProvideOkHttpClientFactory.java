/*
 * Factory that asks ApiModule for a new OkHttpClient on each get(). It hands over the Headers
 * provider itself rather than one Headers value, so the interceptor and the token refresh can pull
 * fresh headers per request.
 */
package com.dalvodex.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Headers;
import okhttp3.OkHttpClient;

public final class ApiModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  private final Provider<Headers> headersProvider;

  public ApiModule_ProvideOkHttpClientFactory(ApiModule module, Provider<Headers> headersProvider) {
    this.module = module;
    this.headersProvider = headersProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, headersProvider);
  }

  public static ApiModule_ProvideOkHttpClientFactory create(ApiModule module,
      Provider<Headers> headersProvider) {
    return new ApiModule_ProvideOkHttpClientFactory(module, headersProvider);
  }

  /**
   * Passing the provider lets a single client keep sending current tokens after they change.
   */
  public static OkHttpClient provideOkHttpClient(ApiModule instance, Provider<Headers> headers) {
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(headers));
  }
}
