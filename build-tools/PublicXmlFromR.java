/*
 * Turns an existing R.java into aapt resource pins, so a rebuild keeps the same ids. main scans
 * the class bodies of R.java and emits a public entry for each int constant written as a hex id.
 * Before that, defined maps R field names back to the resource names found under res/. Id
 * constants also go to ids.xml, which is what makes their public entries valid, and both files are
 * overwritten on each run.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.Stream;

/**
 * Usage: java PublicXmlFromR.java <R.java> <res dir> <output res dir>
 * Writes <out>/values/public.xml pinning each R constant (type/name/id) that res/ defines, and
 * <out>/values/ids.xml declaring every R.id name (aapt1 rejects a public entry that res/ does not define).
 */
public class PublicXmlFromR {
    public static void main(String[] args) throws IOException {
        String src = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        Map<String, Map<String, String>> defined = defined(Paths.get(args[1]));
        Path values = Paths.get(args[2], "values");
        Files.createDirectories(values);
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        Matcher cls = Pattern.compile("class\\s+(\\w+)\\s*\\{([^}]*)\\}").matcher(src);
        int n = 0;
        while (cls.find()) {
            String type = cls.group(1);
            if (type.equals("R") || type.equals("styleable")) continue;
            // Only values of exactly eight hex digits count: int app_name = 0x7f0b0001 matches,
            // while decimal constants and int[] arrays do not.
            Matcher f = Pattern.compile("int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]{8})").matcher(cls.group(2));
            while (f.find()) {
                String name = f.group(1);
                if (type.equals("id")) {
                    ids.append(String.format("    <item type=\"id\" name=\"%s\" />%n", name));
                } else {
                    // Non-id fields are mapped back to the resource name, so field Theme_App in
                    // class style becomes Theme.App when res/ declares it; a field res/ does not
                    // define gets no public entry.
                    name = defined.getOrDefault(type, Map.of()).get(name);
                    if (name == null) continue;
                }
                pub.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"%s\" />%n", type, name, f.group(2)));
                n++;
            }
        }
        Files.write(values.resolve("public.xml"), (pub + "</resources>\n").getBytes(StandardCharsets.UTF_8));
        Files.write(values.resolve("ids.xml"), (ids + "</resources>\n").getBytes(StandardCharsets.UTF_8));
        System.out.println("PublicXmlFromR: " + n + " public entries -> " + values);
    }

    /** type -> (R field name -> resource name) of what res/ defines: file resources and values entries. */
    static Map<String, Map<String, String>> defined(Path res) throws IOException {
        Map<String, Map<String, String>> out = new HashMap<>();
        Pattern entry = Pattern.compile("<(\\w+(?:-\\w+)?)\\s+[^>]*?name=\"([^\"]+)\"[^>]*>");
        Pattern typeAttr = Pattern.compile("type=\"(\\w+)\"");
        try (Stream<Path> files = Files.walk(res)) {
            for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // The resource type is the folder name before its first qualifier: drawable-xhdpi
                // gives drawable and values-zh gives values.
                String dir = p.getParent().getFileName().toString().split("-")[0];
                String file = p.getFileName().toString();
                if (!dir.equals("values")) {
                    // File resources are named by the file name without its extension, with .9.png
                    // treated as one extension: btn.9.png gives btn and icon.png gives icon.
                    String name = file.replaceAll("\\.9\\.png$|\\.[^.]+$", "");
                    out.computeIfAbsent(dir, k -> new HashMap<>()).put(name, name);
                    continue;
                }
                Matcher m = entry.matcher(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
                while (m.find()) {
                    String tag = m.group(1), name = m.group(2), type;
                    Matcher t = typeAttr.matcher(m.group());
                    // An explicit type attribute wins, so <item type="id" name="x"/> counts as an
                    // id; otherwise the tag gives the type, and both array tags are folded into
                    // array.
                    if (t.find()) type = t.group(1);
                    else if (tag.equals("string-array") || tag.equals("integer-array")) type = "array";
                    else if (tag.equals("declare-styleable")) continue;
                    else type = tag;
                    // R fields replace dots with underscores, so the key is Theme_App and the
                    // value is Theme.App.
                    out.computeIfAbsent(type, k -> new HashMap<>()).put(name.replace('.', '_'), name);
                }
            }
        }
        return out;
    }
}
