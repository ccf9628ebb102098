/*
 * Stand-in for the proxy list server, on 127.0.0.1. GET /NAME serves the list in NAME.json of its
 * folder; a report posted to /NAME (the robot path) updates that list: the proxy, known by ip and
 * prt, is put in while it works and taken out when it does not. It records each request.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProxyListServer {
    /** What was asked: "GET /NAME", "POST /NAME". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final File folder;
    private final HttpServer server;

    public ProxyListServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        File list = new File(folder, name + ".json");
        requests.add(exchange.getRequestMethod() + " /" + name);
        int status = 200;
        String body;
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                body = report(list, new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else if (list.isFile()) {
                body = read(list);
            } else {
                status = 404;
                body = "not found";
            }
        } catch (JSONException e) {
            status = 400;
            body = e.getMessage();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String report(File list, JSONObject proxy) throws IOException, JSONException {
        JSONArray entries = list.isFile() ? new JSONArray(read(list)) : new JSONArray();
        JSONArray kept = new JSONArray();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            if (!entry.getString("ip").equals(proxy.getString("ip")) || entry.getInt("prt") != proxy.getInt("prt")) {
                kept.put(entry);
            }
        }
        if (proxy.getBoolean("working")) {
            proxy.remove("working");
            kept.put(proxy);
        }
        Files.write(list.toPath(), kept.toString().getBytes(StandardCharsets.UTF_8));
        return "{}";
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
