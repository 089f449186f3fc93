// Build helper run by Maven (exec-maven-plugin, generate-sources): Maven cannot unpack AARs or run
// aapt, so this unzips every AAR that target/aars.txt lists (classes into target/classes, test-scope
// ones into target/test-classes), moves the old support-library names in dirchooser to androidx,
// runs Debian's aapt over the app's and the libraries' resources and writes Robolectric's config.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Unzips each AAR that target/aars.txt lists into target/aars, then extracts its classes.jar and
 * libs jars into target/classes, or into target/test-classes for test scope. After that it runs
 * aapt once over the app's resources plus the res directory of each non-test library, and writes
 * Robolectric's test_config.properties. main drives the whole flow, and unzip hands .class bytes
 * to renameClass and .xml text to renameText for net.rdrei artifacts. The aapt command depends on
 * resDirs and packages, which only the loop over aars.txt fills, so it must run after every line
 * has been read.
 */
public class AarTool {
    /**
     * Pairs are applied in order by plain substring replacement; the trailing slash keeps a prefix
     * from also matching a longer package such as android/support/v7/appcompat.
     */
    static final String[][] RENAMES = {
            {"android/support/v7/app/", "androidx/appcompat/app/"},
            {"android/support/annotation/", "androidx/annotation/"}};

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        Path out = target.resolve("aars");
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        // Group 4 is the scope and group 5 the AAR path; for
        // "net.rdrei.android:dirchooser:aar:3.2:compile:/x/d.aar" the optional group backtracks to
        // empty, giving name net.rdrei.android.dirchooser and scope compile. Lines that don't
        // match are skipped.
        Pattern line = Pattern.compile("^\\s*([^:\\s]+):([^:]+):aar:(?:[^:]+:)?([^:]+):(\\w+):(.+?\\.aar)");
        for (String l : Files.readAllLines(target.resolve("aars.txt"))) {
            Matcher m = line.matcher(l);
            if (!m.find()) continue;
            String name = m.group(1) + "." + m.group(2);
            // Test-scope AARs contribute classes only; the continue below keeps their resources
            // and packages out of aapt.
            boolean test = m.group(4).equals("test");
            Path dir = out.resolve(name);
            unzip(Paths.get(m.group(5)), dir, name.startsWith("net.rdrei"));
            Path classesDir = target.resolve(test ? "test-classes" : "classes");
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs")))
                try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                    ds.forEach(jars::add);
                }
            // All jars extract into one shared directory, so a later jar overwrites same-named
            // files from an earlier one.
            for (Path jar : jars) unzip(jar, classesDir, name.startsWith("net.rdrei"));
            if (test) continue;
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res").toString());
            // A manifest without a package attribute adds no extra package; the LinkedHashSet
            // drops duplicates and keeps first-seen order.
            Matcher pm = Pattern.compile("package=\"([^\"]+)\"")
                    .matcher(new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), StandardCharsets.UTF_8));
            if (pm.find()) packages.add(pm.group(1));
        }
        Path gen = target.resolve("generated-sources/aapt");
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", base.resolve("src/main/res").toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString());
        }
        cmd.addAll(Arrays.asList("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--extra-packages", String.join(":", packages)));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's output to the Maven console; a nonzero exit aborts the build
        // step.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Path config = target.resolve("test-config/com/android/tools");
        Files.createDirectories(config);
        Files.write(config.resolve("test_config.properties"), Arrays.asList(
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml"),
                "android_resource_apk=" + target.resolve("resources.ap_"),
                "android_custom_package=com.download.video.telechargeur_video"));
    }

    static void unzip(Path zip, Path dir, boolean rename) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path f = dir.resolve(e.getName()).normalize();
                // Skips directory entries, entries whose normalized path would land outside dir
                // (such as ../x), and everything under META-INF.
                if (e.isDirectory() || !f.startsWith(dir) || e.getName().startsWith("META-INF/")) continue;
                Files.createDirectories(f.getParent());
                // Reads only the current entry, up to the next entry's start.
                byte[] data = in.readAllBytes();
                if (rename && e.getName().endsWith(".class")) data = renameClass(data);
                if (rename && e.getName().endsWith(".xml")) data = renameText(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                Files.write(f, data);
            }
        }
    }

    static String renameText(String s) {
        for (String[] r : RENAMES) s = s.replace(r[0], r[1]);
        return s;
    }

    // rewrites the CONSTANT_Utf8 entries of a class file's constant pool; the rest is copied as is
    static byte[] renameClass(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        // The count is one more than the number of pool entries, because the pool is indexed from
        // 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // readUTF/writeUTF use the same modified UTF-8 as class files and recompute the
                // length prefix, so a rename may change the pool's size.
                case 1: out.writeUTF(renameText(in.readUTF())); break;
                // Long and double entries occupy two pool slots, so the extra i++ skips the unused
                // one.
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                // A method handle holds a one-byte kind and a two-byte reference index.
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                default: out.writeShort(in.readUnsignedShort()); // 7, 8, 16, 19, 20
            }
        }
        // The remaining sections refer to the pool only by index, so they are copied byte for
        // byte.
        in.transferTo(out);
        return bytes.toByteArray();
    }
}
