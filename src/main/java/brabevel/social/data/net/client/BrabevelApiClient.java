/*
 * Builds one shared Retrofit instance and hands out proxies for the backend service interfaces.
 * Every request passes through HeaderInterceptor, which adds Accept and client-id headers, plus a
 * session header once an access token is stored. Responses with a zero-length body become null
 * before Gson sees them, so typed callbacks get a null body. The base URL comes from the
 * brabevel.api.url system property when it is set, and from the built-in default otherwise.
 */
package brabevel.social.data.net.client;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import brabevel.social.data.net.service.AuthService;
import brabevel.social.data.net.service.CommonDataService;
import brabevel.social.data.net.service.ContactService;
import brabevel.social.data.net.service.EventService;
import brabevel.social.data.net.service.MessagesService;
import brabevel.social.data.net.service.RegistrationService;
import brabevel.social.data.net.service.UserService;
import brabevel.social.data.net.service.UtilsService;
import brabevel.social.utils.DeviceUuidFactory;
import brabevel.social.utils.Logger;
import brabevel.social.utils.StorageUtil;

public class BrabevelApiClient {

    private static BrabevelApiClient ourInstance;
    /**
     * Read once, when the class loads. Retrofit rejects a base URL whose path does not end in a
     * slash, so a value set through the property needs a trailing slash as well.
     */
    private static final String BRABEVEL_BASE_URL = System.getProperty("brabevel.api.url", "https://backend.example/api/v1/");
    public static final String SOCKET_URL = "https://backend.example:8000/";

    private Retrofit retrofit;

    /**
     * Builds the client on the first call and returns the same instance after that, so all
     * services share one OkHttpClient and its connection pool.
     */
    public static BrabevelApiClient getInstance() {
        if (ourInstance == null){
            ourInstance = new BrabevelApiClient();
        }
        return ourInstance;
    }

    private final OkHttpClient client;

    private BrabevelApiClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // NONE level keeps headers and bodies of calls out of the device log.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Application interceptors run in the order they are added, so the logging interceptor
        // sees each request before HeaderInterceptor attaches its headers. Only the connect
        // timeout is raised, to one minute; read and write timeouts keep OkHttp's defaults.
        client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(new HeaderInterceptor())
                .connectTimeout(1, TimeUnit.MINUTES)
                .build();

        // Converter factories are tried in order, so NullOnEmptyConverterFactory wraps every
        // response body conversion and hands the non-empty ones to the Gson converter registered
        // after it.
        retrofit = new Retrofit.Builder()
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(BRABEVEL_BASE_URL)
                .client(client)
                .build();
    }

    private static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            final Request original = chain.request();

            // The token and device id are read again on every request, so a login or logout takes
            // effect on the next call without rebuilding the client.
            String sessionToken = StorageUtil.getAccessToken();
            String clientId = new DeviceUuidFactory().getDeviceUuid().toString();

            Logger.i("clientId: " + clientId);

            // Without a stored token the session header is left out entirely rather than sent
            // empty. header() replaces any earlier value that has the same name.
            if(sessionToken != null) {
                return chain.proceed(original.newBuilder()
                        .header("Accept", "text/json")
                        .header("client-id", clientId)
                        .header("session", sessionToken)
                        .build());
            } else {
                return chain.proceed(original.newBuilder()
                        .header("Accept", "text/json")
                        .header("client-id", clientId)
                        .build());
            }
        }
    }

    /**
     * Each getter asks Retrofit for a proxy of one service interface. All proxies share this
     * client's base URL, interceptors and converters.
     */
    public AuthService getAuthService() {
        return retrofit.create(AuthService.class);
    }

    public CommonDataService getCommonDataService() {
        return retrofit.create(CommonDataService.class);
    }

    public RegistrationService getRegistrationService() {
        return retrofit.create(RegistrationService.class);
    }

    public ContactService getContactService() {
        return retrofit.create(ContactService.class);
    }

    public UserService getUserService() {
        return retrofit.create(UserService.class);
    }

    public UtilsService getUtilsService() {
        return retrofit.create(UtilsService.class);
    }

    public EventService getEventService() {
        return retrofit.create(EventService.class);
    }

    public MessagesService getMessagesService() {
        return retrofit.create(MessagesService.class);
    }

    public class NullOnEmptyConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            // nextResponseBodyConverter skips this factory and returns the next one able to handle
            // the type, which is the Gson converter here.
            final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
            return new Converter<ResponseBody, Object>() {
                @Override public Object convert(ResponseBody body) throws IOException {
                    // Only a known length of zero short-circuits to null. A length of -1 (unknown,
                    // for example a chunked body) still goes through Gson.
                    if (body.contentLength() == 0) return null;
                    return delegate.convert(body);
                }
            };
        }
    }

}
