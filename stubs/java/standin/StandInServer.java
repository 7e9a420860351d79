/*
 * Stand-in for the outside web servers the app names: www.baidu.com (the reachability check, and
 * the Date header that gives the sign-in date) and LeanCloud (feedback). Any GET answers 200 with a
 * Date header; a POST to /1.1/classes/<Class> stores the JSON object and answers as LeanCloud does;
 * a GET of /1.1/classes/<Class> lists the stored objects as {"results":[...]}.
 * Start: mvn -q compile exec:java -Dexec.mainClass=standin.StandInServer [-Dexec.args=PORT]
 * and point the app at it: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT
 * -Dleancloud.appId=ID -Dleancloud.appKey=KEY -Dleancloud.serverURL=http://127.0.0.1:PORT
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StandInServer {
    private static final String CLASSES = "/1.1/classes/";
    private final ServerSocket socket;
    private final Map<String, List<String>> objects = new HashMap<>();

    public StandInServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket connection = socket.accept();
                    new Thread(() -> answer(connection)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The JSON objects POSTed to /1.1/classes/className, oldest first. */
    public synchronized List<String> objects(String className) {
        return new ArrayList<>(objects.getOrDefault(className, new ArrayList<>()));
    }

    /** One request a connection: a proxy's request line names the whole URL, a server's only its path. */
    private void answer(Socket connection) {
        try (Socket open = connection) {
            InputStream in = open.getInputStream();
            String[] request = line(in).split(" ");
            int length = 0;
            for (String header; !(header = line(in)).isEmpty(); ) {
                if (header.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(header.substring(15).trim());
                }
            }
            byte[] content = new byte[length];
            for (int read = 0; read < length; ) {
                read += in.read(content, read, length - read);
            }
            String path = URI.create(request[1]).getPath();
            // Any other path or method gets 200 and an empty body, including requests a real
            // server would refuse.
            int status = 200;
            String body = "";
            // Request headers other than Content-Length are never read, so whatever app ID and key
            // the app sends, the request is accepted, unlike LeanCloud, which checks them.
            if (path != null && path.startsWith(CLASSES) && "POST".equals(request[0])) {
                synchronized (this) {
                    objects.computeIfAbsent(path.substring(CLASSES.length()), k -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
                }
                status = 201;
                body = "{\"objectId\":\"" + UUID.randomUUID().toString().replace("-", "").substring(0, 24)
                        + "\",\"createdAt\":\"" + DateTimeFormatter.ISO_INSTANT.format(ZonedDateTime.now(ZoneOffset.UTC)) + "\"}";
            } else if (path != null && path.startsWith(CLASSES)) {
                body = "{\"results\":[" + String.join(",", objects(path.substring(CLASSES.length()))) + "]}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            String head = "HTTP/1.1 " + status + (status == 201 ? " Created" : " OK") + "\r\n"
                    + "Date: " + DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)) + "\r\n"
                    + "Content-Type: application/json; charset=utf-8\r\n"
                    + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n";
            OutputStream out = open.getOutputStream();
            out.write(head.getBytes(StandardCharsets.US_ASCII));
            out.write(bytes);
            out.flush();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server on 127.0.0.1:" + server.port());
        while (true) {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
