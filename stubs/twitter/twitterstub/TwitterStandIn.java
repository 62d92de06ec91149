// Stand-in for Twitter's REST API, which can't be reached here. A small working server on the
// JDK's built-in HTTP server that answers the two calls TwitterUpdate makes through twitter4j:
// POST statuses/update.json stores the status (in memory) with its real post time, and
// GET statuses/user_timeline.json returns the stored ones, newest first, in Twitter's JSON.
// It listens at the address of the setting twitter4j.restBaseURL (the one that points twitter4j
// here), e.g. java -Dtwitter4j.restBaseURL=http://127.0.0.1:18099/1.1/ twitterstub.TwitterStandIn
package twitterstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class TwitterStandIn {

    /**
     * Set once binding succeeds; it stays null when the port was already taken, so a later start
     * tries to bind again.
     */
    private static HttpServer running;

    /**
     * Kept in post order, so entry i has id i+1 and the last entry is the newest; guarded by
     * locking the list itself.
     */
    private final List<String[]> statuses = new ArrayList<String[]>(); // {id, created_at, text}

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Twitter stand-in listening at " + System.getProperty("twitter4j.restBaseURL"));
    }

    /** Starts the server at the address of twitter4j.restBaseURL, once for this JVM. */
    public static synchronized void start() throws IOException {
        if (running != null)
            return;
        // The setting is required, and its path must end in a slash, because the handler paths are
        // appended straight to it.
        URI base = URI.create(System.getProperty("twitter4j.restBaseURL"));
        final TwitterStandIn api = new TwitterStandIn();
        try {
            running = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        } catch (BindException alreadyServed) {
            return;
        }
        running.createContext(base.getPath() + "statuses/update.json", exchange -> api.update(exchange));
        running.createContext(base.getPath() + "statuses/user_timeline.json", exchange -> api.timeline(exchange));
        running.start();
    }

    private void update(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}");
            return;
        }
        // The status comes from the form-encoded body; a missing or empty one gets Twitter's 403
        // with code 170.
        String text = form(read(exchange.getRequestBody())).get("status");
        if (text == null || text.isEmpty()) {
            reply(exchange, 403, "{\"errors\":[{\"code\":170,\"message\":\"Missing required parameter: status.\"}]}");
            return;
        }
        // Built per request because SimpleDateFormat is not thread-safe; US English and UTC give
        // Twitter's created_at shape with a +0000 offset.
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String[] status;
        synchronized (statuses) {
            // The id is taken inside the lock, so two posts can never share one; the first post
            // gets 1.
            status = new String[] { String.valueOf(statuses.size() + 1), format.format(new Date()), text };
            statuses.add(status);
        }
        reply(exchange, 200, json(status));
    }

    private void timeline(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String count = query == null ? null : form(query).get("count");
        // Defaults to 20; a non-numeric count throws NumberFormatException out of the handler.
        int limit = count == null ? 20 : Integer.parseInt(count);
        StringBuilder out = new StringBuilder("[");
        synchronized (statuses) {
            // statuses.size() - i counts the entries taken so far; with 5 stored and count 2,
            // indexes 4 then 3 are sent, newest first, and a count of 0 gives [].
            for (int i = statuses.size() - 1; i >= 0 && statuses.size() - i <= limit; i--)
                out.append(out.length() > 1 ? "," : "").append(json(statuses.get(i)));
        }
        reply(exchange, 200, out.append("]").toString());
    }

    /**
     * Escapes & before < and > so that the entities it adds are not escaped twice, then quotes the
     * text as a JSON string.
     */
    private static String json(String[] status) {
        // Twitter sends a status's text HTML-escaped; twitter4j unescapes it.
        String text = status[2].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\')
                quoted.append('\\').append(c);
            else if (c < 0x20)
                quoted.append(String.format("\\u%04x", (int) c));
            else
                quoted.append(c);
        }
        return "{\"id\":" + status[0] + ",\"id_str\":\"" + status[0] + "\",\"created_at\":\"" + status[1]
                + "\",\"text\":" + quoted.append('"') + ",\"truncated\":false}";
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        // Splits before decoding, so an encoded %26 stays inside its value; pairs with no = or an
        // empty key are dropped, and a repeated key keeps its last value.
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
            bytes.write(buffer, 0, n);
        return new String(bytes.toByteArray(), "UTF-8");
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        // The exact length is declared up front; every body here is non-empty, which matters
        // because 0 would mean a chunked reply.
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
