// Stand-in for the shop's backend: a small HTTP server on loopback that answers the app's signed
// API calls from its own in-memory state, seeded from shop.json beside it. It also serves the web
// pages, courier traces, placeholder images and the update file that the app loads.
package dravara.shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ShopServer {

    public static final int PORT = Integer.parseInt(System.getProperty("shop.port", "18561"));
    public static final String APP_KEY = "templetshop";
    public static final String PRIVATE_KEY = "templetshop-private-key";

    /** One API method: answers the "response" object, or throws Refused. Unsigned paths such as
     * "/express" are registered under their path and answer their whole reply. */
    public interface Api {
        Object handle(ShopServer shop, Map<String, String> params) throws Refused;
    }

    public static class Refused extends Exception {
        final String status;

        public Refused(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static ShopServer running;

    /** The shop's state; reset() reloads it from the data file. */
    public JSONObject data;
    private final Map<String, Api> apis = new HashMap<String, Api>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private HttpServer server;

    /** Starts the server once per JVM and gives it a fresh state. */
    public static synchronized ShopServer start() throws Exception {
        if (running == null) {
            running = new ShopServer();
            running.listen();
        }
        running.reset();
        return running;
    }

    public void reset() throws Exception {
        data = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/server/shop.json").toPath()), "UTF-8")
                .replace("http://127.0.0.1:18561/", "http://127.0.0.1:" + PORT + "/"));
        files.clear();
        AppApi.register(this);
        AccountApi.register(this);
        CartApi.register(this);
        MineApi.register(this);
        OrderApi.register(this);
        BrowseApi.register(this);
    }

    public void register(String method, Api api) {
        apis.put(method, api);
    }

    /** A file served at path, e.g. the update file. */
    public void putFile(String path, byte[] content) {
        files.put(path, content);
    }

    private void listen() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    private synchronized void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = form(ex.getRequestURI().getRawQuery());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            params.putAll(form(body.toString("UTF-8")));
            byte[] answer;
            String type = "application/json; charset=utf-8";
            if (path.equals("/api")) {
                answer = call(params).toJSONString().getBytes("UTF-8");
            } else if (apis.containsKey(path)) {
                answer = JSON.toJSONString(apis.get(path).handle(this, params)).getBytes("UTF-8");
            } else if (files.containsKey(path)) {
                answer = files.get(path);
                type = "application/octet-stream";
            } else if (path.startsWith("/page/")) {
                answer = ("<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body>"
                        + data.getJSONObject("pages").getString(path.substring(6)) + "</body></html>").getBytes("UTF-8");
                type = "text/html; charset=utf-8";
            } else if (path.startsWith("/images/")) {
                answer = Images.png(path);
                type = "image/png";
            } else {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ex.close();
    }

    /** Checks the sign, runs the method and wraps its answer in the envelope. */
    JSONObject call(Map<String, String> p) {
        JSONObject reply = new JSONObject(true);
        try {
            String method = p.get("method");
            String origin = "appKey" + p.get("appKey") + "method" + method + "timestamp" + p.get("timestamp") + PRIVATE_KEY;
            if (!APP_KEY.equals(p.get("appKey")) || !md5(origin).toUpperCase().equals(p.get("sign"))) {
                throw new Refused("401", "签名错误");
            }
            Api api = apis.get(method);
            if (api == null) {
                throw new Refused("404", "未知方法");
            }
            Object response = api.handle(this, p);
            reply.put("status", "200");
            reply.put("message", "成功");
            reply.put("response", response == null ? new JSONObject() : response);
        } catch (Refused r) {
            reply.put("status", r.status);
            reply.put("message", r.getMessage());
        }
        return reply;
    }

    static Map<String, String> form(String s) throws Exception {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The named list of the state, e.g. "users". */
    public JSONArray list(String name) {
        return data.getJSONArray(name);
    }

    /** The first item of the named list whose key equals value, or null. */
    public JSONObject find(String name, String key, String value) {
        for (Object o : list(name)) {
            if (value != null && value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
