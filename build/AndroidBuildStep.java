/*
 * Runs the build in a fixed order. It clears the unpacked resources and merged assets, unpacks
 * every AAR named in target/aar-classpath.txt, expands resource macros and builds the extra attrs
 * apk. It then runs aapt package, cleans the generated R sources, compiles the native library and
 * writes the test properties. The static base and target paths are set at the top of main and read
 * by the helpers, so those helpers work only after main has set them. Every external tool goes
 * through run, which prints the tool's output and stops the build with an exception on a non-zero
 * exit code.
 */
import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * The Android part of the Maven build (run by exec-maven-plugin at generate-sources):
 * unpacks the AAR dependencies' classes into target/classes and their resources into target/aar-res,
 * runs Debian's aapt to make R.java and the resources apk, builds the JNI stand-in library with gcc,
 * and writes the config that tells Robolectric where the manifest and the apk are.
 * Arguments: project dir, path of the android-all jar, app package.
 */
public class AndroidBuildStep {
    /**
     * aapt links against these framework resources through -I, and their attr dump tells
     * buildExtraFrameworkAttrs which attrs already exist.
     */
    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Project root and its target dir, both absolute, assigned once at the top of main.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        // args[0] is the project dir, args[1] the android-all jar path and args[2] the app
        // package; fewer arguments end in ArrayIndexOutOfBoundsException.
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        String androidAll = args[1];
        String appPackage = args[2];
        Path classes = target.resolve("classes");
        Path aarRes = target.resolve("aar-res");
        Path assets = target.resolve("merged-assets");
        // The unpacked resources and merged assets are rebuilt from scratch on each run, so files
        // from an AAR that was dropped do not linger; target/classes is kept and only overwritten.
        deleteTree(aarRes);
        deleteTree(assets);
        Files.createDirectories(classes);
        Files.createDirectories(assets);
        // The app's own assets are copied first, so an AAR asset at the same path, copied later
        // with REPLACE_EXISTING, replaces the app's file.
        if (Files.isDirectory(base.resolve("src/main/assets"))) copyTree(base.resolve("src/main/assets"), assets);

        // Built before any jar is unpacked, so explodeJar can leave out library classes that a
        // source under stubs/ replaces.
        Set<String> stubbed = stubbedClasses(base.resolve("stubs"));
        // An earlier build step writes the AAR paths to this file, joined with the platform path
        // separator; a missing file throws NoSuchFileException.
        String cp = new String(Files.readAllBytes(target.resolve("aar-classpath.txt")), StandardCharsets.UTF_8).trim();
        List<String> resDirs = new ArrayList<>();
        // LinkedHashSet keeps the AAR order and drops a package that two AARs both name.
        Set<String> extraPackages = new LinkedHashSet<>();
        for (String aar : cp.split(File.pathSeparator)) {
            // An empty entry, such as the one an empty file gives, is skipped rather than opened
            // as a zip.
            if (aar.isEmpty()) continue;
            // The AAR file name without .aar names its folder under aar-res, e.g. core-1.0.aar
            // gives aar-res/core-1.0/res.
            String name = Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "");
            try (ZipFile zip = new ZipFile(aar)) {
                boolean hasRes = false;
                String rTxt = "";
                String pkg = null;
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // The main classes.jar and any jar under libs/ are both unpacked straight into
                    // target/classes.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        explodeJar(zip.getInputStream(e), classes, stubbed);
                    } else if (n.startsWith("res/")) {
                        Path out = aarRes.resolve(name).resolve(n);
                        // The second path part is the resource folder, e.g.
                        // res/values-v21/strings.xml gives values-v21.
                        String folder = n.split("/")[1];
                        Matcher m = Pattern.compile("-v(\\d+)").matcher(folder);
                        // Folders qualified for API 30 or higher are left out: values-v31 is
                        // skipped, while values-v21 and plain values are kept.
                        if (m.find() && Integer.parseInt(m.group(1)) >= 30) continue;
                        Files.createDirectories(out.getParent());
                        byte[] data = readAll(zip.getInputStream(e));
                        // Only XML is rewritten: files in values folders get the values rewrites,
                        // XML in every other folder gets the @id rewrite, and images and other
                        // binaries are written unchanged.
                        if (n.endsWith(".xml")) data = rewrite(new String(data, StandardCharsets.UTF_8), folder.startsWith("values")).getBytes(StandardCharsets.UTF_8);
                        Files.write(out, data);
                        // Set only when a resource file is actually written, so an AAR whose res/
                        // holds only v30+ folders adds no -S dir.
                        hasRes = true;
                    } else if (n.startsWith("assets/")) {
                        // substring(7) drops the leading assets/, so the file lands at the root of
                        // merged-assets.
                        Path out = assets.resolve(n.substring(7));
                        Files.createDirectories(out.getParent());
                        Files.copy(zip.getInputStream(e), out, StandardCopyOption.REPLACE_EXISTING);
                    } else if (n.equals("R.txt")) {
                        // R.txt is only checked for being non-empty, to decide below whether the
                        // AAR needs its own R class.
                        rTxt = new String(readAll(zip.getInputStream(e)), StandardCharsets.UTF_8).trim();
                    } else if (n.equals("AndroidManifest.xml")) {
                        // The package is read with a regex on the manifest text; when no package
                        // attribute matches, pkg stays null and the AAR gets no extra R class.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(readAll(zip.getInputStream(e)), StandardCharsets.UTF_8));
                        if (m.find()) pkg = m.group(1);
                    }
                }
                if (hasRes) resDirs.add(aarRes.resolve(name).resolve("res").toString());
                // A library gets its own R class through --extra-packages only when its package
                // differs from the app's and it either brings resources or declares some in R.txt.
                if (pkg != null && !pkg.equals(appPackage) && (hasRes || !rTxt.isEmpty())) extraPackages.add(pkg);
            }
        }

        // Must come after the AAR loop, because it also expands macros across aar-res and so needs
        // every AAR's files in place before aapt reads them.
        Path extraApk = buildExtraFrameworkAttrs(androidAll);

        Path rDir = target.resolve("generated-sources/r");
        // Cleared so that R classes of packages no longer present do not survive in the generated
        // sources.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        // -m makes package dirs under -J and the second -I adds the newer framework attrs. The
        // app's res is the first -S, and aapt takes the first match from left to right when dirs
        // clash.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK_RES, "-I", extraApk.toString(),
                "-J", rDir.toString(), "-F", target.resolve("resources.ap_").toString(), "-A", assets.toString(),
                "-S", base.resolve("src/main/res").toString()));
        // Each AAR res dir follows the app's in AAR order, so on a clash the app's resource wins,
        // then the earliest AAR's.
        for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
        // Packages are joined with ':', e.g. a.b and c.d give a.b:c.d.
        if (!extraPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extraPackages)); }
        // Saved before running, so the exact command line is on disk even when aapt fails.
        Files.write(target.resolve("aapt-command.txt"), String.join(" ", cmd).getBytes(StandardCharsets.UTF_8));
        run(cmd, null);
        // Runs after aapt because it edits the R.java files aapt has just written.
        stripComments(rDir);

        buildNativeStub();

        // Written under test-classes so it sits on the test classpath at com/android/tools.
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        String props = "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + appPackage + "\n";
        Files.write(cfg, props.getBytes(StandardCharsets.UTF_8));
    }

    /** Rewrites what only aapt2 accepts into the aapt v1 form. */
    static String rewrite(String xml, boolean values) {
        // For values files, <id name="x"/> becomes <item type="id" name="x"/>, an android: attr
        // drops its format, and a dimen ending in % becomes a fraction item, e.g. 50% stays as the
        // item text.
        if (values) {
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            xml = xml.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"\\s*/>", "<attr name=\"$1\"/>");
            xml = xml.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"\\s*/>", "<attr name=\"$1\"/>");
            xml = xml.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        } else {
            // In layouts and other non-values XML every "@id/ becomes "@+id/, so an id used before
            // any declaration still gets created, e.g. "@id/title" becomes "@+id/title".
            xml = xml.replace("\"@id/", "\"@+id/");
        }
        return xml;
    }

    /** Macros (material 1.8+) are expanded once every file is known. */
    static void expandMacros(Path dir) throws IOException {
        // Maps each macro name to its value across all files; a later file's definition of the
        // same name replaces an earlier one.
        Map<String, String> macros = new HashMap<>();
        Pattern p = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        List<Path> files = new ArrayList<>();
        // The file list is taken once and used for both passes, so a macro defined in any file
        // resolves in every file.
        try (java.util.stream.Stream<Path> s = Files.walk(dir)) { s.filter(f -> f.toString().endsWith(".xml")).forEach(files::add); }
        for (Path f : files) {
            Matcher m = p.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        // With no macros found, no file is rewritten.
        if (macros.isEmpty()) return;
        for (Path f : files) {
            String s = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
            // Definitions are removed first, then each use is replaced, but only when a quote or
            // '<' follows it, so @macro/a never matches inside @macro/ab; e.g. "@macro/x" with x
            // defined as ?attr/y becomes "?attr/y".
            String t = p.matcher(s).replaceAll("");
            for (Map.Entry<String, String> e : macros.entrySet()) t = t.replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"").replace("@macro/" + e.getKey() + "<", e.getValue() + "<");
            // A file is written back only when something in it changed.
            if (!t.equals(s)) Files.write(f, t.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A second "android" package with the public framework attrs newer than the API 29 framework-res. */
    static Path buildExtraFrameworkAttrs(String androidAll) throws Exception {
        // Runs before the cache check below, so macros are expanded on every build even when the
        // extra apk already exists.
        expandMacros(target.resolve("aar-res"));
        Path dir = target.resolve("android-extra");
        Path apk = dir.resolve("android-extra.apk");
        // The apk is kept between builds; deleting target/android-extra makes it be built again.
        if (Files.exists(apk)) return apk;
        Files.createDirectories(dir.resolve("res/values"));
        // run keeps the dump's output off the console but still returns it for parsing.
        String dump = run(Arrays.asList("aapt", "dump", "resources", FRAMEWORK_RES), null);
        Set<String> known = new HashSet<>();
        // Every attr name that appears anywhere in the dump counts as already present in
        // framework-res.
        Matcher m = Pattern.compile("android:attr/(\\w+)").matcher(dump);
        while (m.find()) known.add(m.group(1));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // With a null parent loader only the android-all jar is searched, not the build's own
        // classpath, so android.R$attr comes from that jar; false loads the class without
        // initializing it up front.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{new File(androidAll).toURI().toURL()}, null)) {
            Class<?> attr = Class.forName("android.R$attr", false, loader);
            for (Field f : attr.getFields()) {
                // Only static int fields that framework-res does not already have are candidates.
                if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class || known.contains(f.getName())) continue;
                int id = f.getInt(null);
                // The top 16 bits must be 0x0101, e.g. 0x0101061a passes and 0x7f010001 does not;
                // each attr kept is declared and made public with exactly that id.
                if ((id & 0xffff0000) != 0x01010000) continue;
                xml.append(String.format("<attr name=\"%s\"/><public type=\"attr\" name=\"%s\" id=\"0x%08x\"/>\n", f.getName(), f.getName(), id));
            }
        }
        xml.append("</resources>\n");
        Files.write(dir.resolve("res/values/attrs.xml"), xml.toString().getBytes(StandardCharsets.UTF_8));
        // The manifest names the package android, so these attrs resolve under android:attr names.
        Files.write(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n".getBytes(StandardCharsets.UTF_8));
        // Packaged as a separate apk, which main passes to the app's aapt run as the second -I.
        run(Arrays.asList("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()), null);
        return apk;
    }

    /** The JNI stand-in for libnative-lib (stubs/native), built with the machine's gcc. */
    static void buildNativeStub() throws Exception {
        Path src = base.resolve("stubs/native/native-lib.c");
        // Without stubs/native/native-lib.c the step returns quietly and gcc is never run.
        if (!Files.exists(src)) return;
        Path out = target.resolve("native/libnative-lib.so");
        Files.createDirectories(out.getParent());
        String javaHome = System.getProperty("java.home");
        // The include dirs under java.home supply jni.h and the Linux jni_md.h; -shared with -fPIC
        // makes a loadable .so.
        run(Arrays.asList("gcc", "-shared", "-fPIC", "-O2", "-I" + javaHome + "/include", "-I" + javaHome + "/include/linux",
                "-o", out.toString(), src.toString()), null);
    }

    static void stripComments(Path dir) throws IOException {
        List<Path> files = new ArrayList<>();
        try (java.util.stream.Stream<Path> s = Files.walk(dir)) { s.filter(f -> f.toString().endsWith(".java")).forEach(files::add); }
        for (Path f : files) {
            String s = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
            Files.write(f, s.replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("\n\\s*\n", "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Runs cmd with stderr merged into stdout, in dir when one is given, and returns the whole
     * output.
     */
    static String run(List<String> cmd, Path dir) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        if (dir != null) pb.directory(dir.toFile());
        Process p = pb.start();
        // The output is read to its end before waitFor, so a tool that writes a lot cannot stall
        // on a full pipe.
        String out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        StringBuilder shown = new StringBuilder();
        for (String line : out.split("\n")) {
            // Lines with aapt's entryCount warning are hidden, all output of a command with a dump
            // argument is hidden, and blank lines are dropped.
            if (line.contains("is beyond type entryCount") || cmd.contains("dump")) continue;
            if (!line.trim().isEmpty()) shown.append(line).append('\n');
        }
        if (shown.length() > 0) System.out.print(shown);
        // A non-zero exit code fails the step with the tool name and the code, after the output
        // has already been printed.
        if (rc != 0) throw new IllegalStateException(cmd.get(0) + " failed with " + rc);
        return out;
    }

    /** Classes that a stand-in in stubs/ replaces: the library's copy is left out. */
    static Set<String> stubbedClasses(Path stubs) throws IOException {
        // Names are paths relative to stubs/ with / separators and without .java, e.g.
        // stubs/androidx/core/Foo.java gives androidx/core/Foo, the same form as a class entry in
        // a jar.
        Set<String> names = new HashSet<>();
        if (!Files.isDirectory(stubs)) return names;
        try (java.util.stream.Stream<Path> s = Files.walk(stubs)) {
            s.filter(f -> f.toString().endsWith(".java")).forEach(f -> names.add(stubs.relativize(f).toString().replace(File.separatorChar, '/').replaceAll("\\.java$", "")));
        }
        return names;
    }

    static void explodeJar(InputStream in, Path dest, Set<String> stubbed) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
            // Inner classes go too: com/x/Foo$Bar.class reduces to com/x/Foo, so a stubbed Foo
            // drops Foo and all its nested classes.
            if (e.getName().endsWith(".class") && stubbed.contains(e.getName().replaceAll("(\\$.*)?\\.class$", ""))) continue;
            Path out = dest.resolve(e.getName());
            Files.createDirectories(out.getParent());
            // Copies only the current entry from zin; a later jar holding the same class replaces
            // the earlier copy.
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        // Reads in 64 KiB chunks until read returns -1, collecting every byte in memory.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (java.util.stream.Stream<Path> s = Files.walk(from)) {
            // Files.walk lists a directory before its contents, so parent dirs exist before their
            // files are copied.
            for (Path p : (Iterable<Path>) s::iterator) {
                Path out = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(out);
                else Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (java.util.stream.Stream<Path> s = Files.walk(dir)) {
            List<Path> all = new ArrayList<>();
            s.forEach(all::add);
            // Reversed so that children are deleted before the directory that holds them.
            Collections.reverse(all);
            for (Path p : all) Files.delete(p);
        }
    }
}
