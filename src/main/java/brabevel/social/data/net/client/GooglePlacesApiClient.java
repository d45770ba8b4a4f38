package brabevel.social.data.net.client;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import brabevel.social.data.net.service.LocationService;

/**
 * The Retrofit client of the Places web service, created once, on first use. Unlike
 * BrabevelApiClient it adds no headers (the key travels as a query parameter) and has no
 * empty-body converter, because Places always answers with JSON.
 */
public class GooglePlacesApiClient {

    private static GooglePlacesApiClient ourInstance;
    /**
     * LocationService paths (textsearch/json...) resolve against this base, so it ends with a
     * slash. The system property brabevel.places.url points it at another server.
     */
    private static final String PLACES_BASE_URL = System.getProperty("brabevel.places.url",
            "https://maps.googleapis.com/maps/api/place/");

    private final Retrofit retrofit;

    public static GooglePlacesApiClient getInstance() {
        if (ourInstance == null) {
            ourInstance = new GooglePlacesApiClient();
        }
        return ourInstance;
    }

    private GooglePlacesApiClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(1, TimeUnit.MINUTES)
                .build();

        retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(PLACES_BASE_URL)
                .client(client)
                .build();
    }

    public LocationService getLocationService() {
        return retrofit.create(LocationService.class);
    }
}
