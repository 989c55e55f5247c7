/*
 * Builds the app's networking objects: a base URL, a disk cache, one OkHttpClient, a Picasso image
 * loader, a stream provider, a TV link resolver and the Retrofit-backed API. The Provide*Factory
 * classes call these methods and feed each result into the next, so the cache goes into the
 * client, and the client goes into both Picasso's downloader and Retrofit. Image and API traffic
 * therefore share one cache and one interceptor chain. ZonaApiImpl wraps the Retrofit interface
 * with RxJava schedulers.
 */
package mobi.renneria.net.api;

import android.content.Context;

import com.squareup.picasso.Picasso;

import rx.android.schedulers.AndroidSchedulers;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

import ru.quasatec.api.stream.StreamsProvider;

import mobi.renneria.http.OkHttpRequester;
import mobi.renneria.tv.TvLinkResolver;

import unnamed.nolog;

public class NetworkModule {

    ApiUrl provideApiUrl() {
        // Retrofit needs a base URL; absolute URLs passed through @Url in RetrofitApi replace it.
        return new ApiUrl("https://api.example/api/v1/");
    }

    Cache provideCache(Context context) {
        // Disk cache in the app cache directory, capped at 10 * 1024 * 1024 = 10,485,760 bytes.
        return new Cache(context.getCacheDir(), 10 * 1024 * 1024);
    }

    OkHttpClient provideHttpClient(Cache cache) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs only the request and response lines, without headers or bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Interceptors run in the order they are added, so the logger sees each request after
        // client_time and User-Agent are attached.
        return new OkHttpClient.Builder()
                .addInterceptor(new ClientTimeInterceptor())
                .addInterceptor(loggingInterceptor)
                .cache(cache)
                .build();
    }

    com.squareup.picasso.Downloader provideDownloader(OkHttpClient httpClient) {
        // Wraps the shared client, so image downloads also pass through the cache and
        // ClientTimeInterceptor.
        return new com.jakewharton.picasso.OkHttp3Downloader(httpClient);
    }

    Picasso providePicasso(Context context, com.squareup.picasso.Downloader downloader) {
        Picasso.Builder builder = new Picasso.Builder(context);
        builder.downloader(downloader);
        return builder.build();
    }

    StreamsProvider provideStreamsProvider() {
        // Gets its own OkHttpRequester instead of the shared client built above.
        return new StreamsProvider(new OkHttpRequester());
    }


    TvLinkResolver provideTvLinkResolver() {
        return new TvLinkResolver();
    }

    RetrofitApi provideRetrofitApi(OkHttpClient httpClient, ApiUrl apiUrl) {
        nolog.log();
        // Jackson converts response bodies, and the RxJava adapter makes each RetrofitApi method
        // return an rx.Observable.
        return new Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(apiUrl.getUrl())
                .build()
                .create(RetrofitApi.class);
    }

    ZonaApi provideZonaApi(RetrofitApi retrofitApi, Context context) {
        // The main-thread scheduler is for delivery; the io scheduler runs the subscription and
        // the network call.
        return new ZonaApiImpl(retrofitApi,
                AndroidSchedulers.mainThread(),
                rx.schedulers.Schedulers.io(),
                context
        );
    }
}
