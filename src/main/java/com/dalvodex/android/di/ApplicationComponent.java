/*
 * Dagger builds a singleton graph from four modules. Each inject method fills the @Inject fields
 * of the instance it is given, so an activity, service or the App can receive objects from the
 * graph.
 */
package com.dalvodex.android.di;

import com.dalvodex.android.App;
import com.dalvodex.android.notification.NotificationService;
import com.dalvodex.android.push.PushSubscribeService;
import com.dalvodex.android.ui.activities.CongratulationActivity;
import com.dalvodex.android.ui.activities.LoginActivity;
import com.dalvodex.android.ui.activities.PurchaseActivity;
import com.dalvodex.android.ui.activities.StartActivity;
import com.dalvodex.android.web.WebActivity;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Top level object of the application graph; DaggerApplicationComponent implements it.
 */
@Singleton
@Component(modules = {ApplicationModule.class, ApiModule.class, ResourcesModule.class, ServicesModule.class})
public interface ApplicationComponent {

    // Members injection needs a method for the concrete class, so a new activity or service to be
    // injected needs its own overload here.
    void inject(App app);

    void inject(CongratulationActivity congratulationActivity);

    void inject(StartActivity startActivity);

    void inject(WebActivity webActivity);

    void inject(LoginActivity loginActivity);

    void inject(PurchaseActivity purchaseActivity);

    // Services are injected like the activities, by passing themselves in.
    void inject(NotificationService notificationService);

    void inject(PushSubscribeService pushSubscribeService);
}
