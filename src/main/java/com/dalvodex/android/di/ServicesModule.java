/*
 * Declares how each service object is built from its resource, plus two that depend on other
 * services: I18nService also takes an AuthService, and SubscriptionChecker takes a
 * PurchaseService. The module holds no fields, so Builder.build() can substitute a fresh instance
 * when none is supplied. @Singleton makes the component keep one result per method, which is why
 * every injected target shares the same services.
 */
package com.dalvodex.android.di;

import com.dalvodex.android.SubscriptionChecker;
import com.dalvodex.android.notification.NotificationService;
import com.dalvodex.android.resources.AuthResource;
import com.dalvodex.android.resources.BigQueryResource;
import com.dalvodex.android.resources.DeviceResource;
import com.dalvodex.android.resources.I18nResource;
import com.dalvodex.android.resources.PurchaseResource;
import com.dalvodex.android.resources.UserResource;
import com.dalvodex.android.services.AuthService;
import com.dalvodex.android.services.BigQueryService;
import com.dalvodex.android.services.DeviceService;
import com.dalvodex.android.services.I18nService;
import com.dalvodex.android.services.PurchaseService;
import com.dalvodex.android.services.UserService;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ServicesModule {
    /**
     * The AuthService argument is the component's cached one, so I18nService and LoginActivity
     * hold the same AuthService object.
     */
    @Provides @Singleton
    public I18nService i18nService(I18nResource i18nResource, AuthService authService) {
        return new I18nService(i18nResource, authService);
    }

    @Provides @Singleton
    public UserService userService(UserResource userResource) {
        return new UserService(userResource);
    }

    @Provides @Singleton
    public BigQueryService bigQueryService(BigQueryResource bigQueryResource) {
        return new BigQueryService(bigQueryResource);
    }

    @Provides @Singleton
    public DeviceService deviceService(DeviceResource deviceResource) {
        return new DeviceService(deviceResource);
    }

    @Provides @Singleton
    public AuthService authService(AuthResource authResource) {
        return new AuthService(authResource);
    }

    @Provides @Singleton
    public PurchaseService purchaseService(PurchaseResource purchaseResource) {
        return new PurchaseService(purchaseResource);
    }

    /**
     * Takes no inputs; the object comes from the no-argument constructor and, like the others, is
     * cached once per component.
     */
    @Provides @Singleton
    public NotificationService notificationService() {
        return new NotificationService();
    }

    /**
     * Receives the cached PurchaseService rather than a new one, so the checker and
     * PurchaseActivity work through one object.
     */
    @Provides @Singleton
    public SubscriptionChecker subscriptionChecker(PurchaseService purchaseService) {
        return new SubscriptionChecker(purchaseService);
    }

}
