/*
 * Stand-in for the app's backend, a server that can't be had here: a small working replacement of
 * its two calls under /Projects/app_says/api/, written from the app's callers alone (AddMeaning
 * posts addUpdate, GetMeaning posts getData). It keeps what it is told in memory, stamps each row
 * with its own clock, and listens on 127.0.0.1:80 only; the app reaches it as backend.example
 * through stubs/hosts. main runs it alone; start() runs it inside the tests and the start.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Backend {
    private static HttpServer server;

    private final List<Map<String, Object>> sentences = new ArrayList<>();
    private final List<Map<String, Object>> relations = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        start();
    }

    /** Starts the server once per class loader; later calls find it running. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        Backend backend = new Backend();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/Projects/app_says/api/addUpdate", exchange -> reply(exchange, backend.addUpdate(body(exchange))));
        server.createContext("/Projects/app_says/api/getData", exchange -> reply(exchange, backend.getData(body(exchange))));
        server.start();
    }

    /** Form field dataArray: a JSON list of requests, each a query, a response and their relation. */
    synchronized Map<String, Object> addUpdate(String form) {
        String now = now();
        for (String field : form.split("&")) {
            if (!field.startsWith("dataArray=")) {
                continue;
            }
            String json = URLDecoder.decode(field.substring("dataArray=".length()), StandardCharsets.UTF_8);
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                JsonObject request = element.getAsJsonObject();
                JsonObject query = request.getAsJsonObject("query");
                JsonObject response = request.getAsJsonObject("response");
                addSentence(query, now);
                addSentence(response, now);
                Map<String, Object> relation = new LinkedHashMap<>();
                relation.put("id", relations.size() + 1);
                relation.put("queryid", query.get("id").getAsString());
                relation.put("responseid", response.get("id").getAsString());
                relation.put("emotionImage", request.get("emoticon").getAsString());
                relation.put("liked", request.get("liked").getAsInt());
                relation.put("likeCount", 0);
                relation.put("shareCount", request.get("share_count").getAsInt());
                relation.put("sound", request.get("sound").getAsString());
                relation.put("timestamp", now);
                relation.put("status", 1);
                relations.add(relation);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", 1);
        return answer;
    }

    private void addSentence(JsonObject query, String now) {
        Map<String, Object> sentence = new LinkedHashMap<>();
        sentence.put("id", sentences.size() + 1);
        sentence.put("sentence", query.get("sentence").getAsString());
        sentence.put("sentence_id", query.get("id").getAsString());
        sentence.put("admin_added", "0");
        sentence.put("timestamp", now);
        sentence.put("status", 1);
        sentences.add(sentence);
    }

    /** JSON body {"timestamp": ...}: the rows stamped at or after it (all when it is empty). */
    synchronized Map<String, Object> getData(String body) {
        JsonElement since = body.isEmpty() ? null : JsonParser.parseString(body).getAsJsonObject().get("timestamp");
        String from = since == null || since.isJsonNull() ? "" : since.getAsString();
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", 1);
        answer.put("Sentence", since(sentences, from));
        answer.put("QRRelation", since(relations, from));
        answer.put("timestamp", now());
        return answer;
    }

    private static List<Map<String, Object>> since(List<Map<String, Object>> rows, String from) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (((String) row.get("timestamp")).compareTo(from) >= 0) {
                found.add(row);
            }
        }
        return found;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
    }

    private static void reply(HttpExchange exchange, Map<String, Object> answer) throws IOException {
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
