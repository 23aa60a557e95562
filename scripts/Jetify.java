// The jetifier step the Android build runs (android.enableJetifier) for AARs built against the old
// support library: copies in.jar to out.jar, rewriting the class files' constant-pool UTF8 entries
// (class names, descriptors, signatures) from android.support to androidx by the map below.
// Run: java scripts/Jetify.java in.jar out.jar
import java.io.*;
import java.util.zip.*;

public class Jetify {
    static final String[][] MAP = {
        {"android/support/v4/widget/ViewDragHelper", "androidx/customview/widget/ViewDragHelper"},
        {"android/support/v4/view/GravityCompat", "androidx/core/view/GravityCompat"},
        {"android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"},
        {"android/support/v4/widget/CursorAdapter", "androidx/cursoradapter/widget/CursorAdapter"},
        {"android/support/v4/widget/SimpleCursorAdapter", "androidx/cursoradapter/widget/SimpleCursorAdapter"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/annotation/Nullable", "androidx/annotation/Nullable"},
    };

    public static void main(String[] args) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] b = in.readAllBytes();
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(e.getName().endsWith(".class") ? rewrite(b) : b);
            }
        }
    }

    static byte[] rewrite(byte[] cls) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(cls));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());    // magic
        out.writeInt(in.readInt());    // minor, major version
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: out.writeUTF(map(in.readUTF())); break;                  // Utf8
                case 7: case 8: case 16: case 19: case 20: copy(in, out, 2); break; // Class, String, MethodType, Module, Package
                case 15: copy(in, out, 3); break;                                // MethodHandle
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: copy(in, out, 4); break;
                case 5: case 6: copy(in, out, 8); i++; break;                    // Long, Double take two slots
                default: throw new IOException("unknown constant tag " + tag);
            }
        }
        in.transferTo(out);            // the rest refers to the pool by index only
        return bytes.toByteArray();
    }

    static void copy(DataInputStream in, DataOutputStream out, int n) throws IOException {
        out.write(in.readNBytes(n));
    }

    static String map(String s) {
        for (String[] m : MAP) s = s.replace(m[0], m[1]);
        return s;
    }
}
