/*
 * Factory that calls ApiModule.getBasicToken on every get(), with no caching, so each call
 * reflects the tokens stored at that moment.
 */
package com.dalvodex.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_GetBasicTokenFactory implements Factory<String> {
  private final ApiModule module;

  public ApiModule_GetBasicTokenFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return getBasicToken(module);
  }

  public static ApiModule_GetBasicTokenFactory create(ApiModule module) {
    return new ApiModule_GetBasicTokenFactory(module);
  }

  public static String getBasicToken(ApiModule instance) {
    // A null token throws here instead of reaching the Headers builder.
    return Preconditions.checkNotNullFromProvides(instance.getBasicToken());
  }
}
