package de.brirevik.util;

import android.app.Activity;

import de.brirevik.data.model.Session;
import de.brirevik.data.util.Logs;
import de.brirevik.ticket.TicketService;

/**
 * The work after a successful login. Runs off the main thread.
 */
public class LoginUtil {

    /**
     * Stores the credentials in the session and fetches the user's tickets.
     *
     * @return false if the credentials could not be stored
     */
    public static boolean onLoginSuccessful(String userName, String password, Activity activity) {
        try {
            Session.instance(activity).setCredentials(userName, password);
        } catch (RuntimeException e) {
            Logs.e(e);
            return false;
        }
        TicketService.getInstance(activity).synchronize();
        return true;
    }
}
