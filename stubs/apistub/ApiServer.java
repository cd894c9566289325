/*
 * STAND-IN for the micro-blogging XML API server that the MIDlet's tasks call (not the real one).
 * A small HTTP server on 127.0.0.1: users come from a plain data file (stubs/users.txt, one
 * "screen_name:password:Full Name" a line); statuses, direct messages and follows live in memory.
 * Every call but the profile pictures needs HTTP Basic credentials of a known user, else 401.
 *
 *   java -cp target/classes apistub.ApiServer PORT stubs/users.txt    (PORT 0 picks a free one)
 */
package apistub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class ApiServer {

    private static final int FOLLOWERS_PAGE = 2;

    private static final class User {
        int id;
        String screenName, password, name;
        final Set<String> follows = new HashSet<>();
    }

    private static final class Post {
        long id;
        Date created;
        String author, recipient, text;
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    /**
     * Statuses and direct messages live only in these lists and are lost once the server stops,
     * unlike the real service, which keeps them.
     */
    private final List<Post> statuses = new ArrayList<>();
    private final List<Post> messages = new ArrayList<>();
    private long nextId = 1;
    private final HttpServer server;
    private final String root;

    public static void main(String[] args) throws IOException {
        ApiServer api = new ApiServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("API stand-in listening on " + api.root());
    }

    /** Starts the server on 127.0.0.1:port (0 for a free one), users read from usersFile. */
    public ApiServer(int port, String usersFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(usersFile), StandardCharsets.UTF_8)) {
            String[] f = line.split(":", 3);
            if (f.length < 3 || line.startsWith("#")) continue;
            User u = new User();
            u.screenName = f[0].trim();
            u.password = f[1].trim();
            u.name = f[2].trim();
            u.id = users.size() + 1;
            users.put(u.screenName, u);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address the MIDlet's api.root points at, ending in "/". */
    public String root() {
        return root;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                // Any address under /images/ gets the same blank black 32 by 32 PNG, with no
                // credentials needed and no check that the name exists, where the real service
                // serves each user's own picture.
                reply(ex, 200, "image/png", blankPng());
                return;
            }
            User me = authenticate(ex.getRequestHeaders().getFirst("Authorization"));
            if (me == null) {
                reply(ex, 401, "text/plain", "Could not authenticate you.".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> form = parseForm(ex);
            String xml = route(ex.getRequestMethod(), path, me, form, form.get("page"));
            if (xml == null) {
                reply(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                reply(ex, 200, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml)
                        .getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    /** The answer for one authenticated call, or null for an unknown address or name. */
    private String route(String method, String path, User me, Map<String, String> form, String page) {
        if (method.equals("POST") && path.equals("/statuses/update.xml")) {
            Post p = store(statuses, me.screenName, null, form.get("status"));
            return statusXml(p);
        }
        if (method.equals("POST") && path.equals("/direct_messages/new.xml")) {
            if (!users.containsKey(form.get("user"))) return null;
            return messageXml(store(messages, me.screenName, form.get("user"), form.get("text")));
        }
        if (method.equals("POST") && path.startsWith("/friendships/create/") && path.endsWith(".xml")) {
            User other = users.get(path.substring("/friendships/create/".length(), path.length() - 4));
            if (other == null) return null;
            me.follows.add(other.screenName);
            return userXml(other);
        }
        StringBuilder sb = new StringBuilder();
        if (path.equals("/direct_messages.xml")) {
            sb.append("<direct-messages type=\"array\">\n");
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).recipient.equals(me.screenName)) sb.append(messageXml(messages.get(i)));
            }
            return sb.append("</direct-messages>\n").toString();
        }
        if (path.equals("/statuses/followers.xml")) {
            List<User> followers = new ArrayList<>();
            for (User u : users.values()) {
                if (u.follows.contains(me.screenName)) followers.add(u);
            }
            int from = FOLLOWERS_PAGE * (page == null ? 0 : Integer.parseInt(page.trim()));
            sb.append("<users type=\"array\">\n");
            for (int i = Math.max(from, 0); i < Math.min(from + FOLLOWERS_PAGE, followers.size()); i++) {
                sb.append(userXml(followers.get(i)));
            }
            return sb.append("</users>\n").toString();
        }
        String name = null;
        if (path.equals("/statuses/user_timeline.xml")) {
            name = form.getOrDefault("screen_name", "");
            if (!users.containsKey(name)) return null;
        } else if (!path.equals("/statuses/friends_timeline.xml") && !path.equals("/statuses/mentions.xml")) {
            return null;
        }
        sb.append("<statuses type=\"array\">\n");
        for (int i = statuses.size() - 1; i >= 0; i--) {
            Post p = statuses.get(i);
            boolean shown;
            if (name != null) {
                shown = p.author.equals(name);
            } else if (path.equals("/statuses/mentions.xml")) {
                shown = p.text.toLowerCase(Locale.ROOT).contains("@" + me.screenName.toLowerCase(Locale.ROOT));
            } else {
                shown = p.author.equals(me.screenName) || me.follows.contains(p.author);
            }
            if (shown) sb.append(statusXml(p));
        }
        return sb.append("</statuses>\n").toString();
    }

    private Post store(List<Post> list, String author, String recipient, String text) {
        Post p = new Post();
        p.id = nextId++;
        p.created = new Date();
        p.author = author;
        p.recipient = recipient;
        p.text = text == null ? "" : text;
        list.add(p);
        return p;
    }

    private User authenticate(String header) {
        if (header == null || !header.startsWith("Basic ")) return null;
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = pair.indexOf(':');
        User u = colon < 0 ? null : users.get(pair.substring(0, colon));
        return u != null && u.password.equals(pair.substring(colon + 1)) ? u : null;
    }

    /** The form fields of the body and of the query string, percent-decoded. */
    private static Map<String, String> parseForm(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        for (String part : (body + "&" + (query == null ? "" : query)).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private String statusXml(Post p) {
        // The source is always web, whichever client posted, whereas the real service names the
        // posting client.
        return "<status>\n<created_at>" + date(p.created) + "</created_at>\n<id>" + p.id + "</id>\n<text>"
                + escape(p.text) + "</text>\n<source>web</source>\n" + userXml(users.get(p.author)) + "</status>\n";
    }

    private String messageXml(Post p) {
        return "<direct_message>\n<id>" + p.id + "</id>\n<text>" + escape(p.text) + "</text>\n<created_at>"
                + date(p.created) + "</created_at>\n<sender_screen_name>" + p.author
                + "</sender_screen_name>\n<recipient_screen_name>" + p.recipient
                + "</recipient_screen_name>\n</direct_message>\n";
    }

    private String userXml(User u) {
        return "<user>\n<id>" + u.id + "</id>\n<name>"
                + escape(u.name) + "</name>\n<screen_name>" + u.screenName + "</screen_name>\n<profile_image_url>"
                + root + "images/" + u.screenName + ".png</profile_image_url>\n</user>\n";
    }

    private static String date(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    /** XML-escapes the text; characters past ASCII become numeric entities. */
    private static String escape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default:
                    if (c > 126) sb.append("&#").append((int) c).append(';');
                    else sb.append(c);
            }
        }
        return sb.toString();
    }

    private static byte[] blankPng() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(32, 32, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (code == 401) ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"API stand-in\"");
        ex.sendResponseHeaders(code, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
    }
}
