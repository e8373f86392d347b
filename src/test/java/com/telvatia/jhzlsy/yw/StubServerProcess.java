/*
 * Launches the server as a child java process on a free port at the first start() call, waits
 * until it accepts connections and keeps its base URL in host. Every call sets api.host to that
 * URL, and log() reads the server's /__log endpoint.
 */
package com.telvatia.jhzlsy.yw;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/** Starts stubs/server once per test JVM and points the api.host setting at it. */
public final class StubServerProcess {
    private static String host;

    private StubServerProcess() {
    }

    /**
     * synchronized so that concurrent first calls launch only one process.
     */
    public static synchronized String start() throws Exception {
        if (host == null) {
            int port;
            // Binding port 0 makes the OS pick a free port; the socket is closed again so the
            // child can bind it.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            // Runs the source file with the same JDK's java, resolving the path against the
            // working directory and passing the port as the argument; inheritIO shows the server's
            // output in the test console.
            Process process = new ProcessBuilder(java, "stubs/server/StubServer.java", String.valueOf(port))
                    .inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            // Up to 300 tries 100 ms apart, about 30 seconds; if none connects, the loop ends and
            // host is set anyway.
            for (int i = 0; i < 300; i++) {
                try (Socket ignored = new Socket("127.0.0.1", port)) {
                    break;
                } catch (Exception notYet) {
                    Thread.sleep(100);
                }
            }
            host = "http://127.0.0.1:" + port;
        }
        System.setProperty("api.host", host);
        return host;
    }

    /** Every request the server has had so far, one "METHOD /path?query BODY" a line. */
    public static List<String> log() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(start() + "/__log").openConnection();
        try (InputStream in = connection.getInputStream()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // An empty body gives an empty list instead of one empty line.
            return text.isEmpty() ? List.of() : Arrays.asList(text.split("\n"));
        }
    }
}
