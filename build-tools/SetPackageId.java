/*
 * Rewrites an apk entry by entry. main reads every entry fully, hands resources.arsc to patch, and
 * writes every entry to the new zip, keeping its name, its time and whether it was stored or
 * compressed. patch walks the top-level chunks of the resource table and writes the new id into
 * each package chunk. It refuses a table whose package already has an id.
 */
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.*;
import java.util.zip.*;

/**
 * Usage: java SetPackageId.java <in.apk> <out.apk> <packageId, e.g. 0x52>
 * Copies the apk, setting the id field of every ResTable_package chunk in resources.arsc
 * whose id is 0x00 (an aapt --shared-lib build) to the given id. Nothing else is changed:
 * references inside a --shared-lib table are dynamic (0x00pptttt) and are resolved at load time
 * to the package's own id.
 */
public class SetPackageId {
    public static void main(String[] args) throws IOException {
        int newId = Integer.decode(args[2]);
        Path in = Paths.get(args[0]), out = Paths.get(args[1]);
        Files.createDirectories(out.toAbsolutePath().getParent());
        boolean found = false;
        try (ZipFile zin = new ZipFile(in.toFile());
             ZipOutputStream zout = new ZipOutputStream(Files.newOutputStream(out))) {
            for (ZipEntry e : java.util.Collections.list(zin.entries())) {
                byte[] data = zin.getInputStream(e).readAllBytes();
                if (e.getName().equals("resources.arsc")) {
                    patch(data, newId);
                    found = true;
                }
                ZipEntry ne = new ZipEntry(e.getName());
                ne.setTime(e.getTime());
                // A STORED entry must have its size, compressed size and CRC set before
                // putNextEntry; every other entry falls back to the stream's default compression.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    ne.setMethod(ZipEntry.STORED);
                    ne.setSize(data.length);
                    ne.setCompressedSize(data.length);
                    ne.setCrc(crc.getValue());
                }
                zout.putNextEntry(ne);
                zout.write(data);
                zout.closeEntry();
            }
        }
        if (!found) throw new IllegalStateException("no resources.arsc in " + in);
    }

    static void patch(byte[] data, int newId) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if (b.getShort(0) != 0x0002) throw new IllegalStateException("not a RES_TABLE_TYPE");
        // The table header's own size, read at offset 2, is where its first child chunk starts: 12
        // for the 8-byte chunk header plus the package count.
        int off = b.getShort(2) & 0xffff;
        int patched = 0;
        while (off < data.length) {
            int type = b.getShort(off) & 0xffff;
            // Each chunk header is a 16-bit type, a 16-bit header size and a 32-bit total size.
            // Adding the total size steps to the next sibling, so 12 plus a 0x1000-byte string
            // pool lands on 0x100C.
            int size = b.getInt(off + 4);
            if (type == 0x0200) { // RES_TABLE_PACKAGE_TYPE: header(8) then uint32 id
                int id = b.getInt(off + 8);
                if (id != 0) throw new IllegalStateException(String.format(
                        "package id is 0x%02x, expected 0x00 (build with aapt --shared-lib)", id));
                b.putInt(off + 8, newId);
                patched++;
            }
            off += size;
        }
        if (patched == 0) throw new IllegalStateException("no package chunk found");
        System.out.printf("SetPackageId: %d package chunk(s) -> 0x%02x%n", patched, newId);
    }
}
