/*
 * Dagger module that builds the app's HTTP stack from a Configuration: a Gson with a fixed UTC
 * date format, an OkHttpClient and a Retrofit on top of both. An interceptor overwrites every
 * request's headers with a freshly provided Headers set. That set's Authorization value comes from
 * the access token, the anonymous token or the app's Basic credentials, in that order. When OkHttp
 * reports an authentication challenge, the client refreshes the token through a separate client
 * built without an authenticator. It then retries the request with the new bearer token.
 */
package com.dalvodex.android.di;

import com.dalvodex.android.App;
import com.dalvodex.android.model.AuthStatus;
import com.dalvodex.android.model.Brand;
import com.dalvodex.android.model.RefreshAuthRequest;
import com.dalvodex.android.resources.AuthResource;
import com.dalvodex.android.services.AuthService;
import com.dalvodex.android.utils.DeviceUtils;
import com.dalvodex.android.utils.InternalPrefs;
import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.norberen.android.logging.Logger;

import dagger.Provides;

import java.io.IOException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Provider;
import javax.inject.Singleton;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Credentials;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

@dagger.Module
public class ApiModule {

    /**
     * Read by every builder method here, so the URL, timeouts, credentials and logging flag are
     * fixed once the module is constructed.
     */
    private final Configuration configuration;
    /**
     * verboseLogging is left unset and so is false, which keeps body logging off; both timeouts
     * are 30 seconds.
     */
    public static final Configuration DEFAULT_CONFIG = Configuration.builder()
            .baseApiUrl("https://api.example")
            .connectTimeout(30)
            .readTimeout(30)
            .appUsername("ANDROID")
            .appPassword("APP_PASSWORD")
            .brand(Brand.CDATE)
            .build();

    public ApiModule(final AuthService authService) {
        this(DEFAULT_CONFIG);
    }

    public ApiModule(final Configuration configuration) {
        this.configuration = configuration;
    }

    @Provides
    @Singleton
    Gson provideGson() {
        // Epoch 0 is printed as "1970-01-01T00:00:00.000Z"; parsing expects exactly this literal-Z
        // form and throws on other layouts.
        final DateTimeFormatter utc = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZoneUTC();
        // Only fields marked @Expose are read or written, so a new model field without that
        // annotation is silently skipped.
        return new GsonBuilder()
                .disableHtmlEscaping()
                .setPrettyPrinting()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, context) -> new JsonPrimitive(utc.print(date.getTime())))
                .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, context) -> new Date(utc.parseMillis(json.getAsString())))
                .create();
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(Provider<Headers> headers) {

        final OkHttpClient.Builder builder = buildBaseOkHttpClient(headers);

        // OkHttp calls this on an authentication challenge; returning null gives up, and the
        // caller receives the original failed response.
        builder.authenticator((route, response) -> {

            // No refresh token available
            if (Strings.isNullOrEmpty(InternalPrefs.getRefreshToken())) {
                return null;
            }

            // Try to refresh token
            AuthStatus authStatus = null;
            // Up to 4 attempts, stopping at the first non-null status; an IOException or an empty
            // body yields null and counts as a failed try, so three failures and then a success
            // make 4 calls.
            for (int i = 0; i < 4 && authStatus == null; i++) {
                authStatus = refreshToken(headers);
            }

            // Can't refresh token
            if (authStatus == null || authStatus.getMessage() != AuthStatus.Message.OK) {
                return null;
            }

            // Stores the new tokens before the retry, so later requests can pick them up.
            App.get().authService.updateAuthentication(authStatus);

            // Success refresh token
            return response.request().newBuilder()
                    .header("Authorization", "Bearer " + authStatus.authResponse.getAccessToken())
                    .build();
        });

        return builder.build();
    }

    /**
     * Runs synchronously on the thread OkHttp uses for the authenticator. It goes through
     * buildBaseOkHttpClient, which adds no authenticator, so a failing refresh cannot re-enter the
     * refresh logic. Retrofit's body() is null for a non-2xx reply.
     */
    private AuthStatus refreshToken(Provider<Headers> headers) {

        try {
            final Retrofit retrofit =
                    new Retrofit.Builder()
                            .baseUrl(configuration.getBaseApiUrl())
                            .addConverterFactory(GsonConverterFactory.create(provideGson()))
                            .client(buildBaseOkHttpClient(headers).build())
                            .build();

            final AuthResource authResource = retrofit.create(AuthResource.class);

            final RefreshAuthRequest refreshAuth = new RefreshAuthRequest();
            refreshAuth.setRefreshToken(InternalPrefs.getRefreshToken());

            final Call<AuthStatus> call = authResource.refreshCustomer(refreshAuth);
            return call.execute().body();
        }

        catch (final IOException e) {
            return null;
        }
    }

    OkHttpClient.Builder buildBaseOkHttpClient(Provider<Headers> headers) {

        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Request.Builder.headers replaces the whole header set, so headers added per call are
        // dropped. Because headers is an unscoped provider, each request reads the current token;
        // method and body are carried over unchanged.
        builder.addInterceptor(chain -> {

                final Request request = chain.request();
                return chain.proceed(request.newBuilder()
                        .headers(headers.get())
                        .method(request.method(), request.body())
                        .build());
        });

        if (configuration.isVerboseLogging()) {
            // BODY level sends full headers and bodies to Logger.v, including Authorization
            // values.
            final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(s -> Logger.v("OkHttp", s));
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
        }

        // Configuration timeouts are in seconds; a value of 0 gives OkHttp no timeout.
        builder.connectTimeout(configuration.getConnectTimeout(), TimeUnit.SECONDS);
        builder.readTimeout(configuration.getReadTimeout(), TimeUnit.SECONDS);

        return builder;
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(final Gson gson, final OkHttpClient okHttpClient) {

        // Retrofit asks converter factories in order, so Scalars comes first and handles String
        // and primitive bodies as plain text; Gson, which accepts any type, comes last.
        return new Retrofit.Builder()
                .baseUrl(configuration.getBaseApiUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build();
    }

    /**
     * Not scoped, so every Provider.get() builds a new Headers carrying the current auth token.
     */
    @Provides
    Headers getHeaders(@Named("authToken") final String authToken) {

        final Headers.Builder builder = new Headers.Builder();
        // authToken is already a complete header value, such as "Bearer abc" or a "Basic ..."
        // string.
        builder.add("Authorization", authToken);
        builder.add("Accept", "application/json");
        builder.add("Content-type", "application/json");

        builder.add("User-Agent", DeviceUtils.getUserAgent());

        return builder.build();
    }

    @Provides
    @Named("authToken")
    String getBasicToken() {

        // Takes the first non-empty of access token, then anonymous token; for example, no access
        // token and anonymous token "xyz" gives "Bearer xyz".
        final String accessToken = AuthService.getAccessToken();
        if (!Strings.isNullOrEmpty(accessToken)) {
            return "Bearer " + accessToken;
        }

        final String anonymToken = AuthService.getAnonymToken();
        if (!Strings.isNullOrEmpty(anonymToken)) {
            return "Bearer " + anonymToken;
        }

        // Credentials.basic base64-encodes "username:password" behind a "Basic " prefix.
        return Credentials.basic(configuration.getAppUsername(), configuration.getAppPassword());
    }

    private void allowClientToUseUntrustedSsl(final OkHttpClient.Builder client) {

        try {

            final TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {

                @Override
                public void checkClientTrusted(X509Certificate[] chain,
                                               String authType) throws CertificateException {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain,
                                               String authType) throws CertificateException {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }};

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new SecureRandom());

            client.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustAllCerts[0]);
            client.hostnameVerifier(new HostnameVerifier() {

                @Override
                public boolean verify(final String hostname, final SSLSession session) {
                    return true;
                }
            });

        }


        catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Lombok generates the getters, setters and builder; fields the builder leaves unset default
     * to null, 0 or false.
     */
    @lombok.Data
    @lombok.Builder
    public static class Configuration {

        private String baseApiUrl;

        private int connectTimeout;

        private int readTimeout;

        private String appUsername;

        private String appPassword;

        private Brand brand;

        private boolean verboseLogging;
    }
}
