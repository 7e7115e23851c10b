/*
 * A stand-in for the comic API server that the app's URLs name. That server can't be had
 * here, so this small HTTP server takes its place. It is reached as the app's HTTP proxy
 * (-Dhttp.proxyHost / -Dhttp.proxyPort), so it receives absolute-form requests for the
 * made-up hosts and dispatches on the path and query alone, whatever the host.
 * Every answer is computed from comic-api-data.json and the query; images are small
 * solid-colour PNGs whose colour is computed from the path.
 */
package comicapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** Serves the comic API endpoints and placeholder images from the data file. */
public final class ComicApiServer {

    /** Data file location, relative to the working directory (the project root). */
    private static final String DATA_FILE = "stubs/comicapi/comic-api-data.json";

    /** How many comics the home page shows per category. */
    private static final int HOME_COMICS_PER_CATEGORY = 6;

    private static final int PNG_WIDTH = 60;
    private static final int PNG_HEIGHT = 80;

    private final HttpServer server;
    private final Data data;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private ComicApiServer(HttpServer server, Data data) {
        this.server = server;
        this.data = data;
    }

    /**
     * Loads the data file and starts serving on 127.0.0.1.
     *
     * @param port the port to bind, or 0 for any free port
     */
    public static ComicApiServer start(int port) throws IOException {
        Data data = loadData(Paths.get(DATA_FILE));
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "comic-api-server");
            thread.setDaemon(true);
            return thread;
        });
        ComicApiServer api = new ComicApiServer(server, data);
        server.createContext("/", api::handle);
        server.setExecutor(executor);
        server.start();
        return api;
    }

    /** The port the server listens on. */
    public int port() {
        return server.getAddress().getPort();
    }

    // ---------------------------------------------------------------- data

    /** The contents of the data file. */
    private static final class Data {
        String imageHost;
        int chapters;
        int pages;
        int commentsPerComic;
        List<Category> categories;
        List<Comic> comics;
        List<Comment> comments;
    }

    /** A comic category. */
    private static final class Category {
        int id;
        String cate;
    }

    /** A comic; chapters and vip are optional (default: data-wide chapter count, no VIP). */
    private static final class Comic {
        int id;
        int cate;
        String title;
        String intro;
        String category;
        Integer chapters;
        List<Integer> vip;
    }

    /** A comment, reused across comics. */
    private static final class Comment {
        String nickname;
        String content;
    }

    private static Data loadData(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            Data data = new Gson().fromJson(reader, Data.class);
            if (data == null || data.categories == null || data.comics == null) {
                throw new IOException("Incomplete data file: " + file);
            }
            if (data.comments == null) {
                data.comments = Collections.emptyList();
            }
            return data;
        }
    }

    private Comic findComic(int id) {
        for (Comic comic : data.comics) {
            if (comic.id == id) {
                return comic;
            }
        }
        return null;
    }

    private Category findCategory(int id) {
        for (Category category : data.categories) {
            if (category.id == id) {
                return category;
            }
        }
        return null;
    }

    private List<Comic> comicsOf(int categoryId) {
        List<Comic> result = new ArrayList<>();
        for (Comic comic : data.comics) {
            if (comic.cate == categoryId) {
                result.add(comic);
            }
        }
        return result;
    }

    private int chapterCount(Comic comic) {
        return comic.chapters != null ? comic.chapters : data.chapters;
    }

    /** Chapter id: comic id * 100 + chapter number (1-based). */
    private static int chapterId(Comic comic, int number) {
        return comic.id * 100 + number;
    }

    private String coverUrl(Comic comic) {
        return data.imageHost + "/cover/" + comic.id + ".png";
    }

    private String largeCoverUrl(Comic comic) {
        return data.imageHost + "/cover/" + comic.id + "-l.png";
    }

    private String pageUrl(int chapterId, int page) {
        return data.imageHost + "/page/" + chapterId + "-" + page + ".png";
    }

    private String headUrl(int commentIndex) {
        return data.imageHost + "/head/" + (commentIndex + 1) + ".png";
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath() == null ? "" : uri.getPath();
            Map<String, String> query = parseQuery(uri.getRawQuery());
            if (path.endsWith(".png")) {
                send(exchange, 200, "image/png", png(path));
                return;
            }
            Object answer;
            switch (path) {
                case "/boutiqueList":
                    answer = home();
                    break;
                case "/detail_static":
                    answer = detail(intParam(query, "bookid", -1));
                    break;
                case "/detailbookList":
                    answer = bookList(intParam(query, "page", 1), intParam(query, "pagesize", 10),
                            intParam(query, "bookcateid", -1));
                    break;
                case "/chapterNew":
                    answer = chapter(intParam(query, "chapterid", -1));
                    break;
                default:
                    answer = null;
            }
            if (answer == null) {
                send(exchange, 404, "text/plain; charset=utf-8",
                        "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8",
                        gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> result = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return result;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return result;
    }

    private static int intParam(Map<String, String> query, String name, int fallback) {
        String value = query.get(name);
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Wraps an answer as {"dataAll": value}. */
    private static Map<String, Object> dataAll(Object value) {
        return Map.of("dataAll", value);
    }

    // ---------------------------------------------------------------- endpoints

    /** /boutiqueList: the first six comics of each category, and the category list. */
    private Object home() {
        List<Object> sections = new ArrayList<>();
        List<Object> cates = new ArrayList<>();
        for (Category category : data.categories) {
            List<Comic> comics = comicsOf(category.id);
            List<Object> items = new ArrayList<>();
            for (Comic comic : comics.subList(0, Math.min(HOME_COMICS_PER_CATEGORY, comics.size()))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", comic.id);
                item.put("cover", coverUrl(comic));
                item.put("title", comic.title);
                item.put("intro", comic.intro);
                items.add(item);
            }
            sections.add(Map.of("data_comics", items));
            Map<String, Object> cate = new LinkedHashMap<>();
            cate.put("id", category.id);
            cate.put("cate", category.cate);
            cates.add(cate);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("data", sections);
        body.put("bookcateList", cates);
        return dataAll(body);
    }

    /** /detail_static: a comic, its chapters and comments; null if unknown. */
    private Object detail(int bookId) {
        Comic comic = findComic(bookId);
        if (comic == null) {
            return null;
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("cover", coverUrl(comic));
        info.put("coverl", largeCoverUrl(comic));
        info.put("title", comic.title);
        info.put("intro", comic.intro);

        List<Object> chapters = new ArrayList<>();
        for (int n = 1; n <= chapterCount(comic); n++) {
            Map<String, Object> chapter = new LinkedHashMap<>();
            chapter.put("id", chapterId(comic, n));
            chapter.put("chaptername", "第" + n + "话");
            chapter.put("isvip", comic.vip != null && comic.vip.contains(n) ? 1 : 0);
            chapters.add(chapter);
        }

        // Comments: commentsPerComic, plus one more for odd ids, picked in turn from the pool.
        List<Object> comments = new ArrayList<>();
        int pool = data.comments.size();
        int count = Math.min(pool, data.commentsPerComic + comic.id % 2);
        for (int i = 0; i < count; i++) {
            int index = (comic.id + i) % pool;
            Comment source = data.comments.get(index);
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("nickname", source.nickname);
            comment.put("content", source.content);
            comment.put("headimg", headUrl(index));
            comments.add(comment);
        }

        Map<String, Object> body = new LinkedHashMap<>();
        body.put("comic", info);
        body.put("data", Map.of("list", chapters));
        body.put("comment", comments);
        return dataAll(body);
    }

    /** /detailbookList: one page of a category's comics, with the category's total count. */
    private Object bookList(int page, int pageSize, int categoryId) {
        Category category = findCategory(categoryId);
        List<Comic> comics = category == null ? Collections.emptyList() : comicsOf(categoryId);
        int size = Math.max(pageSize, 1);
        long from = (long) Math.max(page - 1, 0) * size;
        List<Object> items = new ArrayList<>();
        for (long i = from; i < Math.min(from + size, comics.size()); i++) {
            Comic comic = comics.get((int) i);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", comic.id);
            item.put("cover", coverUrl(comic));
            item.put("title", comic.title);
            item.put("intro", comic.intro);
            item.put("category", comic.category);
            item.put("bookcate", category.cate);
            items.add(item);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("list", items);
        body.put("totalCount", comics.size());
        return dataAll(Map.of("data", body));
    }

    /** /chapterNew: the image URLs of a chapter; null if unknown. */
    private Object chapter(int chapterId) {
        Comic comic = chapterId > 0 ? findComic(chapterId / 100) : null;
        int number = chapterId % 100;
        if (comic == null || number < 1 || number > chapterCount(comic)) {
            return null;
        }
        List<Object> images = new ArrayList<>();
        for (int p = 1; p <= data.pages; p++) {
            images.add(Map.of("imageurl", pageUrl(chapterId, p)));
        }
        return dataAll(Map.of("data", images));
    }

    // ---------------------------------------------------------------- PNG

    /** A solid-colour RGB PNG whose colour is computed from the path. */
    private static byte[] png(String path) throws IOException {
        CRC32 hash = new CRC32();
        hash.update(path.getBytes(StandardCharsets.UTF_8));
        int rgb = (int) hash.getValue();
        byte r = (byte) (rgb >> 16);
        byte g = (byte) (rgb >> 8);
        byte b = (byte) rgb;

        // Raw scanlines: a filter byte (0 = none) followed by the pixels.
        byte[] raw = new byte[PNG_HEIGHT * (1 + PNG_WIDTH * 3)];
        int pos = 0;
        for (int y = 0; y < PNG_HEIGHT; y++) {
            raw[pos++] = 0;
            for (int x = 0; x < PNG_WIDTH; x++) {
                raw[pos++] = r;
                raw[pos++] = g;
                raw[pos++] = b;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();

        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, PNG_WIDTH);
        writeInt(header, PNG_HEIGHT);
        header.write(8); // bit depth
        header.write(2); // colour type: RGB
        header.write(0); // compression
        header.write(0); // filter
        header.write(0); // interlace

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        writeChunk(out, "IHDR", header.toByteArray());
        writeChunk(out, "IDAT", compressed.toByteArray());
        writeChunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void writeChunk(ByteArrayOutputStream out, String type, byte[] content)
            throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(content);
        writeInt(out, content.length);
        out.write(typeBytes);
        out.write(content);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
