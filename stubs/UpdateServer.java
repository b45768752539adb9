/*
 * Stand-in for the update server: java -cp target/classes UpdateServer PORT DIR
 * Answers each POST with the file under DIR that the request's target names (the first string
 * RequestBuilder writes), with its Last-Modified time, or with 404 when there is no such file.
 */
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import com.sun.net.httpserver.HttpServer;

public class UpdateServer {
   public static void main(String[] args) throws IOException {
      File dir = new File(args[1]);
      HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
      server.createContext("/", exchange -> {
         File file = new File(dir, new DataInputStream(exchange.getRequestBody()).readUTF());
         if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
         }
         else {
            byte[] body = Files.readAllBytes(file.toPath());
            Instant modified = Instant.ofEpochMilli(file.lastModified());
            exchange.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(modified.atZone(ZoneOffset.UTC)));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
         }
         exchange.close();
      });
      server.start();
      System.out.println("Update server on port " + args[0] + ", files from " + dir.getAbsolutePath());
   }
}
