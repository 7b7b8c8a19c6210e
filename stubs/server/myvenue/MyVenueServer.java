// Stand-in for the MyVenue sign-in service (login and the user's tickets), for tests and the start command.
package myvenue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

/**
 * Serves on localhost:8081 the accounts of accounts.json (beside this file):
 * GET /login answers the account's user (without password and tickets), GET /tickets its tickets;
 * both need the account's Basic authentication and answer 401 otherwise.
 */
public class MyVenueServer {

    public static final int PORT = 8081;

    public static final File ACCOUNTS = new File("stubs/server/myvenue/accounts.json");

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/login", new AccountHandler(false));
        server.createContext("/tickets", new AccountHandler(true));
        server.start();
    }

    private static class AccountHandler implements HttpHandler {

        private final boolean tickets;

        AccountHandler(boolean tickets) {
            this.tickets = tickets;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            JsonObject account = findAccount(exchange.getRequestHeaders().getFirst("Authorization"));
            if (account == null) {
                send(exchange, 401, "{\"error\": \"credentials incorrect\"}");
            } else if (tickets) {
                send(exchange, 200, account.get("tickets").toString());
            } else {
                JsonObject user = account.deepCopy();
                user.remove("password");
                user.remove("tickets");
                send(exchange, 200, user.toString());
            }
        }
    }

    /**
     * The account whose userName and password the Basic authorization header carries, or null.
     */
    static JsonObject findAccount(String authorization) throws IOException {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = credentials.indexOf(':');
        if (colon < 0) {
            return null;
        }
        String userName = credentials.substring(0, colon);
        String password = credentials.substring(colon + 1);
        String json = new String(Files.readAllBytes(ACCOUNTS.toPath()), StandardCharsets.UTF_8);
        for (JsonElement element : new Gson().fromJson(json, JsonArray.class)) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("userName").getAsString().equalsIgnoreCase(userName)
                    && account.get("password").getAsString().equals(password)) {
                return account;
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
