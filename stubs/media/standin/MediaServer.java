/*
 * Stand-in for the media server the app fetches its feeds from (media.example, media-site.example,
 * media-host.example), which can't be had here. A small HTTPS server, JDK only, on 127.0.0.1:443,
 * answering the app's URLs from its own data: videos.tsv and kinds.tsv beside this folder.
 * The JVM's hosts file (stubs/media/hosts) points the app's hosts here; its certificate is the
 * build's self-signed one (target/tls), trusted through the JVM's trust store.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MediaServer {
    private static final int PAGE_SIZE = 100;
    private static final String LIST = "id subject img speaker ptime";

    private static HttpsServer server;

    private final List<Map<String, String>> videos;
    private final List<Map<String, String>> kinds;

    MediaServer(Path data) throws IOException {
        videos = read(data.resolve("videos.tsv"));
        kinds = read(data.resolve("kinds.tsv"));
    }

    /** Starts the server once per JVM, with the data and keystore the build names. */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        MediaServer media = new MediaServer(Paths.get(System.getProperty("standin.data")));
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", media::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
    }

    private static List<Map<String, String>> read(Path file) throws IOException {
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        String[] names = lines.get(0).split("\t");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split("\t");
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < names.length; i++) row.put(names[i], cells[i]);
            rows.add(row);
        }
        return rows;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/img/")) {
            body = image(path);
            type = "image/png";
        } else {
            List<Map<String, String>> rows = answer(path, query);
            body = rows == null ? null : json(rows).getBytes(StandardCharsets.UTF_8);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The rows an app URL asks for, or null for a path the server does not have. */
    List<Map<String, String>> answer(String path, Map<String, String> query) {
        switch (path) {
            case "/app/light/main1.php":
                return pick(newest().stream().limit(6).collect(Collectors.toList()), "id subject img");
            case "/app/light/main2.php":
                return pick(newest(), LIST);
            case "/app/light/main3.php":
                return categories();
            case "/app/video/play_video_list.php":
                return playList(query.getOrDefault("id", ""));
            case "/app/light/relation_list.php":
                return relationList(query.getOrDefault("kind", ""), query.getOrDefault("page", "0"));
            case "/app/light/search_list.php":
                return search(query);
            default:
                return null;
        }
    }

    private List<Map<String, String>> newest() {
        return videos.stream()
                .sorted(Comparator.comparing((Map<String, String> v) -> v.get("ptime")).reversed())
                .collect(Collectors.toList());
    }

    private static int page(Map<String, String> video) {
        return (Integer.parseInt(video.get("episode")) - 1) / PAGE_SIZE + 1;
    }

    private List<Map<String, String>> ofKind(String kind) {
        return videos.stream().filter(v -> v.get("kind").equals(kind))
                .sorted(Comparator.comparingInt(v -> Integer.parseInt(v.get("episode"))))
                .collect(Collectors.toList());
    }

    /** Per kind a heading row (class 1), then a row (class 2) per page of episodes it has. */
    private List<Map<String, String>> categories() {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> kind : kinds) {
            rows.add(row("1", kind.get("name"), kind.get("kind"), 0));
            TreeSet<Integer> pages = new TreeSet<>();
            for (Map<String, String> video : ofKind(kind.get("kind"))) pages.add(page(video));
            for (int page : pages) {
                String range = ((page - 1) * PAGE_SIZE + 1) + "~" + (page * PAGE_SIZE) + " 集";
                rows.add(row("2", range, kind.get("kind"), page));
            }
        }
        return rows;
    }

    private static Map<String, String> row(String level, String subject, String kind, int page) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("class", level);
        row.put("subject", subject);
        row.put("kind", kind);
        row.put("page", String.valueOf(page));
        return row;
    }

    /** The video first, then the rest of its kind by episode. */
    private List<Map<String, String>> playList(String id) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> video : videos) {
            if (!video.get("id").equals(id)) continue;
            rows.add(video);
            for (Map<String, String> other : ofKind(video.get("kind"))) {
                if (other != video) rows.add(other);
            }
        }
        return pick(rows, LIST + " tv_low tv_high");
    }

    private List<Map<String, String>> relationList(String kind, String page) {
        int wanted = Integer.parseInt(page);
        return pick(ofKind(kind).stream().filter(v -> wanted == 0 || page(v) == wanted)
                .collect(Collectors.toList()), LIST);
    }

    /** Videos whose subject or speaker, as the query names it, holds the word. */
    private List<Map<String, String>> search(Map<String, String> query) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (String field : new String[]{"subject", "speaker"}) {
            String word = query.get(field);
            if (word == null) continue;
            for (Map<String, String> video : newest()) {
                if (video.get(field).contains(word)) rows.add(video);
            }
        }
        return pick(rows, LIST);
    }

    private static List<Map<String, String>> pick(List<Map<String, String>> rows, String fields) {
        List<Map<String, String>> picked = new ArrayList<>();
        for (Map<String, String> row : rows) {
            Map<String, String> out = new LinkedHashMap<>();
            for (String field : fields.split(" ")) out.put(field, row.get(field));
            picked.add(out);
        }
        return picked;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    static String json(List<Map<String, String>> rows) {
        StringBuilder out = new StringBuilder("[");
        for (Map<String, String> row : rows) {
            if (out.length() > 1) out.append(',');
            out.append('{');
            boolean first = true;
            for (Map.Entry<String, String> cell : row.entrySet()) {
                if (!first) out.append(',');
                first = false;
                quote(out, cell.getKey()).append(':');
                quote(out, cell.getValue());
            }
            out.append('}');
        }
        return out.append(']').toString();
    }

    private static StringBuilder quote(StringBuilder out, String text) {
        out.append('"');
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.append('"');
    }

    /** A thumbnail: a 16:9 picture in one colour of its own for each image path. */
    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int y = 0; y < 90; y++) {
            for (int x = 0; x < 160; x++) image.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
