package example.vendor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the vendor platform that the app calls on
 * http://www.vendor.example:8080/backend/api/... (the hosts file stubs/hosts maps that name to
 * this machine). It serves the BLE filters, the splash config and the splash picture from a data
 * file (stubs/vendor-data.json); its device registration is a licence-like check that always
 * answers "not registered". Replies are ApiResponse JSON (flag, message, data); the filters reply
 * also carries "filters" for MyApplication. Run: main(port = 8080, data file =
 * stubs/vendor-data.json); in tests: new VendorPlatformServer(8080, file).start(), then stop().
 */
public class VendorPlatformServer {

    private static final String JSON = "application/json; charset=UTF-8";

    private final HttpServer server;
    private final JsonObject data;
    private final File dataDir;
    private volatile String lastRegisterBody;

    public VendorPlatformServer(int port, File dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile.toPath())).getAsJsonObject();
        dataDir = dataFile.getAbsoluteFile().getParentFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/backend/api/device/getBleFilters", this::bleFilters);
        server.createContext("/backend/api/splash/getConfig", this::splashConfig);
        server.createContext("/backend/api/splash/picture", this::splashPicture);
        server.createContext("/backend/api/device/register", this::register);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The form body of the last device registration received, or null. */
    public String getLastRegisterBody() {
        return lastRegisterBody;
    }

    private void bleFilters(HttpExchange exchange) throws IOException {
        JsonObject reply = reply("Y", "", data.get("filters"));
        reply.add("filters", data.get("filters"));
        send(exchange, JSON, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void splashConfig(HttpExchange exchange) throws IOException {
        JsonObject reply = reply("Y", "", data.get("splash"));
        send(exchange, JSON, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void splashPicture(HttpExchange exchange) throws IOException {
        File picture = new File(dataDir, data.get("picture").getAsString());
        send(exchange, "image/png", Files.readAllBytes(picture.toPath()));
    }

    /** The licence-like check: whatever is posted, the app is not registered. */
    private void register(HttpExchange exchange) throws IOException {
        lastRegisterBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject reply = reply("N", data.get("registerMessage").getAsString(), null);
        send(exchange, JSON, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject reply(String flag, String message, JsonElement payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("flag", flag);
        reply.addProperty("message", message);
        if (payload != null) {
            reply.add("data", payload);
        }
        return reply;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataFile = new File(args.length > 1 ? args[1] : "stubs/vendor-data.json");
        new VendorPlatformServer(port, dataFile).start();
        System.out.println("vendor platform stand-in on port " + port);
    }
}
