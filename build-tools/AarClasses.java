/*
 * Copies the compiled classes out of a folder of Android library archives. main opens each .aar in
 * the source folder and picks its classes.jar and every jar under libs/; unjar then streams each
 * class entry of that jar to the output folder. Jars are handled in folder listing order, and a
 * later file replaces an earlier one with the same path.
 */
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

/**
 * Usage: java AarClasses.java <dir with .aar files> <class output dir>
 * Extracts the classes of every AAR (its classes.jar and libs/*.jar) into the output dir.
 */
public class AarClasses {
    public static void main(String[] args) throws IOException {
        Path dest = Paths.get(args[1]);
        Path src = Paths.get(args[0]);
        // A missing source folder is not an error: nothing is extracted and the output folder is
        // not created.
        if (!Files.isDirectory(src)) return;
        try (DirectoryStream<Path> aars = Files.newDirectoryStream(src, "*.aar")) {
            for (Path aar : aars) {
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            unjar(zip.getInputStream(e), dest);
                        }
                    }
                }
            }
        }
    }

    static void unjar(InputStream in, Path dest) throws IOException {
        try (ZipInputStream jar = new ZipInputStream(in)) {
            for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path out = dest.resolve(e.getName()).normalize();
                // An entry whose normalized path lands outside dest, such as ../x.class, stops the
                // whole run with an IOException.
                if (!out.startsWith(dest.normalize())) throw new IOException("bad entry " + e.getName());
                Files.createDirectories(out.getParent());
                Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
