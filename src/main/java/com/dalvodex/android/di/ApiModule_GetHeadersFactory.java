/*
 * Factory that builds a new Headers on each get(). It resolves the auth token provider first, so
 * every Headers carries whichever token getBasicToken picks at that moment.
 */
package com.dalvodex.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Headers;

public final class ApiModule_GetHeadersFactory implements Factory<Headers> {
  private final ApiModule module;

  private final Provider<String> authTokenProvider;

  public ApiModule_GetHeadersFactory(ApiModule module, Provider<String> authTokenProvider) {
    this.module = module;
    this.authTokenProvider = authTokenProvider;
  }

  @Override
  public Headers get() {
    // The token is fetched again on every call rather than held, so token changes show up in the
    // next Headers built.
    return getHeaders(module, authTokenProvider.get());
  }

  public static ApiModule_GetHeadersFactory create(ApiModule module,
      Provider<String> authTokenProvider) {
    return new ApiModule_GetHeadersFactory(module, authTokenProvider);
  }

  public static Headers getHeaders(ApiModule instance, String authToken) {
    // A null Headers from the module throws here instead of reaching the interceptor.
    return Preconditions.checkNotNullFromProvides(instance.getHeaders(authToken));
  }
}
