package com.dalvodex.android.services;

import android.app.IntentService;

import com.dalvodex.android.App;
import com.dalvodex.android.di.ApplicationComponent;

/**
 * Wrapper around {@link IntentService} which internally uses DI framework to initialize service.
 */
public abstract class InjectIntentService extends IntentService {

    public InjectIntentService(String name) {
        super(name);
        // Injection happens in the constructor, so App.get() must already be initialised when the
        // service is created, and subclasses get their fields before onCreate.
        injectComponent(App.get().getApplicationComponent());
    }

    protected abstract void injectComponent(ApplicationComponent applicationComponent);
}
