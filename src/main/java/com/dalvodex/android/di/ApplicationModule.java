/*
 * Dagger module that exposes the App instance as the singleton Context.
 */
package com.dalvodex.android.di;

import android.content.Context;

import com.dalvodex.android.App;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ApplicationModule {

    private final App application;

    public ApplicationModule(App application) {
        this.application = application;
    }

    /**
     * Any Context injected from this graph is the App object, so it outlives every activity.
     */
    @Provides
    @Singleton
    Context providesApplicationContext() {
        return application;
    }
}
