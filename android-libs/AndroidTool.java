/*
 * Prepares Android library archives and resources so a module and its Robolectric tests can be
 * built without Android's own build tools. The unpack step has to run first, because it fills the
 * classes directory, one res folder per archive and the colon-separated packages file, and the
 * aapt step reads all three later. The aapt step then runs the external aapt binary and deletes
 * each generated R source that the module already keeps in its own sources. Finally it writes the
 * properties file that Robolectric reads from the test classpath.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build helper, run as a single-file program.
 *  unpack TARGET: unpacks each AAR in TARGET/aars: classes.jar and libs/*.jar into TARGET/classes,
 *      res/ into TARGET/aar-res/NAME/res, and lists the packages of AARs that have res in TARGET/aar-res/packages.
 *  aapt LIBS_TARGET MODULE_DIR EXTRA_PACKAGES: links (LIBS_TARGET "-": no AARs) MODULE_DIR/src/main/res and every AAR's res with Debian's aapt
 *      into MODULE_DIR/target/resources.ap_ and the R classes in MODULE_DIR/target/generated-sources/r, and writes
 *      the Robolectric test_config.properties that points at them.
 */
public class AndroidTool {
    public static void main(String[] a) throws Exception {
        // Any first argument other than "unpack" runs the aapt step. The extra packages argument
        // is optional and becomes the empty string when it is left out.
        if (a[0].equals("unpack")) unpack(Paths.get(a[1]));
        else aapt(Paths.get(a[1]), Paths.get(a[2]), a.length > 3 ? a[3] : "");
    }

    static void unpack(Path target) throws IOException {
        Path classes = target.resolve("classes"), resRoot = target.resolve("aar-res");
        Files.createDirectories(classes);
        Files.createDirectories(resRoot);
        List<String> packages = new ArrayList<>();
        File[] aars = target.resolve("aars").toFile().listFiles();
        // Sorting by name fixes the order of the archives, so when two jars hold the same class
        // path, the copy from the archive that sorts last is the one kept.
        Arrays.sort(aars);
        for (File aar : aars) {
            // The archive's file name without ".aar" names its res folder, so "foo-1.0.aar"
            // becomes aar-res/foo-1.0/res.
            String name = aar.getName().replaceAll("\\.aar$", "");
            boolean hasRes = false;
            String manifest = null;
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) { unzip(in, classes); }
                    } else if (n.startsWith("res/")) {
                        hasRes = true;
                        Path out = resRoot.resolve(name).resolve(n);
                        Files.createDirectories(out.getParent());
                        byte[] b = zip.getInputStream(e).readAllBytes();
                        if (n.startsWith("res/values") && n.endsWith(".xml"))
                            b = new String(b, "UTF-8").replaceAll("<id name=\"([^\"]*)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>").getBytes("UTF-8");
                        Files.write(out, b);
                    } else if (n.equals("AndroidManifest.xml")) {
                        manifest = new String(zip.getInputStream(e).readAllBytes(), "UTF-8");
                    }
                }
            }
            // A package is listed only for an archive that has both res files and a manifest. The
            // first package attribute found in that manifest is the one used.
            if (hasRes && manifest != null) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                if (m.find()) packages.add(m.group(1));
            }
        }
        // The names are joined with colons, for example "a.b:c.d". When no archive qualifies, the
        // file is written empty.
        Files.write(resRoot.resolve("packages"), String.join(":", packages).getBytes());
    }

    static void unzip(InputStream in, Path dir) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            // Because && binds tighter than ||, this skips directories, and it skips META-INF
            // entries except .kotlin_module files.
            if (e.isDirectory() || e.getName().startsWith("META-INF/") && !e.getName().endsWith(".kotlin_module")) continue;
            Path out = dir.resolve(e.getName());
            Files.createDirectories(out.getParent());
            // REPLACE_EXISTING lets a later jar overwrite a file that an earlier jar already
            // wrote.
            Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void aapt(Path libs, Path module, String extra) throws Exception {
        Path resRoot = libs.resolve("aar-res"), target = module.resolve("target");
        Path gen = target.resolve("generated-sources/r"), apk = target.resolve("resources.ap_");
        Files.createDirectories(gen);
        // -m makes aapt create the package directories under -J. --auto-add-overlay accepts
        // resources that appear only in the later -S directories.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", module.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", module.resolve("src/main/res").toString()));
        File[] aars = resRoot.toFile().listFiles(File::isDirectory);
        // When aar-res is missing, for example under the "-" libs target, listFiles gives null,
        // and the step goes on as if there were no archives.
        if (aars == null) aars = new File[0];
        Arrays.sort(aars);
        for (File aar : aars) { cmd.add("-S"); cmd.add(new File(aar, "res").getPath()); }
        Path assets = module.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // The packages file is read only when archive folders exist. If it holds "a.b:c.d" and the
        // extra argument is "e.f", aapt gets "a.b:c.d:e.f".
        String packages = aars.length == 0 ? "" : new String(Files.readAllBytes(resRoot.resolve("packages"))).trim();
        if (!extra.isEmpty()) packages = packages.isEmpty() ? extra : packages + ":" + extra;
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(packages); }
        cmd.addAll(List.of("-I", "/usr/share/android-framework-res/framework-res.apk", "-J", gen.toString(), "-F", apk.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // A generated gen/com/x/R.java is deleted when src/main/java/com/x/R.java exists.
        try (var files = Files.walk(gen)) { // a given R.java of the same class is the one copy built
            for (Path r : (Iterable<Path>) files.filter(f -> f.endsWith("R.java"))::iterator)
                if (Files.exists(module.resolve("src/main/java").resolve(gen.relativize(r)))) Files.delete(r);
        }
        String manifest = new String(Files.readAllBytes(module.resolve("src/main/AndroidManifest.xml")), "UTF-8");
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
        // The result of find is not checked. If the manifest has no package attribute, m.group
        // throws IllegalStateException before the properties file is written.
        m.find();
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // The properties give Robolectric the linked resource apk, the module's manifest as the
        // merged manifest, and the package of the R classes.
        Files.write(config, ("android_resource_apk=" + apk + "\nandroid_merged_manifest=" + module.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_custom_package=" + m.group(1) + "\n").getBytes());
    }
}
