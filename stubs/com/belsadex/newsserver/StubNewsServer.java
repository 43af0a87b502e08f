// Stands in for the app's news servers: serves the feeds of a data folder to the app, which reaches it as its HTTP proxy.
package com.belsadex.newsserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A small HTTP server for the app's feeds. The app's plain-HTTP requests come through the JVM's
 * proxy setting (http.proxyHost/http.proxyPort), so each request line holds the full URL; the
 * file is picked by host and path from the data folder (dataDir/host/path). Any image URL
 * without a file of its own gets dataDir/image.png. URLs that start with a search URL of a
 * config.json in the data folder (urlForNewsSearch, urlForPhotoSearch, urlForVideoSearch) are
 * answered with the articles, photos or videos of the data folder whose title or description
 * holds the query.
 */
public class StubNewsServer {

    private static final String[] SEARCH_KEYS = {"urlForNewsSearch", "urlForPhotoSearch", "urlForVideoSearch"};
    private static final String[] RESULT_KEYS = {"article", "photo", "video"};

    private static final Gson GSON = new Gson();

    private final File dataDir;
    private HttpServer server;
    private ExecutorService executor;

    public StubNewsServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /**
     * Starts on 127.0.0.1 at the given port (0 = any free port) and returns the port.
     */
    public int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-news-server");
            thread.setDaemon(true);
            return thread;
        });
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                // Asked directly rather than as a proxy: the Host header names the site.
                host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            }
            String url = "http://" + host + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
            Map<String, Object> search = search(url);
            if (search != null) {
                send(exchange, 200, "application/json", GSON.toJson(search).getBytes(StandardCharsets.UTF_8));
                return;
            }
            File file = new File(new File(dataDir, host), uri.getPath());
            String name = file.getName().toLowerCase(Locale.US);
            if (file.isFile()) {
                send(exchange, 200, contentType(name), Files.readAllBytes(file.toPath()));
            } else if (name.matches(".*\\.(png|jpe?g|gif|webp)")) {
                send(exchange, 200, "image/png", Files.readAllBytes(new File(dataDir, "image.png").toPath()));
            } else {
                send(exchange, 404, "text/plain", ("Not found: " + url).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) {
            return "application/json";
        } else if (name.endsWith(".html") || name.endsWith(".htm")) {
            return "text/html";
        } else if (name.endsWith(".png")) {
            return "image/png";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
        exchange.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /**
     * The search answer for a search URL, or null when the URL is no search URL. The shape is the
     * one the app parses: {"searchresults":[{"article"|"photo"|"video":[...]}]}, and
     * {"searchresults":[]} when nothing matches.
     */
    private Map<String, Object> search(String url) throws IOException {
        int kind = -1;
        String query = null;
        for (Object config : readJsonFiles(f -> f.getName().equals("config.json"))) {
            if (!(config instanceof Map)) {
                continue;
            }
            for (Object item : ((Map<?, ?>) config).values()) {
                for (int k = 0; k < SEARCH_KEYS.length && item instanceof Map; k++) {
                    Object prefix = ((Map<?, ?>) item).get(SEARCH_KEYS[k]);
                    if (prefix instanceof String && !((String) prefix).isEmpty() && url.startsWith((String) prefix)) {
                        kind = k;
                        query = url.substring(((String) prefix).length());
                    }
                }
            }
        }
        if (kind < 0) {
            return null;
        }
        // The app encodes a news query twice (URLEncoder, then Uri.encode) and a photo or video
        // query once.
        query = decode(query);
        if (kind == 0) {
            query = decode(query);
        }
        query = query.trim().toLowerCase(Locale.US);
        Set<String> seen = new LinkedHashSet<>();
        List<Object> hits = new ArrayList<>();
        for (Object feed : readJsonFiles(f -> f.getName().endsWith(".json"))) {
            if (!(feed instanceof List)) {
                continue;
            }
            for (Object entry : (List<?>) feed) {
                if (!(entry instanceof Map)) {
                    continue;
                }
                Map<?, ?> map = (Map<?, ?>) entry;
                List<Object> candidates = new ArrayList<>();
                if (kind == 0 && map.containsKey("articleId")) {
                    candidates.add(map);
                } else if (kind == 1 && map.get("galleries") instanceof List) {
                    for (Object gallery : (List<?>) map.get("galleries")) {
                        if (gallery instanceof Map && ((Map<?, ?>) gallery).get("photos") instanceof List) {
                            candidates.addAll((List<?>) ((Map<?, ?>) gallery).get("photos"));
                        }
                    }
                } else if (kind == 2 && map.get("video") instanceof List) {
                    candidates.addAll((List<?>) map.get("video"));
                }
                for (Object candidate : candidates) {
                    if (candidate instanceof Map && matches((Map<?, ?>) candidate, query) && seen.add(GSON.toJson(candidate))) {
                        hits.add(candidate);
                    }
                }
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("searchresults", hits.isEmpty() ? Collections.emptyList()
                : Collections.singletonList(Collections.singletonMap(RESULT_KEYS[kind], hits)));
        return result;
    }

    private static boolean matches(Map<?, ?> item, String query) {
        if (query.isEmpty()) {
            return false;
        }
        for (String key : new String[]{"title", "description", "phototitle", "photocaption", "caption"}) {
            Object text = item.get(key);
            if (text instanceof String && ((String) text).toLowerCase(Locale.US).contains(query)) {
                return true;
            }
        }
        return false;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return text;
        }
    }

    /**
     * The parsed JSON files of the data folder that pass the filter, in path order; files that do
     * not parse are left out.
     */
    private List<Object> readJsonFiles(java.util.function.Predicate<File> filter) throws IOException {
        List<Path> paths;
        try (Stream<Path> walk = Files.walk(dataDir.toPath())) {
            paths = walk.filter(p -> Files.isRegularFile(p) && filter.test(p.toFile())).sorted().collect(Collectors.toList());
        }
        List<Object> values = new ArrayList<>();
        for (Path path : paths) {
            try {
                values.add(GSON.fromJson(new String(Files.readAllBytes(path), StandardCharsets.UTF_8), Object.class));
            } catch (RuntimeException e) {
                // not JSON: no feed to search
            }
        }
        return values;
    }

    /**
     * Runs the server alone. Arguments: the data folder (default stubs/newsdata) and the port
     * (default 0, any free port).
     */
    public static void main(String[] args) {
        File dir = new File(args.length > 0 ? args[0] : "stubs/newsdata");
        int port = new StubNewsServer(dir).start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Stub news server on 127.0.0.1:" + port + " serving " + dir.getAbsolutePath());
    }
}
