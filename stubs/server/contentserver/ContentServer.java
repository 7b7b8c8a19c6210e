// Stand-in for the fair's content server (test class path only): content version and package, app events, app-in-app page.
package contentserver;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves on localhost:8080, from the files it holds:
 * <ul>
 * <li>GET /content/&lt;name&gt;.json: {"version": "..."}, the content version of the package;</li>
 * <li>GET /content/&lt;name&gt;.zip: the package, &lt;name&gt;.sqlite3 built from the app's shipped
 * src/main/assets/content/&lt;name&gt;.sql plus this server's &lt;name&gt;_update.sql (newer
 * db_meta_info version, changed rows), and pages/: the shipped static pages, overlaid by this
 * server's pages/;</li>
 * <li>GET /content/appevents.json: the app events (appevents.json);</li>
 * <li>GET /appinapp/index.html: the app-in-app page (appinapp/index.html) listing the app events.</li>
 * </ul>
 * The database is built with the SQLite of Robolectric's Android, so the server runs inside a
 * Robolectric test.
 */
public class ContentServer {

    public static final int PORT = 8080;

    private static final File HOME = new File("stubs/server/contentserver");
    private static final File SHIPPED_CONTENT = new File("src/main/assets/content");

    private static HttpServer server;
    private static String builtName;
    private static byte[] builtPackage;
    private static String builtVersion;

    /**
     * Starts the server once; later calls do nothing. A server of an earlier test class loader
     * that holds the port is left serving.
     */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        } catch (BindException e) {
            return;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/content/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveContent(exchange);
            }
        });
        server.createContext("/appinapp/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveAppInApp(exchange);
            }
        });
        server.start();
    }

    private static void serveContent(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring("/content/".length());
        try {
            if (file.equals("appevents.json")) {
                send(exchange, 200, "application/json", Files.readAllBytes(new File(HOME, "appevents.json").toPath()));
            } else if (file.endsWith(".json") && hasContent(base(file))) {
                build(base(file));
                String json = new Gson().toJson(Map.of("version", builtVersion));
                send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
            } else if (file.endsWith(".zip") && hasContent(base(file))) {
                build(base(file));
                send(exchange, 200, "application/zip", builtPackage);
            } else {
                send(exchange, 404, "text/plain", ("no " + file).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void serveAppInApp(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring("/appinapp/".length());
        if (!file.equals("index.html")) {
            send(exchange, 404, "text/plain", ("no " + file).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String page = new String(Files.readAllBytes(new File(HOME, "appinapp/index.html").toPath()), StandardCharsets.UTF_8);
        send(exchange, 200, "text/html; charset=utf-8", page.replace("<!--APP_EVENTS-->", appEventItems()).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * One list item per app event: title, time, and the links that bookmark it and remove the
     * bookmark through the app's NativeSupport.
     */
    private static String appEventItems() throws IOException {
        String json = new String(Files.readAllBytes(new File(HOME, "appevents.json").toPath()), StandardCharsets.UTF_8);
        List<Map<String, Object>> events = new Gson().fromJson(json, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        StringBuilder items = new StringBuilder();
        for (Map<String, Object> event : events) {
            String id = String.valueOf(((Number) event.get("_id")).longValue());
            items.append("<li id=\"event-").append(id).append("\"><b>").append(escape(String.valueOf(event.get("title"))))
                    .append("</b><br>").append(when(String.valueOf(event.get("from")), String.valueOf(event.get("to")))).append("<br>")
                    .append("<a href=\"#\" onclick=\"NativeSupport.bmAdd('', '").append(id).append("'); return false;\">Merken</a> · ")
                    .append("<a href=\"#\" onclick=\"NativeSupport.bmDel('', '").append(id).append("'); return false;\">Nicht mehr merken</a></li>\n");
        }
        return items.toString();
    }

    /**
     * "2027-04-12 11:00:00" to "2027-04-12 12:00:00" as "12.04.2027, 11:00 – 12:00 Uhr".
     */
    private static String when(String from, String to) {
        return from.substring(8, 10) + "." + from.substring(5, 7) + "." + from.substring(0, 4) + ", "
                + from.substring(11, 16) + " – " + to.substring(11, 16) + " Uhr";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String base(String file) {
        return file.substring(0, file.lastIndexOf('.'));
    }

    private static boolean hasContent(String name) {
        return new File(SHIPPED_CONTENT, name + ".sql").isFile();
    }

    /**
     * Builds the package of the named content once: the database and the pages, zipped.
     */
    private static synchronized void build(String name) {
        if (name.equals(builtName)) {
            return;
        }
        try {
            File dir = Files.createTempDirectory("contentserver").toFile();
            File dbFile = new File(dir, name + ".sqlite3");
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            try {
                runScript(db, new File(SHIPPED_CONTENT, name + ".sql"));
                runScript(db, new File(HOME, name + "_update.sql"));
                Cursor cursor = db.rawQuery("SELECT db_version FROM db_meta_info", null);
                cursor.moveToFirst();
                builtVersion = cursor.getString(0);
                cursor.close();
            } finally {
                db.close();
            }

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            addEntry(zip, dbFile.getName(), dbFile);
            List<String> pages = new ArrayList<>();
            for (File pagesDir : new File[]{new File(HOME, "pages"), new File(SHIPPED_CONTENT, "pages")}) {
                File[] files = pagesDir.listFiles();
                for (File page : files == null ? new File[0] : files) {
                    if (!pages.contains(page.getName())) {
                        pages.add(page.getName());
                        addEntry(zip, "pages/" + page.getName(), page);
                    }
                }
            }
            zip.close();
            builtPackage = bytes.toByteArray();
            builtName = name;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the statements of an SQL file, each ending with ";" at the end of a line outside a
     * quoted text; lines starting with "--" are comments.
     */
    private static void runScript(SQLiteDatabase db, File script) throws IOException {
        StringBuilder statement = new StringBuilder();
        for (String line : Files.readAllLines(script.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().startsWith("--") || (statement.length() == 0 && line.trim().isEmpty())) {
                continue;
            }
            statement.append(line).append('\n');
            if (line.trim().endsWith(";") && statement.chars().filter(c -> c == '\'').count() % 2 == 0) {
                db.execSQL(statement.toString());
                statement.setLength(0);
            }
        }
    }

    private static void addEntry(ZipOutputStream zip, String name, File file) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(Files.readAllBytes(file.toPath()));
        zip.closeEntry();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
