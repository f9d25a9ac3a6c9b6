/*
 * Each provider turns a resource interface into an HTTP client: retrofit.create generates an
 * implementation whose methods build calls from the interface's annotations. @Singleton keeps one
 * instance per interface for the component's lifetime, so all users of a resource share it. All of
 * them use the one Retrofit that the graph provides.
 */
package com.dalvodex.android.di;

import com.dalvodex.android.resources.AuthResource;
import com.dalvodex.android.resources.BigQueryResource;
import com.dalvodex.android.resources.DeviceResource;
import com.dalvodex.android.resources.I18nResource;
import com.dalvodex.android.resources.PurchaseResource;
import com.dalvodex.android.resources.UserResource;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;

/**
 * Backend resources, each created by the shared Retrofit instance.
 */
@dagger.Module
public class ResourcesModule {

    /**
     * A new resource interface can only be injected once it has a provider method like these.
     */
    @Provides @Singleton
    public AuthResource providesAuthResource(Retrofit retrofit) {
        return retrofit.create(AuthResource.class);
    }

    @Provides @Singleton
    public UserResource providesUserResource(Retrofit retrofit) {
        return retrofit.create(UserResource.class);
    }

    @Provides @Singleton
    public I18nResource providesI18nResource(Retrofit retrofit) {
        return retrofit.create(I18nResource.class);
    }

    @Provides @Singleton
    public DeviceResource providesDeviceResource(Retrofit retrofit) {
        return retrofit.create(DeviceResource.class);
    }

    @Provides @Singleton
    public BigQueryResource providesBigQueryResource(Retrofit retrofit) {
        return retrofit.create(BigQueryResource.class);
    }

    @Provides @Singleton
    public PurchaseResource providesPurchaseResource(Retrofit retrofit) {
        return retrofit.create(PurchaseResource.class);
    }
}
