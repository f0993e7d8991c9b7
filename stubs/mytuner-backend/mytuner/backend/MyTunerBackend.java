// Stand-in for the app's backend server (which can't be had here): a small HTTP server on this
// machine that answers the calls of com.garlano.mytuner.dataprovider.api.API and MetadataAPI from
// the data file shipped beside it (stubs/mytuner-backend/data.json), filtering and searching it.
// Start: java -cp target/classes:<gson jar> mytuner.backend.MyTunerBackend [port] [data file]
// and point the app at it with -Dmytuner.api.base_url=http://127.0.0.1:<port>/api/
// (-Dmytuner.metadata_api.base_url likewise).
package mytuner.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MyTunerBackend {

    public static final String DEFAULT_DATA_FILE = "stubs/mytuner-backend/data.json";

    private final JsonObject data;
    private final HttpServer server;
    private final Set<String> deviceTokens = ConcurrentHashMap.newKeySet();
    private final Set<String> searchUuids = ConcurrentHashMap.newKeySet();
    /** What the server has been sent, per call name: push tokens, feedback, statistics. */
    public final Map<String, List<JsonObject>> received = new ConcurrentHashMap<>();

    public MyTunerBackend(int port, String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        MyTunerBackend backend = new MyTunerBackend(port, args.length > 1 ? args[1] : DEFAULT_DATA_FILE);
        backend.start();
        System.out.println("Backend stand-in at " + backend.baseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to give the app as its API base. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        JsonObject body = new JsonObject();
        if ("POST".equals(exchange.getRequestMethod())) {
            try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                JsonElement parsed = JsonParser.parseReader(reader);
                if (parsed.isJsonObject()) body = parsed.getAsJsonObject();
            } catch (RuntimeException e) {
                send(exchange, 400, error(400, "Malformed body"));
                return;
            }
        }
        JsonObject answer;
        switch (path) {
            case "v1/devices": answer = registerDevice(body); break;
            case "v1/devices/push-token": answer = record("push-token", body, requireDevice(body)); break;
            case "v1/geolocation": answer = data.getAsJsonObject("geolocation").deepCopy(); break;
            case "v1/home": answer = home(body); break;
            case "v1/search": answer = search(body); break;
            case "v1/search/feedback": answer = record("feedback", body,
                    searchUuids.contains(string(body, "search_uuid")) ? null : error(404, "Unknown search")); break;
            case "v1/podcasts/tops": answer = podcastTops(query.get("country_code")); break;
            case "v1/podcasts/info": answer = podcastInfo(query.get("podcast_id")); break;
            case "v1/podcasts/episodes": answer = podcastEpisodes(query.get("podcast_id")); break;
            case "v1/stats": answer = record("stats", body, requireDevice(body)); break;
            case "v1/radios/updates": answer = updates(query.get("timestamp")); break;
            case "v1/metadata-api/apps/metadata": answer = metadata(query.get("radio_ids")); break;
            default:
                send(exchange, 404, error(404, "No such call: " + path));
                return;
        }
        send(exchange, 200, answer);
    }

    private JsonObject registerDevice(JsonObject body) {
        if (string(body, "app_codename").isEmpty()) return error(400, "app_codename is required");
        String token = UUID.randomUUID().toString();
        deviceTokens.add(token);
        JsonObject answer = new JsonObject();
        answer.addProperty("device_token", token);
        return answer;
    }

    private JsonObject requireDevice(JsonObject body) {
        return deviceTokens.contains(string(body, "device_token")) ? null : error(401, "Unknown device");
    }

    private JsonObject record(String call, JsonObject body, JsonObject error) {
        if (error != null) return error;
        received.computeIfAbsent(call, k -> new ArrayList<>()).add(body);
        return new JsonObject();
    }

    /** Each tab of the data file filled with the requested country's radios or podcasts. */
    private JsonObject home(JsonObject body) {
        if (string(body, "device_token").isEmpty()) return error(401, "device_token is required");
        Long countryId = countryId(string(body, "country_code"));
        JsonArray tabs = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("home_tabs")) {
            JsonObject tabDef = element.getAsJsonObject();
            int limit = tabDef.get("limit").getAsInt();
            JsonArray items = new JsonArray();
            if ("radios".equals(string(tabDef, "source"))) {
                for (JsonObject radio : radiosOf(countryId)) {
                    if (items.size() == limit) break;
                    JsonObject item = new JsonObject();
                    item.addProperty("radio", radio.get("id").getAsLong());
                    items.add(item);
                }
            } else {
                for (JsonObject podcast : podcastsOf(string(body, "country_code"))) {
                    if (items.size() == limit) break;
                    JsonObject item = new JsonObject();
                    item.add("podcast", podcastSummary(podcast));
                    items.add(item);
                }
            }
            JsonObject tab = new JsonObject();
            tab.addProperty("key", string(tabDef, "key"));
            tab.addProperty("name", string(tabDef, "name"));
            tab.add("list", items);
            tabs.add(tab);
        }
        JsonObject answer = new JsonObject();
        answer.add("tabs", tabs);
        return answer;
    }

    /**
     * Every word must appear in a radio's name, or in a podcast's name or artist. Radios of the
     * requested country come first, then other radios, then podcasts; each by rank.
     */
    private JsonObject search(JsonObject body) {
        String terms = string(body, "search_terms").trim().toLowerCase(Locale.ROOT);
        if (terms.isEmpty()) return error(400, "search_terms is required");
        String[] words = terms.split("\\s+");
        Long countryId = countryId(string(body, "country_code"));
        List<JsonObject> radios = new ArrayList<>();
        for (JsonObject radio : objects("radios")) {
            if (!radio.get("hidden").getAsBoolean() && matches(words, string(radio, "name"))) radios.add(radio);
        }
        radios.sort(Comparator.comparing((JsonObject r) -> countryId == null || r.get("country").getAsLong() != countryId)
                .thenComparingLong(r -> r.get("ord").getAsLong()));
        JsonArray results = new JsonArray();
        for (JsonObject radio : radios) {
            results.add(result(radio.get("id").getAsLong(), string(radio, "name"),
                    countryName(radio.get("country").getAsLong()), string(radio, "image_url"), "radio"));
        }
        for (JsonObject podcast : objects("podcasts")) {
            if (matches(words, string(podcast, "name") + " " + string(podcast, "artist_name"))) {
                results.add(result(podcast.get("podcast_id").getAsLong(), string(podcast, "name"),
                        string(podcast, "artist_name"), string(podcast, "artwork_url"), "podcast"));
            }
        }
        String uuid = UUID.randomUUID().toString();
        searchUuids.add(uuid);
        JsonObject answer = new JsonObject();
        answer.addProperty("search_uuid", uuid);
        answer.add("search_results", results);
        return answer;
    }

    private JsonObject podcastTops(String countryCode) {
        JsonArray tops = new JsonArray();
        for (JsonObject podcast : podcastsOf(countryCode)) tops.add(podcastSummary(podcast));
        JsonObject answer = new JsonObject();
        answer.add("tops", tops);
        return answer;
    }

    private JsonObject podcastInfo(String podcastId) {
        JsonObject podcast = podcast(podcastId);
        if (podcast == null) return error(404, "Podcast not found");
        JsonObject info = podcastSummary(podcast);
        info.add("description", podcast.get("description"));
        JsonObject answer = new JsonObject();
        answer.add("podcast", info);
        return answer;
    }

    /** Newest episode first. */
    private JsonObject podcastEpisodes(String podcastId) {
        JsonObject podcast = podcast(podcastId);
        if (podcast == null) return error(404, "Podcast not found");
        List<JsonObject> episodes = new ArrayList<>();
        for (JsonElement e : podcast.getAsJsonArray("episodes")) episodes.add(e.getAsJsonObject());
        episodes.sort(Comparator.comparingLong((JsonObject e) -> e.get("parsed_date").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        episodes.forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.add("episodes", list);
        return answer;
    }

    /** The lists in full, and the radios changed after the given timestamp. */
    private JsonObject updates(String timestamp) {
        long since = timestamp == null ? 0 : Long.parseLong(timestamp);
        JsonArray radios = new JsonArray();
        for (JsonObject radio : objects("radios")) {
            if (radio.get("updated").getAsLong() > since) radios.add(radio);
        }
        JsonObject answer = new JsonObject();
        answer.add("server_timestamp", data.get("server_timestamp"));
        answer.add("countries", data.get("countries"));
        answer.add("states", data.get("states"));
        answer.add("cities", data.get("cities"));
        answer.add("radios", radios);
        return answer;
    }

    private JsonObject metadata(String radioIds) {
        JsonArray list = new JsonArray();
        JsonObject nowPlaying = data.getAsJsonObject("now_playing");
        for (String id : (radioIds == null ? "" : radioIds).split(",")) {
            if (nowPlaying.has(id)) list.add(nowPlaying.get(id));
        }
        JsonObject answer = new JsonObject();
        answer.add("radios_metadata", list);
        return answer;
    }

    private List<JsonObject> radiosOf(Long countryId) {
        List<JsonObject> radios = new ArrayList<>();
        for (JsonObject radio : objects("radios")) {
            if (!radio.get("hidden").getAsBoolean() && countryId != null && radio.get("country").getAsLong() == countryId) {
                radios.add(radio);
            }
        }
        radios.sort(Comparator.comparingLong(r -> r.get("ord").getAsLong()));
        return radios;
    }

    private List<JsonObject> podcastsOf(String countryCode) {
        List<JsonObject> podcasts = new ArrayList<>();
        for (JsonObject podcast : objects("podcasts")) {
            if (countryCode == null || countryCode.equalsIgnoreCase(string(podcast, "country_code"))) podcasts.add(podcast);
        }
        podcasts.sort(Comparator.comparingInt(p -> p.get("position").getAsInt()));
        return podcasts;
    }

    private JsonObject podcast(String podcastId) {
        for (JsonObject podcast : objects("podcasts")) {
            if (podcast.get("podcast_id").getAsString().equals(podcastId)) return podcast;
        }
        return null;
    }

    private static JsonObject podcastSummary(JsonObject podcast) {
        JsonObject summary = new JsonObject();
        for (String key : new String[]{"podcast_id", "position", "name", "artist_name", "artwork_url"}) {
            summary.add(key, podcast.get(key));
        }
        return summary;
    }

    private Long countryId(String code) {
        for (JsonObject country : objects("countries")) {
            if (string(country, "code").equalsIgnoreCase(code)) return country.get("id").getAsLong();
        }
        return null;
    }

    private String countryName(long id) {
        for (JsonObject country : objects("countries")) {
            if (country.get("id").getAsLong() == id) return string(country, "name");
        }
        return "";
    }

    private List<JsonObject> objects(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) list.add(e.getAsJsonObject());
        return list;
    }

    private static boolean matches(String[] words, String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        for (String word : words) {
            if (!lower.contains(word)) return false;
        }
        return true;
    }

    private static JsonObject result(long id, String name, String artist, String artwork, String type) {
        JsonObject result = new JsonObject();
        result.addProperty("id", id);
        result.addProperty("name", name);
        result.addProperty("artist_name", artist);
        result.addProperty("artwork_url", artwork);
        result.addProperty("type", type);
        return result;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error_code", code);
        error.addProperty("error_message", message);
        return error;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
