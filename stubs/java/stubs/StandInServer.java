/*
 * Stand-in for the servers the app calls, on this machine (not the real hosts):
 * the vendor's version and news texts, the Arabic tafsir databases, the reciters' verse audio
 * and the translation audio. The app reaches it through the JVM's http.proxyHost/http.proxyPort,
 * so the request line carries the app's own URL; only its path is used here. Any TCP connect to
 * the port also answers the app's connectivity check (SettingsParameters._connectivityCheckHost/Port).
 * Run alone: java stubs/java/stubs/StandInServer.java [port]
 */

package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** Verse counts of the 114 surahs: a reciter's audio exists only for real verses. */
    static final int[] VERSES = {7, 286, 200, 176, 120, 165, 206, 75, 129, 109, 123, 111, 43, 52, 99, 128, 111, 110, 98, 135,
            112, 78, 118, 64, 77, 227, 93, 88, 69, 60, 34, 30, 73, 54, 45, 83, 182, 88, 75, 85, 54, 53, 89, 59, 37, 35, 38, 29,
            18, 45, 60, 49, 62, 55, 78, 96, 29, 22, 24, 13, 14, 11, 11, 18, 12, 12, 30, 52, 52, 44, 28, 28, 20, 56, 40, 31, 50,
            40, 46, 42, 29, 19, 36, 25, 22, 17, 19, 26, 30, 20, 15, 21, 11, 8, 8, 19, 5, 8, 8, 11, 11, 8, 3, 9, 5, 4, 7, 3, 6, 3,
            5, 4, 5, 6};

    private static final Pattern RECITER = Pattern.compile(".*/okuyucular/[^/]+/(\\d+)/(\\d+)\\.mp3");
    private static final Pattern MEAL_AUDIO = Pattern.compile(".*/sureHatimVeMealler/[^/]+/(\\d+)\\.mp3");
    private static final Pattern TAFSIR = Pattern.compile(".*/arabictefsirler/([A-Za-z0-9_]+\\.db)");
    private static final Pattern VENDOR = Pattern.compile(".*/programs/android/(?:research/)?([A-Za-z0-9_]+\\.txt)");

    private final File root;
    private HttpServer server;

    public StandInServer(File root) {
        this.root = root;
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = answer(path);
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    /** The bytes served for a path, or null for 404. */
    byte[] answer(String path) throws IOException {
        Matcher m;
        if ((m = RECITER.matcher(path)).matches()) {
            int surah = Integer.parseInt(m.group(1)), verse = Integer.parseInt(m.group(2));
            // the folder of verse 0 holds the basmala of each surah, as the reader pages ask for it
            return surah >= 1 && surah <= 114 && verse <= VERSES[surah - 1] ? read("audio/verse.mp3") : null;
        }
        if ((m = MEAL_AUDIO.matcher(path)).matches()) {
            int surah = Integer.parseInt(m.group(1));
            return surah >= 1 && surah <= 114 ? read("audio/verse.mp3") : null;
        }
        if ((m = TAFSIR.matcher(path)).matches()) {
            return read("tafsir/" + m.group(1));
        }
        if ((m = VENDOR.matcher(path)).matches()) {
            byte[] text = read("vendor/" + m.group(1));
            // the app reads these texts as UTF-16 ("Unicode")
            return text == null ? null : new String(text, StandardCharsets.UTF_8).trim().getBytes(StandardCharsets.UTF_16);
        }
        return null;
    }

    private byte[] read(String name) throws IOException {
        File f = new File(root, name);
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new StandInServer(new File("stubs")).start(port);
        System.out.println("stand-in server on 127.0.0.1:" + port);
    }
}
