// Build step (run by maven-antrun in `initialize`): unpacks the AAR dependencies for javac, aapt and Robolectric.
// Arguments: <file with ':'-separated AAR paths> <aars dir> <classes dir> <test-classes dir>
// Each AAR that still uses android.support is jetified first; resources get the three rewrites aapt 1 needs.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

public class PrepareAars {
    public static void main(String[] args) throws Exception {
        // The trim drops a trailing newline so it does not end up in the last path; the split uses
        // File.pathSeparator, which is ':' on Unix and ';' on Windows.
        String list = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8).trim();
        File aarsDir = new File(args[1]), classes = new File(args[2]), testClasses = new File(args[3]);
        // test-aars is a sibling of the aars directory, under the same parent.
        File testAars = new File(aarsDir.getParentFile(), "test-aars");
        for (String path : list.split(File.pathSeparator)) {
            // Empty entries and non-AAR entries such as plain jars are skipped.
            if (path.isEmpty() || !path.endsWith(".aar")) continue;
            File aar = new File(path);
            // Any AAR whose path has an androidx/test directory segment is unpacked under
            // test-aars, and its classes go to the test-classes directory.
            boolean test = path.contains(File.separator + "androidx" + File.separator + "test" + File.separator);
            // Strips the 4-character ".aar" suffix, so "core-1.0.0.aar" becomes the folder
            // "core-1.0.0".
            String name = aar.getName().substring(0, aar.getName().length() - 4);
            File out = new File(test ? testAars : aarsDir, name);
            File done = new File(out, ".done");
            // The .done marker is created last, so an unpack that failed partway has no marker and
            // is redone; otherwise the AAR is skipped unless it is newer than its marker.
            if (done.exists() && done.lastModified() >= aar.lastModified()) continue;
            // Clears everything from the previous unpack, including the old marker, so the marker
            // created at the end gets a fresh timestamp.
            deleteTree(out);
            out.mkdirs();
            File source = aar;
            // Only AARs outside any androidx directory are scanned; jetified output goes to a
            // "jetified-" copy beside the aars directory and is unpacked in place of the original.
            if (!path.contains(File.separator + "androidx" + File.separator) && usesSupport(aar)) {
                File jetified = new File(aarsDir.getParentFile(), "jetified-" + aar.getName());
                // Uses Jetifier's default mapping configuration.
                Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                        false, false, true, false, true, null);
                p.transform2(Collections.singleton(new FileMapping(aar, jetified)), true, false);
                source = jetified;
                System.out.println("jetified " + aar.getName());
            }
            unzip(new FileInputStream(source), out, null);
            // A missing res directory is fine, since rewriteResources returns when listFiles gives
            // null.
            rewriteResources(new File(out, "res"));
            File target = test ? testClasses : classes;
            File jar = new File(out, "classes.jar");
            // META-INF/ entries are skipped, so each jar's manifest and signature files are not
            // written into the shared classes directory.
            if (jar.exists()) unzip(new FileInputStream(jar), target, "META-INF/");
            File libs = new File(out, "libs");
            // listFiles returns null when the AAR has no libs folder, which the next line checks.
            File[] jars = libs.listFiles((d, n) -> n.endsWith(".jar"));
            if (jars != null) for (File j : jars) unzip(new FileInputStream(j), target, "META-INF/");
            done.createNewFile();
        }
    }

    /**
     * Returns true when any class in the AAR's classes.jar contains the text android/support/; an
     * AAR with no classes.jar counts as not using it.
     */
    static boolean usesSupport(File aar) throws IOException {
        try (ZipFile zip = new ZipFile(aar)) {
            ZipEntry e = zip.getEntry("classes.jar");
            if (e == null) return false;
            try (ZipInputStream in = new ZipInputStream(zip.getInputStream(e))) {
                for (ZipEntry c; (c = in.getNextEntry()) != null; ) {
                    // Classes under android/support/v4/os/ are not examined, so an AAR that only
                    // bundles those classes is not counted.
                    if (!c.getName().endsWith(".class") || c.getName().startsWith("android/support/v4/os/")) continue;
                    // ISO-8859-1 maps each byte to one char, so the class file's constant-pool
                    // names can be matched without decoding errors.
                    String text = new String(readAll(in), StandardCharsets.ISO_8859_1);
                    if (text.contains("android/support/")) return true;
                }
            }
        }
        return false;
    }

    /**
     * values* folders: self-closing attr tags for android: attributes lose their format, in either
     * attribute order, e.g. <attr format="dimension" name="android:textSize"/> becomes <attr
     * name="android:textSize"/>, and <id name="x"/> becomes <item type="id" name="x"/>; tags with
     * other attributes are not matched.
     */
    static void rewriteResources(File res) throws IOException {
        File[] dirs = res.listFiles(File::isDirectory);
        if (dirs == null) return;
        for (File dir : dirs) {
            File[] files = dir.listFiles((d, n) -> n.endsWith(".xml"));
            if (files == null) continue;
            for (File f : files) {
                String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), t = s;
                if (dir.getName().startsWith("values")) {
                    t = t.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"\\s*/>", "<attr name=\"$1\"/>")
                         .replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"\\s*/>", "<attr name=\"$1\"/>")
                         .replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                } else if (dir.getName().startsWith("layout")) {
                    // In layout* folders a reference such as "@id/title" becomes "@+id/title", so
                    // the layout declares the id itself.
                    t = t.replace("\"@id/", "\"@+id/");
                }
                // Only changed files are written back, so untouched files keep their timestamps.
                if (!t.equals(s)) Files.write(f.toPath(), t.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * A null skipPrefix writes every entry; existing files are overwritten, so when two jars share
     * a target, the one unpacked later wins on duplicate names.
     */
    static void unzip(InputStream raw, File dir, String skipPrefix) throws IOException {
        try (ZipInputStream in = new ZipInputStream(raw)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (skipPrefix != null && e.getName().startsWith(skipPrefix)) continue;
                File f = new File(dir, e.getName());
                if (e.isDirectory()) { f.mkdirs(); continue; }
                // Parents are created here because a file entry may come without an earlier
                // directory entry.
                f.getParentFile().mkdirs();
                Files.write(f.toPath(), readAll(in));
            }
        }
    }

    /**
     * With a ZipInputStream this reads only the current entry, stopping when read returns -1 at
     * its end.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /**
     * Deletes depth first, because File.delete fails on a non-empty directory; a missing path is
     * silently ignored.
     */
    static void deleteTree(File f) {
        File[] kids = f.listFiles();
        if (kids != null) for (File k : kids) deleteTree(k);
        f.delete();
    }
}
