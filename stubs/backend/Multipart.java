/*
 * Part of the stand-in for the app's backend (see BackendServer): splits a multipart/form-data body
 * (RFC 7578) into its parts, each with its field name, file name (null for plain fields), content type
 * and bytes.
 */
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {
    private static final Pattern BOUNDARY = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))", Pattern.CASE_INSENSITIVE);
    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILE_NAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] body;

        Part(String name, String fileName, String contentType, byte[] body) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private Multipart() {
    }

    static List<Part> parse(byte[] body, String contentType) throws IOException {
        Matcher m = BOUNDARY.matcher(contentType);
        if (!m.find()) throw new IOException("multipart body without boundary");
        byte[] delimiter = ("--" + (m.group(1) != null ? m.group(1) : m.group(2))).getBytes(StandardCharsets.US_ASCII);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delimiter, 0);
        if (pos < 0) throw new IOException("multipart body without parts");
        while (true) {
            pos += delimiter.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') break; // closing delimiter
            pos = skipLineEnd(body, pos);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII), pos);
            if (headEnd < 0) throw new IOException("multipart part without header end");
            String head = new String(body, pos, headEnd - pos, StandardCharsets.UTF_8);
            int start = headEnd + 4;
            int next = indexOf(body, concat("\r\n".getBytes(StandardCharsets.US_ASCII), delimiter), start);
            if (next < 0) throw new IOException("multipart part without end");
            String name = null;
            String fileName = null;
            String type = null;
            for (String line : head.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String header = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String value = line.substring(colon + 1).trim();
                if (header.equals("content-disposition")) {
                    Matcher n = NAME.matcher(value);
                    if (n.find()) name = n.group(1);
                    Matcher f = FILE_NAME.matcher(value);
                    if (f.find()) fileName = f.group(1);
                } else if (header.equals("content-type")) {
                    type = value;
                }
            }
            parts.add(new Part(name == null ? "" : name, fileName, type, Arrays.copyOfRange(body, start, next)));
            pos = next + 2;
        }
        return parts;
    }

    private static int skipLineEnd(byte[] b, int pos) {
        if (pos < b.length && b[pos] == '\r') pos++;
        if (pos < b.length && b[pos] == '\n') pos++;
        return pos;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
