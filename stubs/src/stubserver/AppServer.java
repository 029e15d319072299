// Stand-in for the app's own server, for loopback only: it answers every call ApiManger makes,
// computed from the request and from the JSON data files in its data folder (stubs/data). Users
// and orders live in memory for as long as the server runs.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves JSON over HTTP on the loopback address: handle passes each exchange to route, which picks
 * a handler by path, and every handler returns an Answer that handle writes out with its status.
 * Account and order calls read a JSON object body through form, lookups read the URL query, and
 * the image call reads the raw body. Any RuntimeException from a handler, including the one
 * required throws for a missing field, becomes a 400 carrying its message. users, orders and
 * images are concurrent maps, and lastId numbers both users and orders from one shared sequence.
 */
public class AppServer {

    /**
     * One Gson serves every request thread; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    private final File dataDir;
    private final HttpServer server;
    /**
     * Keyed by email; each stored user keeps its password, which account removes from what is
     * sent.
     */
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /**
     * Keyed by order id, such as order_vasthu_1003; uploadImage accepts an image only for an id
     * found here.
     */
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    /**
     * One plan per order id; a second upload for the same order replaces the first.
     */
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    /**
     * Incremented before each use, so the first number given out is 1001; user ids and order
     * numbers draw from this same counter.
     */
    private final AtomicInteger lastId = new AtomicInteger(1000);

    public AppServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        // Binds only the loopback address; a backlog of 0 leaves the queue length to the system
        // default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // The root context receives every path, and route does the dispatch.
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        // A delay of 0 closes the server at once, without waiting for exchanges in progress.
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            answer = route(exchange);
        } catch (RuntimeException e) {
            // A handler's RuntimeException, such as the one required throws or a JSON parse error,
            // still gets a JSON answer, with status 400.
            answer = error(400, "Bad request: " + e.getMessage());
        }
        // The JSON text is never empty (at least {} or null), so the length passed below is never
        // 0, which sendResponseHeaders would take as chunked.
        byte[] body = GSON.toJson(answer.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Answer route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String[] parts = path.split("/");
        // For /vasthu/order_vasthu_1003/image, split gives ["", "vasthu", "order_vasthu_1003",
        // "image"], so parts[2] is the order id.
        if (parts.length == 4 && parts[1].equals("vasthu") && parts[3].equals("image")) {
            return uploadImage(parts[2], readBytes(exchange.getRequestBody()));
        }
        // Paths must match exactly; a trailing slash or an extra segment falls to the 404 default.
        switch (path) {
            case "/register": return register(form(exchange));
            case "/login": return login(form(exchange));
            case "/google-login": return googleLogin(form(exchange));
            case "/forgot-password": return forgotPassword(form(exchange));
            case "/app-info": return ok(data("appinfo.json"));
            case "/panchangam": return panchangam();
            case "/daily-prediction": return dailyPrediction(query);
            case "/nakshathrams": return ok(data("nakshathrams.json"));
            case "/locations": return locations();
            case "/states": return states(query.get("country"));
            case "/currency": return currency(query.get("country"));
            case "/porutham": return order(form(exchange), "porutham");
            case "/vasthu": return order(form(exchange), "vasthu");
            default: return error(404, "No such call: " + path);
        }
    }

    private Answer register(Map<String, String> form) {
        // Email and password are required before the duplicate check, so both are needed even for
        // a known email; name is required only for a new account.
        String email = required(form, "email");
        String password = required(form, "password");
        if (users.containsKey(email)) {
            // A known email answers 200 with success false and no user, not an error status.
            return ok(account(false, "Already Registered", null));
        }
        JsonObject user = newUser(required(form, "name"), email, password);
        return ok(account(true, "Registered", user));
    }

    private Answer login(Map<String, String> form) {
        // Only the email is required; a missing password reaches the comparison below and fails
        // it, since equals(null) is false.
        JsonObject user = users.get(required(form, "email"));
        if (user == null) {
            return error(401, "No account for this email");
        }
        if (!user.get("password").getAsString().equals(form.get("password"))) {
            return error(401, "Wrong password");
        }
        return ok(account(true, "Logged in", user));
    }

    /** Google has already checked the account, so a new one is registered and a known one signed in. */
    private Answer googleLogin(Map<String, String> form) {
        String email = required(form, "email");
        JsonObject user = users.get(email);
        // An unknown Google email becomes a new user named by the sent name, or by the email when
        // none is sent; password is required only in that case.
        if (user == null) {
            String name = form.get("name");
            user = newUser(name != null ? name : email, email, required(form, "password"));
        }
        return ok(account(true, "Logged in", user));
    }

    private Answer forgotPassword(Map<String, String> form) {
        String email = required(form, "email");
        if (!users.containsKey(email)) {
            return error(404, "No account for this email");
        }
        // Nothing is sent; the answer only names the email in its message.
        return ok(account(true, "A password reset link was sent to " + email, null));
    }

    private JsonObject newUser(String name, String email, String password) {
        JsonObject user = new JsonObject();
        // incrementAndGet gives a distinct number even under concurrent requests; it is stored as
        // a string.
        user.addProperty("id", String.valueOf(lastId.incrementAndGet()));
        user.addProperty("name", name);
        user.addProperty("email", email);
        user.addProperty("password", password);
        users.put(email, user);
        return user;
    }

    private static JsonObject account(boolean success, String message, JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("message", message);
        if (user != null) {
            // The copy drops the password while the stored user keeps it for later logins.
            JsonObject shown = user.deepCopy();
            shown.remove("password");
            answer.add("user", shown);
        }
        return answer;
    }

    /** Each year of panchangam.json, with that year's whole entry as JSON text. */
    private Answer panchangam() throws IOException {
        JsonArray years = new JsonArray();
        for (JsonElement year : data("panchangam.json").getAsJsonArray()) {
            JsonObject item = new JsonObject();
            item.add("year", year.getAsJsonObject().get("year"));
            // jsonString repeats the whole year object, year field included, as text the client
            // has to parse again.
            item.addProperty("jsonString", year.toString());
            years.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", years);
        return ok(answer);
    }

    /**
     * A nakshatra's predictions for the day before, the day asked for and the day after: the texts
     * of predictions.json are dealt out by star and day, so each star reads differently each day.
     */
    private Answer dailyPrediction(Map<String, String> query) throws IOException {
        int star;
        LocalDate date;
        try {
            // A non-numeric star or a date not in ISO yyyy-MM-dd form lands in the catch; a
            // missing one throws IllegalArgumentException from required instead, which handle
            // answers as 400 "missing star".
            star = Integer.parseInt(required(query, "star"));
            date = LocalDate.parse(required(query, "date"));
        } catch (NumberFormatException | DateTimeParseException e) {
            return error(400, "Give a star number and a date as yyyy-MM-dd");
        }
        // Only the 27 nakshatras, numbered from 1, are accepted.
        if (star < 1 || star > 27) {
            return error(404, "No nakshatra " + star);
        }
        // predictions.json must be a non-empty array of strings; an empty one makes floorMod throw
        // ArithmeticException, which handle answers as 400.
        JsonArray texts = data("predictions.json").getAsJsonArray();
        JsonObject answer = new JsonObject();
        answer.addProperty("yesterday", prediction(texts, star, date.minusDays(1)));
        answer.addProperty("today", prediction(texts, star, date));
        answer.addProperty("tomorrow", prediction(texts, star, date.plusDays(1)));
        return ok(answer);
    }

    private static String prediction(JsonArray texts, int star, LocalDate date) {
        int n = texts.size();
        long day = date.toEpochDay();
        // With 10 texts, star 2 and epoch day 19000, the first index is floorMod(133006, 10) = 6
        // and the second floorMod(57011, 10) = 1, giving texts[6] + " " + texts[1]; floorMod keeps
        // indices non-negative for days before 1970.
        return texts.get((int) Math.floorMod(day * 7 + star * 3, n)).getAsString() + " "
                + texts.get((int) Math.floorMod(day * 3 + star * 5 + 1, n)).getAsString();
    }

    private Answer locations() throws IOException {
        JsonArray countries = new JsonArray();
        for (JsonElement element : data("countries.json").getAsJsonArray()) {
            JsonObject country = element.getAsJsonObject().deepCopy();
            // Currency is left out of this list; /currency gives it for one country.
            country.remove("currency");
            countries.add(country);
        }
        JsonObject answer = new JsonObject();
        answer.add("countries", countries);
        return ok(answer);
    }

    private Answer states(String country) throws IOException {
        // Looks up the country's key in states.json; an unknown country gives an empty object
        // rather than an error.
        JsonElement states = data("states.json").getAsJsonObject().get(country);
        JsonObject answer = new JsonObject();
        answer.add("states", states != null ? states : new JsonObject());
        return ok(answer);
    }

    private Answer currency(String country) throws IOException {
        for (JsonElement element : data("countries.json").getAsJsonArray()) {
            JsonObject c = element.getAsJsonObject();
            // Without a country query, equals(null) is false for every entry, so the answer is the
            // 404 below.
            if (c.get("code").getAsString().equals(country)) {
                JsonObject answer = new JsonObject();
                answer.add("currency", c.get("currency"));
                return ok(answer);
            }
        }
        return error(404, "Unknown country " + country);
    }

    /** A new payment order for the request's contact and currency, with its own id and receipt. */
    private Answer order(Map<String, String> form, String kind) {
        // Name and email are only checked for presence; the order keeps just the currency.
        required(form, "name");
        required(form, "email");
        String currency = required(form, "currency");
        // One number serves id and receipt: if the counter stands at 1002, this gives
        // order_porutham_1003 and rcpt_1003.
        int number = lastId.incrementAndGet();
        JsonObject order = new JsonObject();
        order.addProperty("id", "order_" + kind + "_" + number);
        order.addProperty("receipt", "rcpt_" + number);
        order.addProperty("currency", currency);
        orders.put(order.get("id").getAsString(), order);
        JsonObject answer = new JsonObject();
        answer.add("razorpayOrder", order);
        return ok(answer);
    }

    private Answer uploadImage(String orderId, byte[] image) {
        // Only ids made by order are accepted.
        if (!orders.containsKey(orderId)) {
            return error(404, "No order " + orderId);
        }
        if (image.length == 0) {
            return error(400, "The image is empty");
        }
        images.put(orderId, image);
        return ok(account(true, "Plan received", null));
    }

    private JsonElement data(String name) throws IOException {
        // Read from disk on every call, so edits to the data folder take effect without a restart.
        String json = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        return GSON.fromJson(json, JsonElement.class);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String body = new String(readBytes(exchange.getRequestBody()), StandardCharsets.UTF_8);
        // The body must be a JSON object of string values; an empty body makes fromJson return
        // null, hence the empty map.
        Map<String, String> form = GSON.fromJson(body, new TypeToken<Map<String, String>>() { }.getType());
        return form != null ? form : new HashMap<>();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                // Splits at the first '=' only, so a=b=c gives key a and value b=c; a pair with no
                // '=' maps to an empty string, and a repeated key keeps its last value.
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static String required(Map<String, String> params, String name) {
        String value = params.get(name);
        // An empty value counts as missing too.
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        // Closes the request stream once it has been read.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    private static Answer ok(JsonElement body) {
        return new Answer(200, body);
    }

    private static Answer error(int status, String message) {
        // Error bodies carry only a message, with no success field.
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return new Answer(status, body);
    }

    private static final class Answer {
        final int status;
        final JsonElement body;

        Answer(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }
}
