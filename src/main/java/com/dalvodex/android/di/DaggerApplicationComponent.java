/*
 * Builds the app's object graph from three modules and hands the shared objects to the app, its
 * activities and its services. The Builder collects the modules, and initialize wires one Provider
 * per type in a chain: Gson and the headers feed the OkHttpClient, both feed Retrofit, Retrofit
 * feeds each resource, and each resource feeds its service. The inject methods then pull from
 * those providers into the target's fields. Nothing is constructed until an inject call first asks
 * for it, and after that each memoized provider returns the same instance for the life of this
 * component.
 */
package com.dalvodex.android.di;

import com.dalvodex.android.App;
import com.dalvodex.android.App_MembersInjector;
import com.dalvodex.android.SubscriptionChecker;
import com.dalvodex.android.notification.NotificationService;
import com.dalvodex.android.notification.NotificationService_MembersInjector;
import com.dalvodex.android.push.PushSubscribeService;
import com.dalvodex.android.push.PushSubscribeService_MembersInjector;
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
import com.dalvodex.android.ui.activities.CongratulationActivity;
import com.dalvodex.android.ui.activities.LoginActivity;
import com.dalvodex.android.ui.activities.LoginActivity_MembersInjector;
import com.dalvodex.android.ui.activities.PurchaseActivity;
import com.dalvodex.android.ui.activities.PurchaseActivity_MembersInjector;
import com.dalvodex.android.ui.activities.StartActivity;
import com.dalvodex.android.ui.activities.StartActivity_MembersInjector;
import com.dalvodex.android.web.WebActivity;
import com.dalvodex.android.web.WebActivity_MembersInjector;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Headers;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerApplicationComponent implements ApplicationComponent {
  // Wrapped in DoubleCheck, so Gson is created on the first request and reused afterwards.
  private Provider<Gson> provideGsonProvider;

  // Not memoized: each get() asks ApiModule again, but the headers factory is its only consumer.
  private Provider<String> getBasicTokenProvider;

  // Also not memoized, but it is read only when the cached OkHttpClient provider first builds its
  // client. In practice the token and headers are therefore computed once per component.
  private Provider<Headers> getHeadersProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  // The single Retrofit from which all six resource providers below are created.
  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<UserResource> providesUserResourceProvider;

  private Provider<UserService> userServiceProvider;

  private Provider<BigQueryResource> providesBigQueryResourceProvider;

  private Provider<BigQueryService> bigQueryServiceProvider;

  private Provider<I18nResource> providesI18nResourceProvider;

  private Provider<AuthResource> providesAuthResourceProvider;

  private Provider<AuthService> authServiceProvider;

  private Provider<I18nService> i18nServiceProvider;

  private Provider<NotificationService> notificationServiceProvider;

  private Provider<PurchaseResource> providesPurchaseResourceProvider;

  private Provider<PurchaseService> purchaseServiceProvider;

  private Provider<SubscriptionChecker> subscriptionCheckerProvider;

  private Provider<DeviceResource> providesDeviceResourceProvider;

  private Provider<DeviceService> deviceServiceProvider;

  // Private, so instances come only from Builder.build(), which supplies three non-null modules.
  private DaggerApplicationComponent(ApiModule apiModuleParam,
      ResourcesModule resourcesModuleParam, ServicesModule servicesModuleParam) {

    initialize(apiModuleParam, resourcesModuleParam, servicesModuleParam);
  }

  // Call apiModule(...) before build(); the resources and services modules are optional.
  public static Builder builder() {
    return new Builder();
  }

  // Assigns the providers in dependency order, because each factory captures the provider object
  // it is given at that moment. For example, if authServiceProvider were assigned after
  // i18nServiceProvider, the I18nService factory would hold null and fail on its first get(). A
  // new provider must therefore be placed after everything it takes.
  @SuppressWarnings("deprecation")
  private void initialize(final ApiModule apiModuleParam, final ResourcesModule resourcesModuleParam, final ServicesModule servicesModuleParam) {
    // DoubleCheck.provider makes the wrapped factory's get() run once, with locking for concurrent
    // first calls, and later calls return the cached object.
    this.provideGsonProvider = DoubleCheck.provider(ApiModule_ProvideGsonFactory.create(apiModuleParam));
    this.getBasicTokenProvider = ApiModule_GetBasicTokenFactory.create(apiModuleParam);
    this.getHeadersProvider = ApiModule_GetHeadersFactory.create(apiModuleParam, getBasicTokenProvider);
    // The client takes the headers provider, so the token and headers are fetched from ApiModule
    // at the moment the client is first built.
    this.provideOkHttpClientProvider = DoubleCheck.provider(ApiModule_ProvideOkHttpClientFactory.create(apiModuleParam, getHeadersProvider));
    // Combines the cached Gson and the cached client; every resource below is created from this
    // one Retrofit.
    this.provideRetrofitProvider = DoubleCheck.provider(ApiModule_ProvideRetrofitFactory.create(apiModuleParam, provideGsonProvider, provideOkHttpClientProvider));
    this.providesUserResourceProvider = DoubleCheck.provider(ResourcesModule_ProvidesUserResourceFactory.create(resourcesModuleParam, provideRetrofitProvider));
    this.userServiceProvider = DoubleCheck.provider(ServicesModule_UserServiceFactory.create(servicesModuleParam, providesUserResourceProvider));
    this.providesBigQueryResourceProvider = DoubleCheck.provider(ResourcesModule_ProvidesBigQueryResourceFactory.create(resourcesModuleParam, provideRetrofitProvider));
    this.bigQueryServiceProvider = DoubleCheck.provider(ServicesModule_BigQueryServiceFactory.create(servicesModuleParam, providesBigQueryResourceProvider));
    this.providesI18nResourceProvider = DoubleCheck.provider(ResourcesModule_ProvidesI18nResourceFactory.create(resourcesModuleParam, provideRetrofitProvider));
    this.providesAuthResourceProvider = DoubleCheck.provider(ResourcesModule_ProvidesAuthResourceFactory.create(resourcesModuleParam, provideRetrofitProvider));
    this.authServiceProvider = DoubleCheck.provider(ServicesModule_AuthServiceFactory.create(servicesModuleParam, providesAuthResourceProvider));
    // I18nService receives the same AuthService instance that App and LoginActivity are given.
    this.i18nServiceProvider = DoubleCheck.provider(ServicesModule_I18nServiceFactory.create(servicesModuleParam, providesI18nResourceProvider, authServiceProvider));
    // Has no dependencies and is built by ServicesModule alone on the first request.
    this.notificationServiceProvider = DoubleCheck.provider(ServicesModule_NotificationServiceFactory.create(servicesModuleParam));
    this.providesPurchaseResourceProvider = DoubleCheck.provider(ResourcesModule_ProvidesPurchaseResourceFactory.create(resourcesModuleParam, provideRetrofitProvider));
    this.purchaseServiceProvider = DoubleCheck.provider(ServicesModule_PurchaseServiceFactory.create(servicesModuleParam, providesPurchaseResourceProvider));
    // SubscriptionChecker shares the cached PurchaseService with WebActivity and PurchaseActivity.
    this.subscriptionCheckerProvider = DoubleCheck.provider(ServicesModule_SubscriptionCheckerFactory.create(servicesModuleParam, purchaseServiceProvider));
    this.providesDeviceResourceProvider = DoubleCheck.provider(ResourcesModule_ProvidesDeviceResourceFactory.create(resourcesModuleParam, provideRetrofitProvider));
    this.deviceServiceProvider = DoubleCheck.provider(ServicesModule_DeviceServiceFactory.create(servicesModuleParam, providesDeviceResourceProvider));
  }

  @Override
  public void inject(App app) {
    injectApp(app);
  }

  @Override
  public void inject(CongratulationActivity congratulationActivity) {
    
  }

  @Override
  public void inject(StartActivity startActivity) {
    injectStartActivity(startActivity);
  }

  @Override
  public void inject(WebActivity webActivity) {
    injectWebActivity(webActivity);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  @Override
  public void inject(PurchaseActivity purchaseActivity) {
    injectPurchaseActivity(purchaseActivity);
  }

  @Override
  public void inject(NotificationService notificationService) {
    injectNotificationService(notificationService);
  }

  @Override
  public void inject(PushSubscribeService pushSubscribeService) {
    injectPushSubscribeService(pushSubscribeService);
  }

  // Calling get() on each provider is what triggers construction. If no earlier inject has run,
  // injecting App builds Gson, the client, Retrofit, the needed resources and five services. A
  // second App would receive the very same service objects.
  private App injectApp(App instance) {
    App_MembersInjector.injectUserService(instance, userServiceProvider.get());
    App_MembersInjector.injectBigQueryService(instance, bigQueryServiceProvider.get());
    App_MembersInjector.injectI18nService(instance, i18nServiceProvider.get());
    App_MembersInjector.injectAuthService(instance, authServiceProvider.get());
    App_MembersInjector.injectNotificationService(instance, notificationServiceProvider.get());
    return instance;
  }

  private StartActivity injectStartActivity(StartActivity instance) {
    StartActivity_MembersInjector.injectI18nService(instance, i18nServiceProvider.get());
    return instance;
  }

  // Pulls four shared objects; the SubscriptionChecker wraps the same PurchaseService that is
  // injected on the line before it.
  private WebActivity injectWebActivity(WebActivity instance) {
    WebActivity_MembersInjector.injectBigQueryService(instance, bigQueryServiceProvider.get());
    WebActivity_MembersInjector.injectUserService(instance, userServiceProvider.get());
    WebActivity_MembersInjector.injectPurchaseService(instance, purchaseServiceProvider.get());
    WebActivity_MembersInjector.injectSubscriptionChecker(instance, subscriptionCheckerProvider.get());
    return instance;
  }

  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectAuthService(instance, authServiceProvider.get());
    LoginActivity_MembersInjector.injectUserService(instance, userServiceProvider.get());
    return instance;
  }

  private PurchaseActivity injectPurchaseActivity(PurchaseActivity instance) {
    PurchaseActivity_MembersInjector.injectPurchaseService(instance, purchaseServiceProvider.get());
    PurchaseActivity_MembersInjector.injectUserService(instance, userServiceProvider.get());
    PurchaseActivity_MembersInjector.injectBigQueryService(instance, bigQueryServiceProvider.get());
    return instance;
  }

  // Fills fields of whichever NotificationService the caller passes in, using the same UserService
  // and BigQueryService that App gets.
  private NotificationService injectNotificationService(NotificationService instance) {
    NotificationService_MembersInjector.injectBigQueryService(instance, bigQueryServiceProvider.get());
    NotificationService_MembersInjector.injectUserService(instance, userServiceProvider.get());
    return instance;
  }

  // deviceServiceProvider is requested only here, so DeviceResource and DeviceService are not
  // built until a PushSubscribeService is injected.
  private PushSubscribeService injectPushSubscribeService(PushSubscribeService instance) {
    PushSubscribeService_MembersInjector.injectDeviceService(instance, deviceServiceProvider.get());
    return instance;
  }

  // Collects module instances. Each setter rejects null at once with NullPointerException and
  // returns the builder for chaining; calling a setter twice keeps the last module.
  public static final class Builder {
    private ApiModule apiModule;

    private ResourcesModule resourcesModule;

    private ServicesModule servicesModule;

    private Builder() {
    }

    @Deprecated
    public Builder applicationModule(ApplicationModule applicationModule) {
      Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder resourcesModule(ResourcesModule resourcesModule) {
      this.resourcesModule = Preconditions.checkNotNull(resourcesModule);
      return this;
    }

    public Builder servicesModule(ServicesModule servicesModule) {
      this.servicesModule = Preconditions.checkNotNull(servicesModule);
      return this;
    }

    /**
     * ApiModule has no default, so if apiModule(...) was never called, build() fails with
     * IllegalStateException. The other two modules fall back to fresh no-argument instances, which
     * makes builder().apiModule(api).build() a complete call.
     */
    public ApplicationComponent build() {
      Preconditions.checkBuilderRequirement(apiModule, ApiModule.class);
      if (resourcesModule == null) {
        this.resourcesModule = new ResourcesModule();
      }
      if (servicesModule == null) {
        this.servicesModule = new ServicesModule();
      }
      return new DaggerApplicationComponent(apiModule, resourcesModule, servicesModule);
    }
  }
}
