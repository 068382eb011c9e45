// Stand-in for the app's backend server, which can't be had here: a small working replacement on
// this machine. POST {BASE_URL}api takes a form (method=vast.… plus the method's parameters) and
// answers {"Success":…,"Message":…,"Content":…}; every method reads or changes an in-memory H2
// database seeded by data.sql. Other GETs answer a plain page naming the path: the web site and its
// payment are not rebuilt.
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
import java.util.concurrent.Executors;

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
        UserApi.register();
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
        byte[] body;
        String type;
        if ("POST".equals(exchange.getRequestMethod()) && "/api".equals(path)) {
            Map<String, String> params = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            body = GSON.toJson(answer(params)).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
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

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** The rows of a query, each a map from column label to value (times as text). */
    static List<Map<String, Object>> query(String sql, Object... args) throws SQLException {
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

    static int update(String sql, Object... args) throws SQLException {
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
