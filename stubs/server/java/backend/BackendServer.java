// Stand-in for the app's backend server, which can't be had here: a small working replacement on
// this machine. POST {BASE_URL}api takes a form (method=vast.… plus the method's parameters) and
// answers {"Success":…,"Message":…,"Content":…}; every method reads or changes an in-memory H2
// database seeded by data.sql. Other GETs answer a plain page naming the path: the web site and its
// payment are not rebuilt. Image uploads are multipart POSTs to the same path; GET /upload/<name>
// serves the stored files back.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** One vast.* method: takes the form's fields, answers the Content. */
    public interface Method {
        Object call(Map<String, String> params) throws Exception;
    }

    /** A refusal that the app shows: Success false with this message. */
    public static class Refused extends Exception {
        public Refused(String message) {
            super(message);
        }
    }

    static final Map<String, Method> METHODS = new HashMap<>();
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static HttpServer server;
    private static Connection db;
    static int port;
    private static Path uploads;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("Backend stand-in on http://127.0.0.1:" + port + "/");
    }

    public static synchronized void start(int port) throws Exception {
        if (server != null) {
            return;
        }
        db = DriverManager.getConnection("jdbc:h2:mem:b2b;DB_CLOSE_DELAY=-1;DATABASE_TO_UPPER=FALSE");
        reset();
        BackendServer.port = port;
        uploads = Files.createTempDirectory("b2b-uploads");
        UserApi.register();
        OrderApi.register();
        SaleApi.register();
        GroupApi.register();
        ProductApi.register();
        CartApi.register();
        StoreApi.register();
        METHODS.put("vast.upload.images", BackendServer::uploaded);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackendServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /** Puts the seed data back. */
    public static synchronized void reset() throws SQLException {
        update("DROP ALL OBJECTS");
        update("RUNSCRIPT FROM 'classpath:/data.sql' CHARSET 'UTF-8'");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Path upload = path.matches("/upload/[\\w.-]+") ? uploads.resolve(path.substring(8)) : null;
        byte[] body;
        String type;
        if ("POST".equals(exchange.getRequestMethod()) && "/api".equals(path)) {
            byte[] raw = readAll(exchange.getRequestBody());
            Map<String, String> params = contentType != null && contentType.startsWith("multipart/form-data")
                    ? parseMultipart(raw, contentType) : parseForm(new String(raw, StandardCharsets.UTF_8));
            body = GSON.toJson(answer(params)).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else if (upload != null && Files.isRegularFile(upload)) {
            body = Files.readAllBytes(upload);
            String name = path.toLowerCase();
            type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : name.endsWith(".webp") ? "image/webp" : "image/jpeg";
        } else {
            body = ("<html><body><h1>" + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, Object> answer(Map<String, String> params) {
        Map<String, Object> result = new LinkedHashMap<>();
        Method method = METHODS.get(params.get("method"));
        try {
            if (method == null) {
                throw new Refused("未知的接口：" + params.get("method"));
            }
            Object content;
            synchronized (BackendServer.class) {
                content = method.call(params);
            }
            result.put("Success", true);
            result.put("Message", "");
            result.put("Content", content);
        } catch (Refused e) {
            result.put("Success", false);
            result.put("Message", e.getMessage());
            result.put("Content", null);
        } catch (Exception e) {
            result.put("Success", false);
            result.put("Message", "服务器错误：" + e.getMessage());
            result.put("Content", null);
        }
        return result;
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /**
     * The text fields of a multipart form. Each file part is stored in the upload folder under a new
     * name; the stored names, comma-separated, become the field "file".
     */
    private static Map<String, String> parseMultipart(byte[] raw, String contentType) throws IOException {
        String boundary = contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        Map<String, String> params = new HashMap<>();
        List<String> files = new ArrayList<>();
        // ISO-8859-1 maps every byte to one char, so file bytes survive the text split.
        for (String part : new String(raw, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headersEnd < 0 ? "" : part.substring(0, headersEnd));
            if (!name.find()) {
                continue; // the preamble and the closing "--"
            }
            byte[] value = part.substring(headersEnd + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0)).getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, headersEnd));
            if (file.find()) {
                String extension = file.group(1).replaceAll("^.*?((\\.[A-Za-z0-9]{1,5})?)$", "$1");
                String stored = UUID.randomUUID() + extension.toLowerCase();
                Files.write(uploads.resolve(stored), value);
                files.add(stored);
            } else {
                params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
            }
        }
        params.put("file", String.join(",", files));
        return params;
    }

    /** vast.upload.images: the URLs of the files stored from the request's multipart form. */
    private static Object uploaded(Map<String, String> params) throws Exception {
        user(params);
        if (params.get("file") == null || params.get("file").isEmpty()) {
            throw new Refused("请选择要上传的图片");
        }
        List<String> urls = new ArrayList<>();
        for (String name : params.get("file").split(",")) {
            urls.add("http://127.0.0.1:" + port + "/upload/" + name);
        }
        return String.join(",", urls);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** The rows of a query, each a map from column label to value (times as text). */
    public static List<Map<String, Object>> query(String sql, Object... args) throws SQLException {
        try (PreparedStatement statement = prepare(sql, args); ResultSet rs = statement.executeQuery()) {
            ResultSetMetaData meta = rs.getMetaData();
            List<Map<String, Object>> rows = new ArrayList<>();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    Object value = rs.getObject(i);
                    if (value instanceof Timestamp) {
                        value = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value);
                    } else if (value instanceof BigDecimal) {
                        value = ((BigDecimal) value).doubleValue();
                    }
                    row.put(meta.getColumnLabel(i), value);
                }
                rows.add(row);
            }
            return rows;
        }
    }

    /** The first row, or null. */
    static Map<String, Object> one(String sql, Object... args) throws SQLException {
        List<Map<String, Object>> rows = query(sql, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static int update(String sql, Object... args) throws SQLException {
        try (PreparedStatement statement = prepare(sql, args)) {
            return statement.executeUpdate();
        }
    }

    private static PreparedStatement prepare(String sql, Object... args) throws SQLException {
        PreparedStatement statement = db.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            statement.setObject(i + 1, args[i]);
        }
        return statement;
    }

    /** The account that the request's Token belongs to. */
    static Map<String, Object> user(Map<String, String> params) throws Exception {
        String token = params.get("Token");
        Map<String, Object> user = token == null || token.isEmpty() ? null : one("SELECT * FROM Users WHERE Token = ?", token);
        if (user == null) {
            throw new Refused("登录已失效，请重新登录");
        }
        return user;
    }
}
