// The Android steps Maven has no plugin for, run with `java tools/AndroidBuild.java <step> ...` (asm on -cp):
//   remap <in.jar> <out.jar>      rewrites kotlin-android-extensions for the unshaded Kotlin compiler
//   android <build dir> <package> <framework-res.apk> [extra R package ...]
//                                 unpacks the AARs, merges the manifest, runs aapt, writes the R classes
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;
import org.w3c.dom.*;

/**
 * Runs one of two build steps chosen by the first argument. remap streams a jar through ASM,
 * cutting a shaded package prefix out of class references and string constants, and skips the work
 * when the output is already newer. android unpacks the main and test AARs, merges the app
 * manifest with each library's permissions and components, and runs aapt over the app and library
 * resources. It then reads aapt's R.txt and writes R.java sources for each library package and any
 * extra packages. Every generated value comes from the app's R.txt, so library ids match the final
 * resource table; library R.txt files only choose which names each class gets.
 */
public class AndroidBuild {
    /**
     * Namespace-aware lookups with getAttributeNS need this namespace to find android:-prefixed
     * attributes.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * Any first argument other than remap runs the android step; arguments after the fourth become
     * extra R packages, so with exactly four arguments the list is empty.
     */
    public static void main(String[] args) throws Exception {
        if (args[0].equals("remap")) remap(Paths.get(args[1]), Paths.get(args[2]));
        else android(Paths.get(args[1]), args[2], args[3], Arrays.asList(args).subList(4, args.length));
    }

    static void remap(Path in, Path out) throws IOException {
        // The rewrite is skipped only when out is strictly newer than in; equal timestamps redo
        // it.
        if (Files.exists(out) && Files.getLastModifiedTime(out).compareTo(Files.getLastModifiedTime(in)) > 0) return;
        String shaded = "org/jetbrains/kotlin/com/intellij/";
        Remapper remapper = new Remapper() {
            @Override public String map(String name) {
                // Internal names under the shaded prefix lose the outer prefix added by shading;
                // all other names pass through unchanged.
                return name.startsWith(shaded) ? name.substring("org/jetbrains/kotlin/".length()) : name;
            }
            // String constants never reach map(), so names embedded in them are replaced here in
            // both slash and dotted form, at every occurrence in the string and not only at its
            // start.
            @Override public Object mapValue(Object value) {
                if (value instanceof String) {
                    return ((String) value).replace(shaded, "com/intellij/")
                            .replace("org.jetbrains.kotlin.com.intellij.", "com.intellij.");
                }
                // Non-string constants such as types and handles use the default mapping, which
                // routes them through map().
                return super.mapValue(value);
            }
        };
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(in));
             ZipOutputStream zout = new ZipOutputStream(Files.newOutputStream(out))) {
            // Every entry is copied in order, resources included; only the entry name is carried
            // over, so timestamps and other entry metadata are not kept.
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                byte[] data = zin.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    // Flags 0 copy the existing frames and max sizes instead of recomputing them.
                    // Renaming leaves the shape of the code unchanged, and computing frames would
                    // need the referenced classes to be loadable.
                    ClassWriter cw = new ClassWriter(0);
                    new ClassReader(data).accept(new ClassRemapper(cw, remapper), 0);
                    data = cw.toByteArray();
                }
                zout.putNextEntry(new ZipEntry(e.getName()));
                zout.write(data);
            }
        }
    }

    static void android(Path build, String pkg, String frameworkRes, List<String> extraPackages) throws Exception {
        // Source paths such as src/main and stubs resolve against the working directory, so this
        // step must run from the project root.
        Path base = Paths.get("").toAbsolutePath();
        Path unpacked = build.resolve("aar/unpacked");
        // Main AARs are unpacked first, and their names become the skip set for the test AARs. An
        // AAR present in both folders is therefore unpacked once, into the main classes only.
        List<Path> mainAars = unpackAll(build.resolve("aar-files/main"), unpacked, build.resolve("aar/classes"), null);
        Set<String> mainNames = mainAars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        unpackAll(build.resolve("aar-files/test"), unpacked, build.resolve("aar/test-classes"), mainNames);

        Path out = build.resolve("android");
        Path gen = build.resolve("generated-sources/r");
        // gen is wiped on every run so R classes for packages that are gone don't linger; out is
        // kept.
        deleteTree(gen);
        Files.createDirectories(out);
        Files.createDirectories(gen);
        Path manifest = out.resolve("AndroidManifest.xml");
        mergeManifest(base.resolve("src/main/AndroidManifest.xml"), mainAars, pkg, manifest);

        // --output-text-symbols makes aapt write R.txt into out, which is read below; -J receives
        // the app package's R.java.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", frameworkRes, "-J", gen.toString(),
                "-F", out.resolve("resources.ap_").toString(), "--output-text-symbols", out.toString()));
        // Each -S directory is added only if it exists: app res, then stubs, then each AAR in
        // sorted order. aapt gives the leftmost match precedence, so app resources win.
        for (String res : new String[] {"src/main/res", "stubs/res"}) {
            if (Files.isDirectory(base.resolve(res))) { cmd.add("-S"); cmd.add(base.resolve(res).toString()); }
        }
        for (Path aar : mainAars) {
            if (Files.isDirectory(aar.resolve("res"))) { cmd.add("-S"); cmd.add(aar.resolve("res").toString()); }
        }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero exit aborts before any R classes are written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Map<String, String> symbols = readSymbols(out.resolve("R.txt"));
        Map<String, Set<String>> byPackage = new TreeMap<>();
        for (Path aar : mainAars) {
            String aarPkg = packageOf(aar.resolve("AndroidManifest.xml"));
            Path rtxt = aar.resolve("R.txt");
            // The app package's R.java already comes from aapt's -J output, so another would
            // duplicate it.
            if (aarPkg == null || aarPkg.equals(pkg) || !Files.exists(rtxt)) continue;
            // The TreeSet merges the names when two AARs declare the same package.
            byPackage.computeIfAbsent(aarPkg, k -> new TreeSet<>()).addAll(readSymbols(rtxt).keySet());
        }
        // Extra packages get every app symbol, replacing any set derived from a library for that
        // name.
        for (String extra : extraPackages) byPackage.put(extra, symbols.keySet());
        for (Map.Entry<String, Set<String>> e : byPackage.entrySet()) writeR(gen, e.getKey(), e.getValue(), symbols);

    }

    /** Unzips each AAR once; its classes.jar and libs/*.jar go into one class directory. */
    static List<Path> unpackAll(Path aarDir, Path unpacked, Path classes, Set<String> skip) throws IOException {
        List<Path> result = new ArrayList<>();
        // A missing AAR folder yields an empty list and creates no class directory.
        if (!Files.isDirectory(aarDir)) return result;
        Files.createDirectories(classes);
        List<Path> aars;
        // Sorting makes the unpack order, and so the -S order, deterministic.
        try (Stream<Path> s = Files.list(aarDir)) { aars = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            if (skip != null && skip.contains(name)) continue;
            Path dir = unpacked.resolve(name);
            // The directory is listed before the stamp check, so AARs that are already unpacked
            // are still returned.
            result.add(dir);
            // The stamp is named after the class directory (for example .unpacked-classes), so an
            // unpack done for main is not counted as done for test.
            Path stamp = dir.resolve(".unpacked-" + classes.getFileName());
            // The stamp is created last, so an interrupted unpack has no stamp and is deleted and
            // redone.
            if (Files.exists(stamp)) continue;
            deleteTree(dir);
            unzip(Files.newInputStream(aar), dir);
            patchResources(dir.resolve("res"));
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(f -> f.toString().endsWith(".jar")).forEach(jars::add); }
            }
            // All jars extract into one shared directory, and a later file with the same path
            // overwrites an earlier one.
            for (Path jar : jars) unzip(Files.newInputStream(jar), classes);
            Files.createFile(stamp);
        }
        return result;
    }

    static void unzip(InputStream in, Path dest) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                String n = e.getName();
                // Directories are skipped because parents are created on demand; META-INF is
                // dropped except services, which keeps ServiceLoader registrations.
                if (e.isDirectory() || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/")) continue;
                Path target = dest.resolve(n).normalize();
                // Entries whose normalized path would land outside dest, through .. or an absolute
                // name, are skipped.
                if (!target.startsWith(dest)) continue;
                Files.createDirectories(target.getParent());
                // Copying from zin reads only the current entry.
                Files.copy(zin, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Rewrites the aapt2-only idioms aapt v1 rejects. */
    static void patchResources(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()); }
        for (Path f : files) {
            // The check uses the immediate folder name, so qualified folders like values-v21 or
            // layout-land match too.
            String dir = f.getParent().getFileName().toString();
            String text = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
            String patched = text;
            if (dir.startsWith("values")) {
                // <attr name="android:textColor" format="color"/> becomes <attr
                // name="android:textColor"/>; the second pattern handles format written before
                // name, and the third turns <id name="foo"/> into <item type="id" name="foo"/>.
                patched = patched.replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1")
                        .replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            } else if (dir.startsWith("layout")) {
                // The replacement applies only right after a quote, i.e. at the start of an
                // attribute value, so "@id/x" becomes "@+id/x" and aapt creates the id instead of
                // failing on it.
                patched = patched.replace("\"@id/", "\"@+id/");
            }
            // Unchanged files are not rewritten, so their timestamps stay as they were.
            if (!patched.equals(text)) Files.write(f, patched.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The app's manifest plus each library's permissions and components. */
    static void mergeManifest(Path appManifest, List<Path> aars, String pkg, Path out) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Needed for getAttributeNS on android: attributes to work.
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(appManifest.toFile());
        Element root = doc.getDocumentElement();
        Element app = (Element) root.getElementsByTagName("application").item(0);
        // Seeded with the app's permissions, so a library repeating one adds nothing.
        Set<String> permissions = new HashSet<>();
        for (Element e : children(root, "uses-permission")) permissions.add(e.getAttributeNS(ANDROID_NS, "name"));
        List<String> components = Arrays.asList("activity", "service", "provider", "receiver", "meta-data");
        for (Path aar : aars) {
            Path m = aar.resolve("AndroidManifest.xml");
            if (!Files.exists(m)) continue;
            Document lib = f.newDocumentBuilder().parse(m.toFile());
            Element libRoot = lib.getDocumentElement();
            // package has no namespace, so the plain getAttribute is used.
            String libPkg = libRoot.getAttribute("package");
            for (Element e : children(libRoot, "uses-permission")) {
                if (permissions.add(e.getAttributeNS(ANDROID_NS, "name"))) {
                    // Set.add is false for duplicates. New permissions go before <application>,
                    // keeping them ahead of it.
                    root.insertBefore(doc.importNode(e, true), app);
                }
            }
            NodeList apps = libRoot.getElementsByTagName("application");
            if (apps.getLength() == 0) continue;
            // Only direct children of the library's application whose tag is listed are copied;
            // other tags are dropped.
            for (Element e : children((Element) apps.item(0), null)) {
                if (!components.contains(e.getTagName())) continue;
                Element copy = (Element) doc.importNode(e, true);
                qualify(copy, libPkg, pkg);
                app.appendChild(copy);
            }
        }
        javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        String text;
        try (StringWriter w = new StringWriter()) { t.transform(new DOMSource(doc), new StreamResult(w)); text = w.toString(); }
        // The placeholder is replaced across the whole text, library entries included; for example
        // "${applicationId}.provider" becomes "com.example.provider" when pkg is com.example.
        Files.write(out, text.replace("${applicationId}", pkg).getBytes(StandardCharsets.UTF_8));
    }

    static void qualify(Element e, String libPkg, String pkg) {
        String name = e.getAttributeNS(ANDROID_NS, "name");
        // ".Foo" in library com.lib becomes "com.lib.Foo". Meta-data names are left alone. The
        // recursion also visits nested elements such as intent filters.
        if (name.startsWith(".") && !e.getTagName().equals("meta-data")) e.setAttributeNS(ANDROID_NS, "android:name", libPkg + name);
        for (Element c : children(e, null)) qualify(c, libPkg, pkg);
    }

    static List<Element> children(Element parent, String tag) {
        List<Element> result = new ArrayList<>();
        // Only direct element children count, unlike getElementsByTagName, which searches all
        // descendants; a null tag matches every element.
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (tag == null || ((Element) n).getTagName().equals(tag))) result.add((Element) n);
        }
        return result;
    }

    static String packageOf(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // The raw text is scanned with a regex rather than parsed, and the first package="..."
        // anywhere wins; no match returns null.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : null;
    }

    /** "type name" -> the rest of the R.txt line ("int 0x7f..." or "int[] { ... }"). */
    static Map<String, String> readSymbols(Path rtxt) throws IOException {
        Map<String, String> result = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            // "int id foo 0x7f080001" gives key "id foo" and value "int 0x7f080001". Limit 4 keeps
            // array values such as "{ 0x1, 0x2 }" whole. Lines with fewer than four parts are
            // ignored.
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) result.put(parts[1] + " " + parts[2], parts[0] + " " + parts[3]);
        }
        return result;
    }

    static void writeR(Path gen, String pkg, Set<String> names, Map<String, String> symbols) throws IOException {
        Map<String, StringBuilder> classes = new TreeMap<>();
        for (String key : names) {
            String value = symbols.get(key);
            // Names absent from the app's table are skipped, so only ids from the final resource
            // table are emitted.
            if (value == null) continue;
            String[] tn = key.split(" ");
            String[] tv = value.split(" ", 2);
            StringBuilder sb = classes.computeIfAbsent(tn[0], k -> new StringBuilder());
            // The key "id foo" with value "int 0x7f080001" becomes the field "public static final
            // int foo = 0x7f080001;" inside class id. Array braces are tightened, so "{ 0x1, 0x2
            // }" becomes "{0x1, 0x2}".
            sb.append("    public static final ").append(tv[0]).append(' ').append(tn[1]).append(" = ")
              .append(tv[0].equals("int[]") ? tv[1].replace("{ ", "{").replace(" }", "}") : tv[1]).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        // The TreeMap emits nested classes sorted by type name; fields keep the iteration order of
        // names.
        for (Map.Entry<String, StringBuilder> e : classes.entrySet()) {
            src.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
        }
        src.append("}\n");
        // The package dots become folders, so com.lib writes com/lib/R.java under gen.
        Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.write(file, src.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their parents, so each directory is empty when it
            // is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
