package de.brirevik.ticket;

import android.content.Context;

import de.brirevik.bookmark.MyVenueRestClient;
import de.brirevik.config.Config;
import de.brirevik.config.Settings;
import de.brirevik.data.dao.TicketDao;
import de.brirevik.data.model.Session;
import de.brirevik.data.model.Ticket;
import de.brirevik.data.util.Logs;

import java.util.List;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;

/**
 * Fetches the tickets of the logged-in user from the ticket service (settings: ticketSettings)
 * and stores them in TicketDao.
 */
public class TicketService {

    public static final String TAG = TicketService.class.getSimpleName();

    interface TicketApi {
        @GET("/{ticketListUrl}")
        List<Ticket> getTickets(@Header("Authorization") String authToken, @Path(value = "ticketListUrl", encode = false) String ticketListUrl);
    }

    private static TicketService instance;

    private final Context context;

    private final TicketApi api;

    private final String ticketListUrl;

    private TicketService(Context context) {
        this.context = context;
        Settings.TicketSettings ticketSettings = Config.instance(context).getSettings().ticketSettings;
        ticketListUrl = ticketSettings.ticketListUrl;
        api = new RestAdapter.Builder().setEndpoint(ticketSettings.baseUrl).build().create(TicketApi.class);
    }

    public static TicketService getInstance(Context context) {
        if (instance == null) {
            instance = new TicketService(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Replaces the stored tickets with the user's tickets on the service. Runs on the caller's
     * thread; when the service can't be reached the stored tickets stay as they are.
     */
    public void synchronize() {
        Session session = Session.instance(context);
        try {
            List<Ticket> tickets = api.getTickets(MyVenueRestClient.getBasicAuthToken(session.getUserName(), session.getPassword()), ticketListUrl);
            TicketDao.instance(context).replaceTickets(tickets);
        } catch (RetrofitError e) {
            Logs.e(TAG, "ticket synchronization failed: " + e.getMessage());
        }
    }
}
