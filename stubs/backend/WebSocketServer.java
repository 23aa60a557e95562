/*
 * Part of the stand-in for the app's backend (see BackendServer): a tiny RFC 6455 WebSocket server on the
 * connections of Http (same port). Clients connect to ws://127.0.0.1:<port>/<channel>; every text
 * message is answered to all clients of the same channel (the sender included) as
 * {"event":"message","channel":"/<channel>","from":<client id>,"clients":<count>,"data":<the message>},
 * where data is the message's JSON when it parses, else the text. Binary messages are echoed to the
 * sender, pings answered with pongs, a close answered with a close. No extensions, no subprotocols.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

final class WebSocketServer {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static final int MAX_MESSAGE = 16 * 1024 * 1024;

    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger();

    /** Sends a text message to every client of the channel (or all clients when channel is null). */
    void broadcast(String channel, String text) {
        for (Client c : clients) {
            if (channel == null || channel.equals(c.channel)) {
                c.sendSafely(1, text.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    void stop() {
        for (Client c : clients) {
            c.closeSocket();
        }
        clients.clear();
    }

    /** Completes the opening handshake of an upgrade request read by Http, then serves the connection until it ends. */
    void serve(Socket socket, InputStream in, OutputStream out, Http.Exchange request) throws IOException {
        String key = request.header("Sec-WebSocket-Key");
        if (!request.method.equals("GET") || key == null) {
            out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                    .getBytes(StandardCharsets.US_ASCII));
            out.flush();
            return;
        }
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + GUID).getBytes(StandardCharsets.US_ASCII)));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
        Client client = new Client(ids.incrementAndGet(), request.path, socket, out);
        clients.add(client);
        System.out.println("backend: websocket " + request.path + " open, client " + client.id);
        try {
            readFrames(client, in);
        } finally {
            clients.remove(client);
            System.out.println("backend: websocket " + request.path + " closed, client " + client.id);
        }
    }

    private void readFrames(Client client, InputStream in) throws IOException {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        int messageOpcode = 0;
        while (true) {
            int b0 = readByte(in);
            int b1 = readByte(in);
            boolean fin = (b0 & 0x80) != 0;
            int opcode = b0 & 0x0F;
            boolean masked = (b1 & 0x80) != 0;
            long length = b1 & 0x7F;
            if (length == 126) {
                length = ((long) readByte(in) << 8) | readByte(in);
            } else if (length == 127) {
                length = 0;
                for (int i = 0; i < 8; i++) length = (length << 8) | readByte(in);
            }
            if (length > MAX_MESSAGE || length < 0) throw new IOException("frame too large");
            byte[] mask = masked ? Http.readFully(in, 4) : new byte[4];
            byte[] payload = Http.readFully(in, (int) length);
            if (masked) {
                for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
            }
            switch (opcode) {
                case 0x8: // close: answer with the same status code, then end
                    client.sendSafely(0x8, payload.length >= 2 ? new byte[]{payload[0], payload[1]} : new byte[0]);
                    return;
                case 0x9:
                    client.sendSafely(0xA, payload);
                    continue;
                case 0xA:
                    continue;
                case 0x0:
                    break;
                default:
                    messageOpcode = opcode;
                    message.reset();
            }
            message.write(payload);
            if (message.size() > MAX_MESSAGE) throw new IOException("message too large");
            if (!fin) continue;
            byte[] data = message.toByteArray();
            message.reset();
            if (messageOpcode == 0x1) {
                answer(client, new String(data, StandardCharsets.UTF_8));
            } else if (messageOpcode == 0x2) {
                client.sendSafely(0x2, data);
            }
        }
    }

    private void answer(Client from, String text) {
        JsonElement data;
        try {
            data = JsonParser.parseString(text);
        } catch (Exception e) {
            data = new JsonPrimitive(text);
        }
        int count = 0;
        for (Client c : clients) {
            if (c.channel.equals(from.channel)) count++;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("event", "message");
        reply.addProperty("channel", from.channel);
        reply.addProperty("from", from.id);
        reply.addProperty("clients", count);
        reply.add("data", data);
        broadcast(from.channel, BackendServer.GSON.toJson(reply));
    }

    private static int readByte(InputStream in) throws IOException {
        int c = in.read();
        if (c < 0) throw new EOFException("connection closed");
        return c;
    }

    private static final class Client {
        final int id;
        final String channel;
        final Socket socket;
        final OutputStream out;

        Client(int id, String channel, Socket socket, OutputStream out) {
            this.id = id;
            this.channel = channel;
            this.socket = socket;
            this.out = out;
        }

        /** Writes one unmasked, unfragmented frame; a failed write closes the connection. */
        synchronized void sendSafely(int opcode, byte[] payload) {
            try {
                ByteArrayOutputStream frame = new ByteArrayOutputStream(payload.length + 10);
                frame.write(0x80 | opcode);
                if (payload.length < 126) {
                    frame.write(payload.length);
                } else if (payload.length <= 0xFFFF) {
                    frame.write(126);
                    frame.write(payload.length >>> 8);
                    frame.write(payload.length & 0xFF);
                } else {
                    frame.write(127);
                    for (int i = 7; i >= 0; i--) frame.write((int) (((long) payload.length >>> (8 * i)) & 0xFF));
                }
                frame.write(payload);
                out.write(frame.toByteArray());
                out.flush();
            } catch (IOException e) {
                closeSocket();
            }
        }

        void closeSocket() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
