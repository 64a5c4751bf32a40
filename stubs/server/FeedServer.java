// Stand-in for the feed, search, mixtape, playlist and stream services the online library calls, and the
// Facebook Graph API's me/accounts, which can't be had here: answers their paths on a loopback address
// (https 443, http 80) from catalogue.json.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The hosts (feed.example, api.soundcloud.com, ...) reach this server through the hosts file and
 * trust store made at build time by make-keys.sh; it listens on the loopback address that file
 * names. Answers are computed from the catalogue: pages
 * of 20 by pageNum, search by words, genre and music type filters, members by id; an unknown id
 * or path answers 404, and a method the setting feedserver.fail matches (a regex) answers 503.
 * Playlists posted by CreateUserPlaylist are kept for the run.
 * The affiliate service too: AffiliateData computes a user's figures from "affiliates", and a PayPal address posted
 * to PaypalAccount is kept for the run.
 */
public class FeedServer {
    static final int PAGE = 20;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static JsonObject catalogue;
    static boolean started;

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    /** Starts once per JVM; a port another run already holds is left to that run. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        String dir = System.getProperty("feedserver.dir", "target/feed-server");
        try (FileReader in = new FileReader(System.getProperty("feedserver.catalogue", "stubs/server/catalogue.json"))) {
            catalogue = GSON.fromJson(in, JsonObject.class);
        }
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(dir + "/server.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        List<String> hosts = java.nio.file.Files.readAllLines(java.nio.file.Paths.get(dir, "hosts"));
        InetAddress loopback = InetAddress.getByName(hosts.get(hosts.size() - 1).split(" ")[0]);
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            serve(https);
            serve(HttpServer.create(new InetSocketAddress(loopback, 80), 0));
        } catch (java.net.BindException e) {
            System.err.println("FeedServer: ports 443/80 already served (" + e.getMessage() + ")");
        }
        started = true;
    }

    static void serve(HttpServer server) {
        server.createContext("/", FeedServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "FeedServer");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            String[] parts = path.split("/");
            String method = parts.length == 0 ? "" : parts[parts.length - 1];
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":.*", "");
            // A service method whose name the feedserver.fail regex matches answers 503 before any
            // routing; the default (?!) matches nothing, so every method is served.
            if (method.matches(System.getProperty("feedserver.fail", "(?!)"))) {
                send(exchange, 503, "text/plain", ("Unavailable: " + method).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/tracks/") || path.startsWith("/dl/")) {
                // Both the stream path and the download path answer a generated tone for the id in
                // the third path segment, not the track's recorded audio. An id the catalogue
                // lacks still gets a tone rather than a 404, and a path too short to hold an id
                // answers 500.
                send(exchange, 200, "audio/wav", tone(parts[2]));
            } else if (path.startsWith("/art/")) {
                send(exchange, 200, "image/png", art(method.replace(".png", "")));
            } else if (method.equals("CreateUserPlaylist")) {
                JsonObject post = GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
                send(exchange, 200, "application/json", String.valueOf(create(post)).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("PaypalAccount")) {
                JsonObject post = GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
                JsonObject answer = paypalAccount(post.get("userID").getAsString(), post.get("email").getAsString());
                if (answer == null) {
                    send(exchange, 404, "text/plain", ("Not an affiliate: " + post).getBytes(StandardCharsets.UTF_8));
                } else {
                    json(exchange, answer);
                }
            } else if (host.contains("datmusic") && method.equals("search")) {
                JsonObject answer = new JsonObject();
                answer.add("data", datMusic(find(words(q.get("q")), false)));
                json(exchange, answer);
            } else {
                Object answer = answer(method, q, host);
                if (answer == null) {
                    send(exchange, 404, "text/plain", ("Not found: " + path + " " + q).getBytes(StandardCharsets.UTF_8));
                } else if (answer instanceof String) {
                    send(exchange, 200, "text/plain", ((String) answer).getBytes(StandardCharsets.UTF_8));
                } else {
                    json(exchange, (JsonElement) answer);
                }
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The answer of one service method, or null when the path or id is unknown. */
    static Object answer(String method, Map<String, String> q, String host) {
        int page = Math.max(1, parse(q.get("pageNum")));
        List<JsonObject> tracks = list("tracks");
        switch (method) {
            case "Videos":
                return items(page(filter(tracks, t -> video(t) && genre(t, q.get("genreString")), byId()), page), "");
            case "Index":
                return items(page(filter(tracks, FeedServer::video, Comparator.comparingInt(t -> -t.get("plays").getAsInt())), page), "");
            case "Music":
                return items(page(music(tracks, q.getOrDefault("musicType", "")), page), "");
            case "Genres":
                List<JsonObject> genre = filter(music(tracks, q.getOrDefault("musicType", "")), t -> genre(t, q.get("genre")), null);
                return items(page(genre, page), "");
            case "Search":
                boolean audioOnly = !q.getOrDefault("source", "").toLowerCase(Locale.ROOT).contains("youtube");
                return items(page(find(words(q.get("searchString")), audioOnly), page), "");
            case "InitialMediaList":
                JsonArray all = items(tracks, "");
                for (JsonObject mixTape : list("mixtapes")) {
                    JsonObject row = item(mixTape, mixTape.getAsJsonArray("tracks").size());
                    row.addProperty("MusicType", 5);
                    all.add(row);
                }
                return all;
            case "MixTapes":
                List<String> find = words(q.get("searchQuery"));
                Comparator<JsonObject> order = "popular".equalsIgnoreCase(q.get("filter"))
                        ? Comparator.comparingDouble(m -> -m.get("rating").getAsDouble()) : null;
                JsonArray mixTapes = new JsonArray();
                for (JsonObject m : page(filter(list("mixtapes"), m -> matches(m.get("name").getAsString() + " " + m.get("artist").getAsString(), find), order), page)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("AlbumID", m.get("id").getAsString());
                    row.addProperty("Name", m.get("name").getAsString());
                    row.addProperty("Artist", m.get("artist").getAsString());
                    row.addProperty("MediaArt", artUrl(m.get("id").getAsString()));
                    row.addProperty("MixTapeArt", artUrl(m.get("id").getAsString()));
                    row.addProperty("Rating", m.get("rating").getAsString());
                    row.addProperty("Count", String.valueOf(m.getAsJsonArray("tracks").size()));
                    mixTapes.add(row);
                }
                return mixTapes;
            case "MixTapeMembers":
            case "PlaylistMembers":
                JsonObject group = byKey(method.startsWith("Mix") ? "mixtapes" : "playlists", q.get("playlistID"));
                if (group == null) {
                    return null;
                }
                List<JsonObject> members = new ArrayList<>();
                for (JsonElement id : group.getAsJsonArray("tracks")) {
                    members.add(byKey("tracks", id.getAsString()));
                }
                return items(page(members, page), group.get("id").getAsString());
            case "UserPlaylists":
            case "UserPublicPlaylists":
                boolean own = method.equals("UserPlaylists");
                String user = q.getOrDefault("userID", "");
                JsonArray playlists = new JsonArray();
                for (JsonObject p : filter(list("playlists"), p -> own ? p.get("user").getAsString().equals(user) : p.get("public").getAsBoolean(), null)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("PlaylistID", p.get("id").getAsString());
                    row.addProperty("Name", p.get("name").getAsString());
                    row.addProperty("userID", p.get("user").getAsString());
                    row.addProperty("userName", p.get("user").getAsString());
                    row.addProperty("MediaArt", artUrl(p.get("id").getAsString()));
                    row.addProperty("Count", String.valueOf(p.getAsJsonArray("tracks").size()));
                    playlists.add(row);
                }
                return page > 1 ? new JsonArray() : playlists;
            case "accounts":
                // One account comes back, and its userID is the access token, where the Graph API
                // lists the user's pages with their own ids and tokens. An empty or absent token
                // answers 404 here, where the Graph API answers an OAuth error.
                JsonObject account = new JsonObject(), accounts = new JsonObject();
                account.addProperty("userID", q.getOrDefault("access_token", ""));
                accounts.add("data", new JsonArray());
                accounts.getAsJsonArray("data").add(account);
                return q.getOrDefault("access_token", "").isEmpty() ? null : accounts;
            case "playlistItems":
                return youTubePlaylistItems(byKey("youtubePlaylists", q.get("playlistId")), q);
            case "videos":
                JsonObject videos = new JsonObject();
                videos.add("items", new JsonArray());
                // The id must equal one video's YouTube id. A comma-separated list of ids, which
                // the Data API answers with each listed video, therefore matches nothing here, and
                // an unknown id gives an empty items array.
                for (JsonObject t : filter(tracks, t -> video(t) && t.get("youtube").getAsString().equals(q.get("id")), null)) {
                    JsonObject video = youTubeItem(t), details = new JsonObject(), player = new JsonObject(), statistics = new JsonObject();
                    int seconds = t.get("seconds").getAsInt();
                    details.addProperty("duration", "PT" + (seconds >= 3600 ? seconds / 3600 + "H" : "") + seconds % 3600 / 60 + "M" + seconds % 60 + "S");
                    player.addProperty("embedHtml", "<iframe src=\"https://www.youtube.com/embed/" + t.get("youtube").getAsString() + "\"></iframe>");
                    statistics.addProperty("viewCount", t.get("plays").getAsString());
                    video.add("contentDetails", details);
                    video.add("player", player);
                    video.add("statistics", statistics);
                    videos.getAsJsonArray("items").add(video);
                }
                return videos;
            case "AffiliateData":
                return affiliateData(q.getOrDefault("userID", ""));
            case "GetDatMusicUrl":
                return "https://api-2.datmusic.xyz/search?q=searchSource";
            default:
                return null;
        }
    }

    /** Stores a posted queue as a playlist of the user whose token posts it (the sign-in stand-in's token is the user's id). */
    static synchronized boolean create(JsonObject post) {
        String user = post.get("accessToken").getAsString();
        if (user.isEmpty()) {
            return false;
        }
        JsonArray tracks = new JsonArray();
        for (JsonElement song : GSON.fromJson(post.get("songQueue").getAsString(), JsonArray.class)) {
            if (song.isJsonObject() && byKey("tracks", song.getAsJsonObject().get("songID").getAsString()) != null) {
                tracks.add(song.getAsJsonObject().get("songID").getAsInt());
            }
        }
        JsonObject playlist = new JsonObject();
        playlist.addProperty("id", "pl" + (catalogue.getAsJsonArray("playlists").size() + 1));
        playlist.addProperty("name", post.get("playListName").getAsString());
        playlist.addProperty("user", user);
        playlist.addProperty("public", !post.get("IsPrivate").getAsBoolean());
        playlist.add("tracks", tracks);
        catalogue.getAsJsonArray("playlists").add(playlist);
        return true;
    }

    /**
     * The affiliate figures of a user of the catalogue's "affiliates": earnings (the commissions of the referrals) and
     * referral counts for today, yesterday, this and last month, and in total; null when the user is no affiliate.
     */
    static synchronized JsonObject affiliateData(String user) {
        JsonObject affiliate = list("affiliates").stream().filter(a -> a.get("user").getAsString().equals(user)).findFirst().orElse(null);
        if (affiliate == null) {
            return null;
        }
        java.time.LocalDate today = java.time.LocalDate.now();
        java.time.YearMonth month = java.time.YearMonth.from(today);
        Map<String, Predicate<java.time.LocalDate>> periods = new java.util.LinkedHashMap<>();
        periods.put("Today", today::equals);
        periods.put("Yesterday", today.minusDays(1)::equals);
        periods.put("ThisMonth", day -> java.time.YearMonth.from(day).equals(month));
        periods.put("LastMonth", day -> java.time.YearMonth.from(day).equals(month.minusMonths(1)));
        periods.put("Total", day -> true);
        JsonObject answer = new JsonObject();
        answer.addProperty("AffiliateID", affiliate.get("id").getAsString());
        for (Map.Entry<String, Predicate<java.time.LocalDate>> period : periods.entrySet()) {
            double earned = 0;
            int referrals = 0;
            for (JsonElement referral : affiliate.getAsJsonArray("referrals")) {
                if (period.getValue().test(today.minusDays(referral.getAsJsonObject().get("daysAgo").getAsInt()))) {
                    earned += referral.getAsJsonObject().get("commission").getAsDouble();
                    referrals++;
                }
            }
            answer.addProperty("Earnings_" + period.getKey(), String.format(Locale.ROOT, "$%.2f", earned));
            answer.addProperty("Stats_" + period.getKey(), String.valueOf(referrals));
        }
        if (affiliate.has("paypal")) {
            answer.addProperty("PaypalAccount", affiliate.get("paypal").getAsString());
        }
        return answer;
    }

    /** Keeps the PayPal address an affiliate posts for the run; the answer is the affiliate's data, or null for no affiliate. */
    static synchronized JsonObject paypalAccount(String user, String email) {
        for (JsonObject affiliate : list("affiliates")) {
            if (affiliate.get("user").getAsString().equals(user)) {
                affiliate.addProperty("paypal", email);
            }
        }
        return affiliateData(user);
    }

    /** A page of a YouTube playlist in the Data API's shape: maxResults items from pageToken "pageN" on. */
    static JsonObject youTubePlaylistItems(JsonObject playlist, Map<String, String> q) {
        if (playlist == null) {
            JsonObject error = new JsonObject(), reason = new JsonObject(), answer = new JsonObject();
            reason.addProperty("domain", "youtube.playlistItem");
            reason.addProperty("reason", "playlistNotFound");
            error.addProperty("code", 404);
            error.addProperty("message", "The playlist identified with the request's playlistId parameter cannot be found.");
            error.add("errors", new JsonArray());
            error.getAsJsonArray("errors").add(reason);
            answer.add("error", error);
            return answer;
        }
        // maxResults is at least 1 and has no upper bound here, where the Data API allows 0 to 50.
        // Page tokens are readable pageN strings rather than the Data API's opaque ones, and an
        // absent or unreadable token parses to 1. With maxResults 5 and 12 ids, page2 yields
        // indexes 5 to 9 and nextPageToken page3.
        int size = Math.max(1, parse(q.getOrDefault("maxResults", "5"))), page = parse(q.getOrDefault("pageToken", "").replace("page", ""));
        JsonArray ids = playlist.getAsJsonArray("tracks");
        JsonObject answer = new JsonObject(), info = new JsonObject();
        answer.add("items", new JsonArray());
        for (int i = (page - 1) * size; i < Math.min(ids.size(), page * size); i++) {
            JsonObject t = byKey("tracks", ids.get(i).getAsString()), item = youTubeItem(t), details = new JsonObject();
            item.addProperty("id", playlist.get("id").getAsString() + "." + i);
            details.addProperty("videoId", t.get("youtube").getAsString());
            item.add("contentDetails", details);
            answer.getAsJsonArray("items").add(item);
        }
        if (page * size < ids.size()) {
            answer.addProperty("nextPageToken", "page" + (page + 1));
        }
        info.addProperty("totalResults", ids.size());
        info.addProperty("resultsPerPage", size);
        answer.add("pageInfo", info);
        return answer;
    }

    /** A Data API item whose snippet holds "artist - title" and the track's art as thumbnails. */
    static JsonObject youTubeItem(JsonObject t) {
        JsonObject item = new JsonObject(), snippet = new JsonObject(), thumbnails = new JsonObject(), thumbnail = new JsonObject();
        // default and high share one generated thumbnail, where the Data API lists several sizes
        // of the video's own picture.
        thumbnail.addProperty("url", artUrl(t.get("id").getAsString()));
        thumbnails.add("default", thumbnail);
        thumbnails.add("high", thumbnail);
        snippet.addProperty("title", t.get("artist").getAsString() + " - " + t.get("title").getAsString());
        // Every item carries the same fixed publish time, where the Data API gives each video's
        // own.
        snippet.addProperty("publishedAt", "2020-01-01T00:00:00Z");
        snippet.add("thumbnails", thumbnails);
        item.add("snippet", snippet);
        return item;
    }

    static List<JsonObject> music(List<JsonObject> tracks, String musicType) {
        String type = musicType.toLowerCase(Locale.ROOT);
        boolean videos = type.contains("video");
        List<JsonObject> out = filter(tracks, t -> video(t) == videos, null);
        for (String tag : new String[]{"latest", "remix", "old"}) {
            if (type.contains(tag)) {
                out = filter(out, t -> t.getAsJsonArray("tags").toString().contains("\"" + tag + "\""), null);
            }
        }
        return type.contains("best") ? filter(out, t -> true, Comparator.comparingDouble(t -> -t.get("rating").getAsDouble())) : out;
    }

    static List<JsonObject> find(List<String> words, boolean audioOnly) {
        return filter(list("tracks"), t -> !(audioOnly && video(t)) && !words.isEmpty()
                && matches(t.get("title").getAsString() + " " + t.get("artist").getAsString() + " " + t.get("genre").getAsString(), words), null);
    }

    /** Feed rows in the services' field names; MusicType sorts them into the discover rows. */
    static JsonArray items(List<JsonObject> tracks, String groupId) {
        JsonArray out = new JsonArray();
        for (JsonObject t : tracks) {
            JsonObject row = item(t, -1);
            String id = t.get("id").getAsString();
            boolean video = video(t);
            String tags = t.getAsJsonArray("tags").toString();
            row.addProperty("MediaID", video ? t.get("youtube").getAsString() : "sc" + id);
            row.addProperty("MusicID", id);
            row.addProperty("AlbumID", groupId.isEmpty() ? "0" : groupId);
            row.addProperty("PlaylistID", groupId);
            row.addProperty("YouTubeVideoID", video ? t.get("youtube").getAsString() : "");
            row.addProperty("IsVideo", video);
            row.addProperty("Plays", t.get("plays").getAsInt());
            row.addProperty("Genre", t.get("genre").getAsString());
            row.addProperty("SourceUrl", video ? "https://www.youtube.com/watch?v=" + t.get("youtube").getAsString()
                    : "https://api.soundcloud.com/tracks/" + id + "/stream");
            row.addProperty("MusicType", video ? 4 : tags.contains("latest") ? 0 : tags.contains("best") ? 3 : 6);
            out.add(row);
        }
        return out;
    }

    static JsonObject item(JsonObject entry, int count) {
        JsonObject row = new JsonObject();
        String id = entry.get("id").getAsString();
        boolean track = entry.has("title");
        row.addProperty("ID", id);
        row.addProperty("MediaID", id);
        row.addProperty("Title", (track ? entry.get("title") : entry.get("name")).getAsString());
        row.addProperty("Artist", entry.get("artist").getAsString());
        row.addProperty("Rating", entry.get("rating").getAsString());
        row.addProperty("Duration", String.valueOf(track ? entry.get("seconds").getAsInt() * 1000 : count));
        row.addProperty("MediaArt", artUrl(id));
        row.addProperty("Genre", track ? entry.get("genre").getAsString() : "Mixtape");
        row.addProperty("IsVideo", false);
        row.addProperty("Plays", 0);
        return row;
    }

    static JsonArray datMusic(List<JsonObject> tracks) {
        JsonArray out = new JsonArray();
        for (JsonObject t : tracks) {
            JsonObject row = new JsonObject();
            row.addProperty("artist", t.get("artist").getAsString());
            row.addProperty("title", t.get("title").getAsString());
            row.addProperty("duration", t.get("seconds").getAsString());
            row.addProperty("download", "https://api-2.datmusic.xyz/dl/" + t.get("id").getAsString() + "/" + t.get("id").getAsString());
            out.add(row);
        }
        return out;
    }

    static String artUrl(String id) {
        return "https://media-feed.example/art/" + id + ".png";
    }

    static synchronized List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        catalogue.getAsJsonArray(key).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    static JsonObject byKey(String key, String id) {
        return list(key).stream().filter(e -> e.get("id").getAsString().equals(id)).findFirst().orElse(null);
    }

    static List<JsonObject> filter(List<JsonObject> in, Predicate<JsonObject> keep, Comparator<JsonObject> order) {
        List<JsonObject> out = in.stream().filter(keep).collect(Collectors.toList());
        if (order != null) {
            out.sort(order);
        }
        return out;
    }

    static List<JsonObject> page(List<JsonObject> in, int page) {
        return in.subList(Math.min(in.size(), (page - 1) * PAGE), Math.min(in.size(), page * PAGE));
    }

    static Comparator<JsonObject> byId() {
        return Comparator.comparingInt(t -> -t.get("id").getAsInt());
    }

    static boolean video(JsonObject t) {
        return t.get("video").getAsBoolean();
    }

    /** Genres compare by letters only, so "Hip-Hop", "hip hop" and "HipHop" are one genre. */
    static boolean genre(JsonObject t, String genre) {
        String want = letters(genre);
        return want.isEmpty() || letters(t.get("genre").getAsString()).contains(want);
    }

    static String letters(String text) {
        return text == null ? "" : text.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "");
    }

    static List<String> words(String text) {
        List<String> out = new ArrayList<>();
        for (String w : (text == null ? "" : text).toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!w.isEmpty()) {
                out.add(w);
            }
        }
        return out;
    }

    static boolean matches(String text, List<String> words) {
        String lower = text.toLowerCase(Locale.ROOT);
        return words.stream().allMatch(lower::contains);
    }

    static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (Exception e) {
            return 1;
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    out.put(key, URLDecoder.decode(value, "UTF-8"));
                } catch (Exception e) {
                    out.put(key, value);
                }
            }
        }
        return out;
    }

    /** A tone whose pitch follows the track id, as long as the catalogue's track (one second for another id), as 16-bit mono WAV. */
    static byte[] tone(String id) {
        JsonObject track = byKey("tracks", id);
        // At 8000 samples a second, a 30-second track makes 240000 samples, which is 480000 data
        // bytes after the 44-byte header. The pitch is 220 Hz plus abs(hashCode % 440), so it
        // falls between 220 and 659 Hz.
        int rate = 8000, samples = rate * (track == null ? 1 : track.get("seconds").getAsInt());
        double pitch = 220 + Math.abs(id.hashCode() % 440);
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * pitch * i / rate)));
        }
        return wav.array();
    }

    /** A plain square in a colour taken from the id. */
    static byte[] art(String id) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id.hashCode() & 0xff) / 255f, 0.5f, 0.6f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** An answer holding an "error" (the Data API's error shape) goes out with that error's code. */
    static void json(HttpExchange exchange, JsonElement answer) throws IOException {
        boolean error = answer.isJsonObject() && answer.getAsJsonObject().has("error");
        send(exchange, error ? answer.getAsJsonObject().getAsJsonObject("error").get("code").getAsInt() : 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
