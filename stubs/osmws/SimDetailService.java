// Stand-in for the SIM detail service that the app posts a SIM ID to. It answers the SIM records
// of stubs/osmws/sims.json whose sim_number contains the posted ID, as a JSON array.
package osmws;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;

public class SimDetailService {

    public static void main(String[] args) throws Exception {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 7082);
        System.out.println("SIM detail service on port " + server.getAddress().getPort());
    }

    public static HttpServer start(int port) throws Exception {
        JSONArray sims = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/osmws/sims.json")), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/OSMWS/simDetailService", exchange -> {
            String simId = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next().trim();
            JSONArray found = new JSONArray();
            for (int i = 0; i < sims.length(); i++) {
                if (sims.optJSONObject(i).optString("sim_number").contains(simId)) {
                    found.put(sims.optJSONObject(i));
                }
            }
            byte[] answer = found.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }
}
