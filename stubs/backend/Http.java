/*
 * Part of the stand-in for the app's backend (see BackendServer): a tiny HTTP/1.1 server on a plain
 * ServerSocket, loopback only, with keep-alive, Content-Length and chunked request bodies. It is used
 * instead of com.sun.net.httpserver because that one rewrites response header names ("X-Full" goes out as
 * "X-full"), and the app reads some headers by their exact name. Requests asking for a WebSocket upgrade
 * are handed to WebSocketServer on the same connection.
 */
package backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

final class Http {
    private static final int MAX_BODY = 64 * 1024 * 1024;
    private static final int IDLE_TIMEOUT_MS = 120_000;

    interface Handler {
        void handle(Exchange exchange) throws IOException;
    }

    /** One request and its answer. Request header names are matched ignoring case; response names are sent as given. */
    static final class Exchange {
        final String method;
        final String path;
        final String rawQuery;
        final String version;
        final Map<String, String> requestHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final Map<String, String> responseHeaders = new LinkedHashMap<>();
        final int localPort;
        byte[] requestBody = new byte[0];
        int status;

        Exchange(String method, String path, String rawQuery, String version, int localPort) {
            this.method = method;
            this.path = path;
            this.rawQuery = rawQuery;
            this.version = version;
            this.localPort = localPort;
        }

        String header(String name) {
            return requestHeaders.get(name);
        }

        /** Sets the answer; the body is left out for HEAD, 204 and 304. */
        void respond(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }

        private byte[] body;
    }

    private final ServerSocket serverSocket;
    private final Handler handler;
    private final WebSocketServer webSocket;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private volatile boolean running = true;

    Http(int port, Handler handler, WebSocketServer webSocket) throws IOException {
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.handler = handler;
        this.webSocket = webSocket;
        Thread acceptor = new Thread(this::acceptLoop, "backend-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Socket s : open) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        webSocket.stop();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                open.add(socket);
                Thread t = new Thread(() -> connection(socket), "backend-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) System.err.println("backend: accept failed: " + e.getMessage());
            }
        }
    }

    private void connection(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(IDLE_TIMEOUT_MS);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (running) {
                List<String> head = readHead(in);
                if (head == null) return; // the client closed the connection between requests
                String[] line = head.get(0).split(" ");
                if (line.length != 3) {
                    out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                            .getBytes(StandardCharsets.US_ASCII));
                    return;
                }
                String target = line[1];
                int q = target.indexOf('?');
                Exchange ex = new Exchange(line[0].toUpperCase(Locale.ROOT),
                        percentDecode(q < 0 ? target : target.substring(0, q)), q < 0 ? null : target.substring(q + 1),
                        line[2], s.getLocalPort());
                for (int i = 1; i < head.size(); i++) {
                    int colon = head.get(i).indexOf(':');
                    if (colon > 0) {
                        ex.requestHeaders.putIfAbsent(head.get(i).substring(0, colon).trim(), head.get(i).substring(colon + 1).trim());
                    }
                }
                if ("websocket".equalsIgnoreCase(ex.header("Upgrade"))) {
                    s.setSoTimeout(0);
                    webSocket.serve(s, in, out, ex);
                    return;
                }
                if ("100-continue".equalsIgnoreCase(ex.header("Expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                }
                ex.requestBody = readBody(in, ex);
                try {
                    handler.handle(ex);
                } catch (Exception e) {
                    System.err.println("backend: " + ex.method + " " + target + " failed: " + e);
                    ex.responseHeaders.clear();
                    ex.respond(500, ("{\"status\":\"error\",\"message\":\"" + e.getClass().getSimpleName() + "\"}")
                            .getBytes(StandardCharsets.UTF_8));
                }
                boolean close = "close".equalsIgnoreCase(ex.header("Connection")) || ex.version.equals("HTTP/1.0");
                write(out, ex, close);
                if (close) return;
            }
        } catch (SocketException | SocketTimeoutException | EOFException e) {
            // the connection went away or stayed idle
        } catch (IOException e) {
            if (running) System.err.println("backend: connection failed: " + e.getMessage());
        } finally {
            open.remove(socket);
        }
    }

    private static void write(OutputStream out, Exchange ex, boolean close) throws IOException {
        byte[] body = ex.body == null ? new byte[0] : ex.body;
        boolean noBody = ex.method.equals("HEAD") || ex.status == 204 || ex.status == 304;
        StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(ex.status).append(' ').append(reason(ex.status)).append("\r\n");
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        sb.append("Date: ").append(f.format(new Date())).append("\r\n");
        for (Map.Entry<String, String> h : ex.responseHeaders.entrySet()) {
            sb.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
        }
        if (ex.status != 304 && ex.status != 204) sb.append("Content-Length: ").append(body.length).append("\r\n");
        if (close) sb.append("Connection: close\r\n");
        sb.append("\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        if (!noBody) out.write(body);
        out.flush();
    }

    private static byte[] readBody(InputStream in, Exchange ex) throws IOException {
        String length = ex.header("Content-Length");
        if ("chunked".equalsIgnoreCase(ex.header("Transfer-Encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (true) {
                String sizeLine = readLine(in);
                int semi = sizeLine.indexOf(';');
                int size = Integer.parseInt((semi < 0 ? sizeLine : sizeLine.substring(0, semi)).trim(), 16);
                if (size == 0) {
                    while (!readLine(in).isEmpty()) {
                        // trailers are dropped
                    }
                    return body.toByteArray();
                }
                if (body.size() + size > MAX_BODY) throw new IOException("request body too large");
                body.write(readFully(in, size));
                readLine(in);
            }
        }
        if (length == null) return new byte[0];
        long n = Long.parseLong(length.trim());
        if (n < 0 || n > MAX_BODY) throw new IOException("bad request body length");
        return readFully(in, (int) n);
    }

    /** The request line and header lines, or null when the stream ends before a request. */
    static List<String> readHead(InputStream in) throws IOException {
        List<String> lines = new ArrayList<>();
        int total = 0;
        while (true) {
            String line;
            try {
                line = readLine(in);
            } catch (EOFException e) {
                if (lines.isEmpty()) return null;
                throw e;
            }
            total += line.length();
            if (total > 65536) throw new IOException("request head too large");
            if (line.isEmpty()) {
                if (lines.isEmpty()) continue; // stray line ends between requests
                return lines;
            }
            lines.add(line);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        while (true) {
            int c = in.read();
            if (c < 0) throw new EOFException("connection closed");
            if (c == '\n') break;
            line.write(c);
            if (line.size() > 65536) throw new IOException("line too long");
        }
        byte[] b = line.toByteArray();
        int len = b.length > 0 && b[b.length - 1] == '\r' ? b.length - 1 : b.length;
        return new String(b, 0, len, StandardCharsets.UTF_8);
    }

    static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] buffer = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(buffer, off, n - off);
            if (r < 0) throw new EOFException("connection closed");
            off += r;
        }
        return buffer;
    }

    /** %XX decoding of a path (a "+" stays a "+"); malformed escapes are kept as they came. */
    private static String percentDecode(String s) {
        if (s.indexOf('%') < 0) return s;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) {
            if (b[i] == '%' && i + 2 < b.length && Character.digit(b[i + 1], 16) >= 0 && Character.digit(b[i + 2], 16) >= 0) {
                out.write(Character.digit(b[i + 1], 16) * 16 + Character.digit(b[i + 2], 16));
                i += 2;
            } else {
                out.write(b[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 204: return "No Content";
            case 301: return "Moved Permanently";
            case 304: return "Not Modified";
            case 400: return "Bad Request";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            default: return status >= 500 ? "Server Error" : "Status";
        }
    }
}
