// Stand-in for the app's REST backend and its update host, which can't be had here: a small working
// server on 127.0.0.1 that answers every endpoint of rest/ApiInterface under /api/, plus /version.json
// and the media files, from stubs/backend/data.json. What clients change (users, follows, USSD
// sessions, posts, deleted messages) is kept in memory for the server's life.
package com.telvefen.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    private static final Path DIR = Paths.get("stubs", "backend");

    /** The data file as loaded, changed in place by the requests. */
    public final JsonObject data;
    /** Each request as "METHOD /path?query", in arrival order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;
    /** USSD sessions by sessionId: the menu nodes walked so far, the current one on top. */
    private final Map<String, Deque<JsonObject>> sessions = new ConcurrentHashMap<>();
    private final JsonArray posts = new JsonArray();

    private Backend(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on the given port, 0 for a free one. */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(port);
        backend.server.start();
        return backend;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            route(exchange, exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
        } catch (RuntimeException e) {
            send(exchange, 500, message(false, "Server error: " + e));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange ex, String method, String path, String body) throws IOException {
        if (path.equals("/version.json")) {
            JsonObject version = data.getAsJsonObject("version").deepCopy();
            version.addProperty("apk_url", url(version.get("apk_url").getAsString()));
            send(ex, 200, version);
            return;
        }
        if (path.startsWith("/media/") && !path.contains("..") && Files.isRegularFile(DIR.resolve(path.substring(1)))) {
            byte[] bytes = Files.readAllBytes(DIR.resolve(path.substring(1)));
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            return;
        }
        String route = method + " " + (path.startsWith("/api/") ? path.substring(5) : path);
        Matcher m;
        if (route.equals("GET companies")) {
            send(ex, 200, data.getAsJsonArray("companies"));
        } else if (route.equals("GET companies/search")) {
            String query = decode(ex.getRequestURI().getRawQuery()).getOrDefault("query", "").toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonElement c : data.getAsJsonArray("companies")) {
                if (name(c).toLowerCase().contains(query)) found.add(c);
            }
            send(ex, 200, found);
        } else if (route.equals("GET companies/grouped")) {
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonElement c : data.getAsJsonArray("companies")) {
                String category = c.getAsJsonObject().get("category").getAsString();
                groups.computeIfAbsent(category, title -> {
                    JsonObject group = new JsonObject();
                    group.addProperty("title", title);
                    group.add("companies", new JsonArray());
                    return group;
                }).getAsJsonArray("companies").add(c);
            }
            send(ex, 200, new Gson().toJsonTree(groups.values()));
        } else if ((m = match("GET companies/(-?\\d+)", route)) != null) {
            JsonArray notFollowed = new JsonArray();
            for (JsonElement c : data.getAsJsonArray("companies")) {
                if (!follows(m.group(1)).contains(c.getAsJsonObject().get("id"))) notFollowed.add(c);
            }
            send(ex, 200, notFollowed);
        } else if (route.equals("GET smartsliders")) {
            send(ex, 200, data.getAsJsonArray("sliders"));
        } else if ((m = match("GET smartstatus/feed/(-?\\d+)", route)) != null) {
            JsonArray feed = new JsonArray();
            for (JsonElement id : follows(m.group(1))) {
                if (data.getAsJsonObject("statuses").has(id.getAsString())) {
                    JsonObject item = new JsonObject();
                    item.add("company", company(id.getAsString()));
                    feed.add(item);
                }
            }
            send(ex, 200, feed);
        } else if ((m = match("GET smartstatus/([^/]+)", route)) != null) {
            if (company(m.group(1)) == null) {
                send(ex, 404, message(false, "Company not found"));
            } else {
                JsonElement statuses = data.getAsJsonObject("statuses").get(m.group(1));
                send(ex, 200, statuses != null ? statuses : new JsonArray());
            }
        } else if (route.equals("POST follow-company")) {
            Map<String, String> form = decode(body);
            JsonObject company = company(form.get("company_id"));
            if (company == null) {
                send(ex, 404, message(false, "Company not found"));
                return;
            }
            JsonArray followed = follows(form.get("user_id"));
            if (!followed.contains(company.get("id"))) followed.add(company.get("id"));
            data.getAsJsonObject("follows").add(form.get("user_id"), followed);
            send(ex, 200, message(true, "You are now following " + name(company)));
        } else if (route.equals("POST register_telvefen_user")) {
            register(ex, JsonParser.parseString(utf8(body)).getAsJsonObject());
        } else if (route.equals("POST login_telvefen_user")) {
            JsonObject login = JsonParser.parseString(utf8(body)).getAsJsonObject();
            for (JsonElement u : data.getAsJsonArray("users")) {
                JsonObject user = u.getAsJsonObject();
                if (user.get("email").equals(login.get("email")) && user.get("password").equals(login.get("password"))) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("access_token", UUID.randomUUID().toString());
                    JsonObject shown = user.deepCopy();
                    shown.remove("password");
                    answer.add("user", shown);
                    send(ex, 200, answer);
                    return;
                }
            }
            send(ex, 401, message(false, "Invalid email or password"));
        } else if (route.equals("POST ussd") || route.equals("POST send-ussd")) {
            send(ex, 200, ussd(decode(body)));
        } else if ((m = match("GET users/(-?\\d+)/messages", route)) != null) {
            JsonObject answer = new JsonObject();
            JsonElement messages = data.getAsJsonObject("messages").get(m.group(1));
            answer.add("messages", messages != null ? messages : new JsonArray());
            send(ex, 200, answer);
        } else if ((m = match("DELETE messages/(\\d+)", route)) != null) {
            for (Map.Entry<String, JsonElement> user : data.getAsJsonObject("messages").entrySet()) {
                for (JsonElement message : user.getValue().getAsJsonArray()) {
                    if (message.getAsJsonObject().get("id").getAsString().equals(m.group(1))) {
                        user.getValue().getAsJsonArray().remove(message);
                        ex.sendResponseHeaders(204, -1);
                        return;
                    }
                }
            }
            send(ex, 404, message(false, "Message not found"));
        } else if (route.equals("POST posts/create") || route.equals("POST posts/create-single")) {
            createPost(ex, body);
        } else {
            send(ex, 404, message(false, "No route for " + route));
        }
    }

    private void register(HttpExchange ex, JsonObject user) throws IOException {
        JsonObject errors = new JsonObject();
        for (String field : new String[]{"username", "phone_no", "email", "password"}) {
            if (!user.has(field) || user.get(field).getAsString().trim().isEmpty()) {
                error(errors, field, "The " + field.replace('_', ' ') + " field is required.");
            }
        }
        for (JsonElement u : data.getAsJsonArray("users")) {
            for (String field : new String[]{"username", "email"}) {
                if (u.getAsJsonObject().get(field).equals(user.get(field))) {
                    error(errors, field, "The " + field + " has already been taken.");
                }
            }
        }
        if (!Objects.equals(user.get("password"), user.get("password_confirmation"))) {
            error(errors, "password_confirmation", "The password confirmation does not match.");
        }
        if (errors.size() > 0) {
            JsonObject answer = message(false, "The given data was invalid.");
            answer.add("errors", errors);
            send(ex, 422, answer);
            return;
        }
        JsonArray users = data.getAsJsonArray("users");
        user.remove("password_confirmation");
        user.addProperty("id", users.size() + 1);
        user.addProperty("avatar", "");
        users.add(user);
        send(ex, 201, message(true, "Registered successfully"));
    }

    /** Multipart title, description, company_id and images: stores the post and counts its images. */
    private void createPost(HttpExchange ex, String body) throws IOException {
        String boundary = ex.getRequestHeaders().getFirst("Content-Type").replaceAll(".*boundary=", "");
        JsonObject post = new JsonObject();
        int images = 0;
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find()) continue;
            if (part.substring(0, split).contains("filename=")) {
                images++;
            } else {
                String value = part.substring(split + 4).replaceAll("\r\n$", "");
                post.addProperty(name.group(1), utf8(value));
            }
        }
        if (!post.has("title") || post.get("title").getAsString().trim().isEmpty()) {
            send(ex, 422, message(false, "The title field is required."));
            return;
        }
        post.addProperty("id", posts.size() + 1);
        post.addProperty("images", images);
        posts.add(post);
        send(ex, 201, message(true, "Post " + post.get("id") + " created with " + images + " image(s)"));
    }

    /**
     * The first input of a session is a service code that opens its menu; each later input picks
     * an option of the current node, goes back, or answers the node's input prompt.
     */
    private JsonObject ussd(Map<String, String> form) {
        String sessionId = form.get("sessionId");
        String input = form.getOrDefault("input", "").trim();
        Deque<JsonObject> trail = sessions.get(sessionId);
        JsonObject node;
        if (trail == null) {
            JsonElement service = data.getAsJsonObject("menus").get(input);
            if (service == null) return menu("Unknown service code " + input + ".", null);
            node = service.getAsJsonObject();
            if (node.has("nearest")) return nearest(node.get("nearest").getAsString(), form);
            trail = new ArrayDeque<>();
            sessions.put(sessionId, trail);
        } else {
            JsonObject current = trail.peek();
            JsonObject picked = null;
            for (JsonElement option : current.getAsJsonArray("options")) {
                if (option.getAsJsonObject().get("code").getAsString().equals(input)) picked = option.getAsJsonObject();
            }
            if (picked != null && picked.has("back")) {
                trail.pop();
                return menu(trail.peek().get("response").getAsString(), trail.peek().getAsJsonArray("options"));
            } else if (picked != null) {
                node = picked.getAsJsonObject("next");
            } else if (current.has("input") && input.matches(current.getAsJsonObject("input").get("pattern").getAsString())) {
                node = current.getAsJsonObject("input").getAsJsonObject("next");
            } else {
                return menu("Invalid option " + input + ". " + current.get("response").getAsString(), current.getAsJsonArray("options"));
            }
        }
        if (node.has("options")) {
            trail.push(node);
        } else {
            sessions.remove(sessionId);
        }
        return menu(node.get("response").getAsString(), node.getAsJsonArray("options"));
    }

    /** The place of the given list nearest to the caller's latitude and longitude, and how far it is. */
    private JsonObject nearest(String places, Map<String, String> form) {
        if (!form.containsKey("latitude") || !form.containsKey("longitude")) {
            return menu("This service needs your location.", null);
        }
        double lat = Double.parseDouble(form.get("latitude"));
        double lon = Double.parseDouble(form.get("longitude"));
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement p : data.getAsJsonArray(places)) {
            JsonObject place = p.getAsJsonObject();
            double dLat = Math.toRadians(place.get("latitude").getAsDouble() - lat);
            double dLon = Math.toRadians(place.get("longitude").getAsDouble() - lon);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(place.get("latitude").getAsDouble())) * Math.pow(Math.sin(dLon / 2), 2);
            double km = 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
            if (km < bestKm) {
                bestKm = km;
                best = place;
            }
        }
        return menu(String.format(Locale.US, "Nearest: %s, %.1f km away.", name(best), bestKm), null);
    }

    private static JsonObject menu(String response, JsonArray options) {
        JsonObject menu = new JsonObject();
        menu.addProperty("response", response);
        JsonArray shown = new JsonArray();
        if (options != null) {
            for (JsonElement option : options) {
                JsonObject o = new JsonObject();
                o.add("code", option.getAsJsonObject().get("code"));
                o.add("text", option.getAsJsonObject().get("text"));
                shown.add(o);
            }
        }
        menu.add("options", shown);
        menu.addProperty("isTerminal", shown.size() == 0);
        return menu;
    }

    private JsonArray follows(String userId) {
        JsonElement followed = data.getAsJsonObject("follows").get(userId);
        return followed != null ? followed.getAsJsonArray() : new JsonArray();
    }

    private JsonObject company(String id) {
        for (JsonElement c : data.getAsJsonArray("companies")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(id)) return c.getAsJsonObject();
        }
        return null;
    }

    private static String name(JsonElement item) {
        return item.getAsJsonObject().get("name").getAsString();
    }

    private static Matcher match(String regex, String route) {
        Matcher m = Pattern.compile(regex).matcher(route);
        return m.matches() ? m : null;
    }

    private static void error(JsonObject errors, String field, String text) {
        if (!errors.has(field)) errors.add(field, new JsonArray());
        errors.getAsJsonArray(field).add(text);
    }

    private static JsonObject message(boolean success, String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("message", text);
        return answer;
    }

    /** Bodies are read byte for byte as ISO-8859-1; this reads their text as the UTF-8 it is. */
    private static String utf8(String bytes) {
        return new String(bytes.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static Map<String, String> decode(String form) {
        Map<String, String> fields = new HashMap<>();
        if (form == null || form.isEmpty()) return fields;
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    private static void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
