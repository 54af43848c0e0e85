/*
 * Stand-in for the app's server, which is not available: replaces the real
 * "/AppService?action=..." backend on loopback. It answers every action of ApiService,
 * WarningService and ProjectService from data.json (see Actions), keeps a session cookie after
 * login, and serves the photo paths named in the data as small generated PNG images.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {
    private static final String COOKIE = "JSESSIONID";

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Actions actions = new Actions();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/AppService", this::handleApi);
        server.createContext("/", this::handlePhoto);
        server.setExecutor(executor);
    }

    /**
     * Starts a server on 127.0.0.1; port 0 picks a free port.
     */
    public static StubServer start(int port) {
        try {
            StubServer stub = new StubServer(port);
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        sessions.clear();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer stub = start(Integer.parseInt(System.getProperty("stub.port", "8088")));
        System.out.println("StubServer listening on http://127.0.0.1:" + stub.port());
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
        Thread.currentThread().join();
    }

    private void handleApi(HttpExchange ex) throws IOException {
        try {
            Map<String, String> fields = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), fields);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), fields);
            String action = fields.getOrDefault("action", "");
            Map<String, Object> answer;
            try {
                if ("login".equals(action)) {
                    Object user = actions.login(fields);
                    if (user == null) {
                        answer = Actions.m("code", 401, "message", "用户名或密码错误");
                    } else {
                        String token = UUID.randomUUID().toString().replace("-", "");
                        sessions.put(token, fields.get("loginname"));
                        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=/; HttpOnly");
                        answer = Actions.m("code", 200, "data", user);
                    }
                } else if (!"updateVer".equals(action) && !sessions.containsKey(sessionToken(ex))) {
                    // what ErrorHandlingObserver takes for an expired session
                    answer = Actions.m("code", 301, "message", "ERR_001 登录已过期，请重新登录");
                } else {
                    answer = Actions.m("code", 200, "data", actions.answer(action, fields));
                }
            } catch (Actions.Fail e) {
                answer = Actions.m("code", e.code, "message", e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = Actions.m("code", 500, "EAF_ERROR", "服务器内部错误：" + e);
            }
            send(ex, 200, "application/json; charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void handlePhoto(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (!actions.isPhoto(path)) {
                send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "image/png", png(path));
        } finally {
            ex.close();
        }
    }

    /**
     * A small image of one colour, picked from the path so that each photo looks different.
     */
    static byte[] png(String path) throws IOException {
        int width = 96, height = 72;
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, 0x303030 | (path.hashCode() & 0xC0C0C0));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private String sessionToken(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String cookie : header.split(";")) {
                    String[] pair = cookie.trim().split("=", 2);
                    if (pair.length == 2 && COOKIE.equals(pair[0]) && sessions.containsKey(pair[1])) {
                        return pair[1];
                    }
                }
            }
        }
        return "";
    }

    private static void parseForm(String form, Map<String, String> fields) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
