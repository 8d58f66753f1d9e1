/*
 * Stand-in for the app-link server (not reachable here): a plain HTTP server on this machine that
 * answers GET /app_link/NAME with the data file NAME.json of its folder (stubs/server/data unless
 * given), e.g. /app_link/bravetor_exit, and any other file of that folder, e.g. the icon that the
 * lists name, under the same path. The app's string app_link_base_url points at it.
 *   java stubs/server/applink/AppLinkServer.java [port, 8765] [folder]
 */
package applink;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AppLinkServer {

    public static HttpServer start(int port, Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/app_link/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/app_link/".length());
            Path file = folder.resolve(name.contains(".") ? name : name + ".json").normalize();
            byte[] body = file.startsWith(folder) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/json");
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/server/data").toAbsolutePath().normalize();
        start(port, folder);
        System.out.println("App-link stand-in serving " + folder + " on port " + port);
    }
}
