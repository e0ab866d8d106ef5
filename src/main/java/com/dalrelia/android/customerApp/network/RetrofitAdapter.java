/*
 * Builds and shares the app's Retrofit clients, one per backend, all using Gson conversion.
 * getInstance creates a single instance lazily, and its field initializers build all five Retrofit
 * objects at that moment; callers then pick one through a getter. Three OkHttp setups back them.
 * The main API client pairs platform certificate checks with a host allowlist, and the directions
 * client rewrites request URLs. The remaining three each build their own client with platform
 * trust.
 */
package com.dalrelia.android.customerApp.network;

import com.dalrelia.android.customerApp.ApplicationClass;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitAdapter {

    /**
     * If client setup fails, the null it returns is handed to this builder while the singleton is
     * being constructed.
     */
    Retrofit retrofit = new Retrofit.Builder()
            .client(getUnsafeOkHttpClient())
            .baseUrl(ApplicationClass.URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    /**
     * This client and the two other users of getOkHttpClient each call it separately, so they get
     * distinct client objects with the same settings.
     */
    Retrofit geoCodingRetrofit = new Retrofit.Builder()
            .client(getOkHttpClient())
            .baseUrl(ApplicationClass.serverUrl("https://geocode.ridehub.example"))
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    /**
     * Directions backend, and the only one using the URL-rewriting client.
     */
    Retrofit hopperRetrofit = new Retrofit.Builder()
            .client(getHopperClient())
            .baseUrl(ApplicationClass.serverUrl("https://directions.ridehub.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    Retrofit googleMapsRetrofit = new Retrofit.Builder()
            .client(getOkHttpClient())
            .baseUrl(ApplicationClass.serverUrl("https://maps.googleapis.com/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    Retrofit errorMessageRetrofit = new Retrofit.Builder()
            .client(getOkHttpClient())
            .baseUrl(ApplicationClass.serverUrl("https://booker.ridehub.example/app_config/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    /**
     * Private, so that getInstance is the only way to create the adapter.
     */
    private RetrofitAdapter() {

    }

    /**
     * Marked volatile so that a thread seeing a non-null instance also sees its fully built
     * Retrofit fields, which double-checked locking relies on.
     */
    public volatile static RetrofitAdapter instance;

    //Singelton with double checked Locking
    public static RetrofitAdapter getInstance() {
        if (instance == null) {
            synchronized (RetrofitAdapter.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each building an adapter.
                if (instance == null) {
                    instance = new RetrofitAdapter();
                }
            }
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public Retrofit getGeoCodingRetrofit() {return geoCodingRetrofit;}

    public Retrofit getHopperRetrofit() {
        return hopperRetrofit;
    }

    /**
     * Uses the platform default trust store (init with a null KeyStore) and returns null if any
     * step throws, for example when the first trust manager is not an X509TrustManager.
     */
    private static OkHttpClient getOkHttpClient() {
        OkHttpClient httpClient = null;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext
                    .getSocketFactory();
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp needs the trust manager alongside the socket factory; the cast assumes the
            // platform lists an X509TrustManager first.
            builder.sslSocketFactory(sslSocketFactory,
                    (X509TrustManager) trustManagers[0]);
            builder.readTimeout(6000, TimeUnit.SECONDS);
            builder.writeTimeout(2000, TimeUnit.SECONDS);
            builder.connectTimeout(2000, TimeUnit.SECONDS);
            httpClient = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpClient;
    }

    private static OkHttpClient getHopperClient() {
        OkHttpClient httpClient = null;
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Undo the encoding of '&' and '=' in the request URL
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // Example: a URL containing a%3D1%26b%3D2 is sent as a=1&b=2.
                    Request original = chain.request();
                    HttpUrl originalHttpUrl = chain.request().url();
                    String pathTofix = originalHttpUrl.toString().replace("%26","&");
                    String finalPathTofix = pathTofix.replace("%3D", "=");
                    // The replacement request is built from the rewritten URL alone, so headers
                    // and body from the original are not carried over.
                    Request request = new Request.Builder()
                            .url(finalPathTofix)
                            .build();
                    return chain.proceed(request);
                }
            });
            builder.readTimeout(20, TimeUnit.SECONDS);
            builder.writeTimeout(20, TimeUnit.SECONDS);
            builder.connectTimeout(20, TimeUnit.SECONDS);
            httpClient = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpClient;
    }

    // Client for the main API, limited to known hosts
    private static OkHttpClient getUnsafeOkHttpClient() {
        // Returns null after passing any setup exception to ApplicationClass.handleException.
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());

            // Create an ssl socket factory with the platform trust managers
            final SSLSocketFactory sslSocketFactory = sslContext
                    .getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslSocketFactory,
                    (X509TrustManager) trustManagers[0]);

            // A host is accepted only if it is an exact entry in the list and the platform default
            // verifier also accepts the certificate for it. Example: api.ridehub.example goes on
            // to the certificate check, while other.example is rejected before that check.
            builder.hostnameVerifier(new HostnameVerifier() {

                        @Override
                        public boolean verify(String s, SSLSession sslSession) {

                            // The list is rebuilt on every verification call.
                            ArrayList<String> values= new ArrayList<>();
                            // allowed hosts
                            values.add("api.ridehub.example");
                            values.add("clients4.google.com");
                            values.add("csi.gstatic.com");
                            values.add("*.bugfender.com");
                            values.add("dev.ridehub.example");
                            values.add("dev-slot1.ridehub.example");
                            values.add("booker.ridehub.example");
                            values.add("api-slot2-dev.ridehub.example");

                            // contains compares whole strings, so each entry matches only that
                            // exact text as a host name.
                            return values.contains(s) && HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                        }
                    });

            builder.readTimeout(40, TimeUnit.SECONDS);
            builder.writeTimeout(35, TimeUnit.SECONDS);
            builder.connectTimeout(35, TimeUnit.SECONDS);
            OkHttpClient okHttpClient = builder.build();
            return okHttpClient;
        } catch (Exception e) {
            ApplicationClass.handleException(e);
            return null;
        }
    }

    /**
     * Accessors like this one return the same object for the life of the singleton.
     */
    public Retrofit getGoogleMapsRetrofit() {
        return googleMapsRetrofit;
    }
    public Retrofit getErrorMessageRetrofit() {
        return errorMessageRetrofit;
    }

}
