// Stand-in, on this machine, for the two servers that the app calls and that cannot be reached
// here: Google's search-by-image upload (www.google.com) and the host of the ad-id file
// (EUGeneralHelper.file_url, ads-config.example). The test JVM resolves both names to 127.0.0.1
// through stubs/hosts and trusts the key that scripts/android-resources.sh makes; this server
// answers over TLS on port 443 with that key.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServers {

    private static HttpsServer server;

    /** Starts the servers once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/searchbyimage/upload", StandInServers::reverseImageSearch);
        server.createContext("/looklike/ad_ids.txt", exchange ->
                respond(exchange, 200, Files.readAllBytes(Paths.get("stubs/ad_ids.txt"))));
        server.start();
    }

    /** Runs the servers alone, with the test JVM's settings (see README). */
    public static void main(String[] args) throws Exception {
        start();
    }

    /**
     * Takes the multipart upload (fields "sch" and "encoded_image") and answers 302 with a page
     * whose link names the results of that image: its token is made from the image's bytes.
     */
    private static void reverseImageSearch(HttpExchange exchange) throws IOException {
        Map<String, byte[]> fields = multipartFields(exchange);
        byte[] image = fields.get("encoded_image");
        if (!"POST".equals(exchange.getRequestMethod()) || !fields.containsKey("sch") || image == null || image.length == 0) {
            respond(exchange, 400, "<html><body>No image was uploaded.</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder token = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("SHA-256").digest(image)) {
                token.append(String.format("%02x", b));
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        String link = "https://www.google.com/search?tbs=sbi:" + token;
        respond(exchange, 302, ("<html><body><a href=\"" + link + "\">Search results</a></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, byte[]> multipartFields(HttpExchange exchange) throws IOException {
        Map<String, byte[]> fields = new HashMap<>();
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int boundaryAt = contentType.indexOf("boundary=");
        if (boundaryAt < 0) {
            return fields;
        }
        // ISO-8859-1 maps each byte to one char and back, so the image's bytes survive.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + contentType.substring(boundaryAt + 9).replace("\"", ""))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headersEnd < 0 || nameAt < 0 || nameAt > headersEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headersEnd + 4, Math.max(headersEnd + 4, part.length() - 2));
            fields.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return fields;
    }

    private static void respond(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
