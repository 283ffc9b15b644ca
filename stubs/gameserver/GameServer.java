// Stand-in for the game's server: answers the app's ApiManager endpoints on a loopback port from the state it keeps; see README.
package gameserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The stand-in server. start() binds 127.0.0.1 on a free port; point the app at baseUrl() through
 * its "base_url" setting (or TIMConstant.BASE_URL). Tests set what the server knows through
 * state. startResourceHosts() also serves the fixed HTTPS hosts (banners, declarations) on
 * 127.0.0.1:443, which the JVM reaches with a hosts file and a trust store (see README).
 * Every reply is {"result": {"code", "msg", "data"}}; an unknown path gets HTTP 404, but a GET of an
 * image path gets the object uploaded at that key, or else a placeholder image.
 */
public class GameServer {
    public static final String KEYSTORE_PASSWORD = "changeit";

    public final State state = new State();
    private final Api api = new Api(state);
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private HttpServer http;
    private HttpsServer https;

    public static GameServer start() throws IOException {
        return start(0);
    }

    /** port 0 picks a free one. */
    public static GameServer start(int port) throws IOException {
        GameServer server = new GameServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server.handler());
        server.http.start();
        return server;
    }

    /** With the trailing slash Retrofit needs, e.g. "http://127.0.0.1:40123/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /**
     * Serves https://res.game-res.example/, https://res.example/ and the object store
     * https://lrs-resource.oss-cn-hangzhou.aliyuncs.com/ on 127.0.0.1:443.
     */
    public void startResourceHosts() throws Exception {
        String keystore = System.getProperty("gameserver.keystore", "stubs/gameserver/tls/server.p12");
        startResourceHosts(443, new File(keystore));
    }

    public void startResourceHosts(int port, File keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler());
        https.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
    }

    private HttpHandler handler() {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } finally {
                    exchange.close();
                }
            }
        };
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String host = exchange.getRequestHeaders().getFirst("Host");
        // Requests for an aliyuncs.com host are taken as object-store calls with no check of the
        // Authorization signature or of the bucket, unlike OSS, which rejects unsigned writes to a
        // private bucket and answers NoSuchBucket for an unknown one.
        if (host != null && host.endsWith(".aliyuncs.com")) {
            String name = host.substring(0, host.indexOf('.')) + "/" + path;
            if (isImage(exchange, path)) {
                sendImage(exchange, name);
            } else {
                putObject(exchange, name);
            }
            return;
        }
        int code = 0;
        String msg = "success";
        JsonElement data = null;
        try {
            JsonObject params = new JsonObject();
            addForm(params, exchange.getRequestURI().getRawQuery());
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) {
                addForm(params, body);
            } else if (!body.isEmpty()) {
                JsonElement json = new JsonParser().parse(body);
                if (json.isJsonObject()) {
                    for (String key : json.getAsJsonObject().keySet()) {
                        params.add(key, json.getAsJsonObject().get(key));
                    }
                }
            }
            synchronized (state) {
                data = gson.toJsonTree(api.handle(path, new Api.Params(params)));
            }
        } catch (Api.UnknownPath e) {
            if (isImage(exchange, path)) {
                sendImage(exchange, path);
            } else {
                send(exchange, 404, "{}");
            }
            return;
        } catch (Api.ApiError e) {
            code = e.code;
            msg = e.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = Api.SERVER_ERROR;
            msg = "服务器错误";
        }
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        result.add("data", data);
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        send(exchange, 200, gson.toJson(reply));
    }

    /** The object store (bucket.oss-....aliyuncs.com): keeps what is PUT, by "bucket/key". */
    private void putObject(HttpExchange exchange, String name) throws IOException {
        // Only PUT is kept here, and any other method that is not an image GET gets 405, whereas
        // OSS also serves GET, HEAD and DELETE on any key.
        if (!"PUT".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            return;
        }
        byte[] body = readAll(exchange.getRequestBody());
        synchronized (state) {
            state.objects.put(name, body);
        }
        // The ETag is the hex of Arrays.hashCode of the body, not the MD5 of the content that OSS
        // returns for a simple upload, so a client comparing it with a local MD5 sees a mismatch.
        exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
        // The request id comes from the object name's hash, so repeated uploads to one key share
        // it, unlike OSS, which gives each request its own id.
        exchange.getResponseHeaders().set("x-oss-request-id", Integer.toHexString(name.hashCode()));
        exchange.sendResponseHeaders(200, -1);
    }

    private static boolean isImage(HttpExchange exchange, String path) {
        return "GET".equals(exchange.getRequestMethod()) && path.toLowerCase().matches(".+\\.(png|jpg|jpeg|gif)");
    }

    /** An image path: the object uploaded at that key if there is one, else the placeholder image. */
    private void sendImage(HttpExchange exchange, String key) throws IOException {
        byte[] bytes;
        synchronized (state) {
            bytes = state.objects.get(key);
        }
        // A key never uploaded yields the placeholder with status 200, unlike OSS, which answers
        // 404 NoSuchKey for a missing object.
        if (bytes == null) {
            bytes = placeholder();
        }
        send(exchange, 200, bytes);
    }

    private static byte[] placeholder;

    /** A small solid-colour PNG, read once from stubs/gameserver/placeholder.png. */
    private static synchronized byte[] placeholder() throws IOException {
        if (placeholder == null) {
            placeholder = Files.readAllBytes(Paths.get("stubs/gameserver/placeholder.png"));
        }
        return placeholder;
    }

    private static void addForm(JsonObject params, String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.addProperty(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        send(exchange, status, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** For runs: java gameserver.GameServer [port] [--resource-hosts]; port 8080 by default. */
    public static void main(String[] args) throws Exception {
        int port = 8080;
        boolean resourceHosts = false;
        for (String arg : args) {
            if ("--resource-hosts".equals(arg)) {
                resourceHosts = true;
            } else {
                port = Integer.parseInt(arg);
            }
        }
        GameServer server = start(port);
        if (resourceHosts) {
            server.startResourceHosts();
        }
        System.out.println("game server at " + server.baseUrl());
    }
}
