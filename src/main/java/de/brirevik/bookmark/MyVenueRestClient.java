package de.brirevik.bookmark;

import android.content.Context;
import android.util.Base64;

import de.brirevik.DmagApp;
import de.brirevik.config.Config;
import de.brirevik.data.model.User;

import java.nio.charset.StandardCharsets;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Header;

/**
 * Client of the MyVenue service, the user account service (settings: myVenueUrl).
 */
public class MyVenueRestClient {

    /**
     * The calls of the MyVenue service. Each one authenticates with the Basic token of
     * {@link #getBasicAuthToken(String, String)}.
     */
    public interface MyVenueService {

        /**
         * Answers the user of the account, or HTTP 401 for wrong credentials.
         */
        @GET("/login")
        void login(@Header("Authorization") String authToken, Callback<User> callback);
    }

    private static MyVenueRestClient instance;

    private final MyVenueService service;

    private MyVenueRestClient(Context context) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Config.instance(context).getSettings().myVenueUrl)
                .build();
        service = restAdapter.create(MyVenueService.class);
    }

    public static MyVenueRestClient instance() {
        if (instance == null) {
            instance = new MyVenueRestClient(DmagApp.context);
        }
        return instance;
    }

    public MyVenueService getService() {
        return service;
    }

    /**
     * The value of the Authorization header for HTTP Basic authentication:
     * "Basic " + base64("user:password").
     */
    public static String getBasicAuthToken(String user, String password) {
        String credentials = user + ":" + password;
        return "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
