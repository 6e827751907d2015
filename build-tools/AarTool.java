/*
 * Turns the library archives and resources of an Android app into inputs that a plain JDK Maven
 * build and Robolectric can use. main runs the steps in a fixed order: unpack the archives, stage
 * the sources, package resources and write BuildConfig. Two of these steps are skipped while a
 * stamp file is newer than every input. Resource packaging reads the res/, R.txt and manifests
 * that explode left under target/aars/main, so it must come after explosion. The R.txt that aapt
 * writes then feeds writeLibraryRs.
 */
import java.io.*;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.*;
import javax.xml.transform.stream.*;
import org.w3c.dom.*;

/**
 * Build helper run by exec-maven-plugin as a single-file Java program (JDK only, no extra tools):
 *  1. explodes every main AAR's classes.jar (+ libs/*.jar) into target/classes and every test-only
 *     AAR's into target/test-classes, so Maven compiles and tests against them;
 *  2. extracts each main AAR's res/, R.txt and AndroidManifest.xml to target/aars/main/NAME/;
 *  3. stages the sources of the build (src/main/java less the pom's exclusion list, and stubs/java);
 *  4. runs aapt (v1) once: R.java for the app and the binary resource APK target/resources.ap_ that
 *     Robolectric loads; each library's R class from its R.txt; BuildConfig.
 * Usage: java AarTool.java BASEDIR TARGET FRAMEWORK_RES_APK ANDROID_ALL_JAR EXCLUDED API_BASE_URL PUSHER_URL
 */
public class AarTool {
    /**
     * Arguments are positional and the first four are required; a missing EXCLUDED, API_BASE_URL
     * or PUSHER_URL falls back to no exclusions and empty strings.
     */
    public static void main(String[] a) throws Exception {
        Path base = Paths.get(a[0]), target = Paths.get(a[1]);
        String framework = a[2];
        Path androidAll = Paths.get(a[3]);
        // EXCLUDED is one whitespace-separated string of paths relative to a source root, such as
        // "a/B.kt a/C.java". stageSources matches these exactly against the relative paths it
        // builds.
        Set<String> excluded = new HashSet<>(Arrays.asList(a.length > 4 ? a[4].trim().split("\\s+") : new String[0]));
        String apiBaseUrl = a.length > 5 ? a[5] : "", pusherUrl = a.length > 6 ? a[6] : "";
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Path extracted = target.resolve("aars/main");
        // Explosion reruns when the stamp is missing or any file under aars/files is newer than
        // it. The stamp is written last, so a run that fails partway repeats the work next time.
        if (stale(target.resolve("aars/files"), target.resolve("aars/exploded.stamp"))) {
            explode(target.resolve("aars/files/main"), classes, extracted);
            // Test-only archives get a null extraction dir, so only their classes are unpacked and
            // their resources never reach aapt.
            explode(target.resolve("aars/files/test"), testClasses, null);
            Files.writeString(target.resolve("aars/exploded.stamp"), "");
        }
        // Sources are restaged on every run, unlike the stamped steps, so a change to the
        // exclusion list always takes effect.
        stageSources(base, target.resolve("staged-src"), excluded);

        Path gen = target.resolve("generated-sources/r"), symbols = target.resolve("r-symbols");
        // Each check compares against resources.ap_ itself, so a fresh target with no .ap_ always
        // packages, and so does any change to app resources, the manifest or the exploded
        // libraries.
        if (stale(base.resolve("src/main/res"), target.resolve("resources.ap_"))
                || stale(base.resolve("src/main/AndroidManifest.xml"), target.resolve("resources.ap_"))
                || stale(target.resolve("aars/exploded.stamp"), target.resolve("resources.ap_"))) {
            packageResources(base, target, framework, androidAll, gen, symbols);
        }
        // BuildConfig is written after packageResources because that method deletes gen, which
        // would otherwise wipe the file whenever resources are repackaged.
        Path buildConfig = gen.resolve("live/dots/BuildConfig.java");
        Files.createDirectories(buildConfig.getParent());
        // APPLICATION_ID is fixed, while the two URL constants take the command-line strings as
        // given.
        Files.writeString(buildConfig, "package live.dots;\n\npublic final class BuildConfig {\n"
                + "    public static final String APPLICATION_ID = \"live.dots\";\n"
                + "    public static final String API_BASE_URL = \"" + apiBaseUrl + "\";\n"
                + "    public static final String PUSHER_URL = \"" + pusherUrl + "\";\n}\n");
    }

    /**
     * Builds one aapt command with the app's staged res as the first -S and each library's res
     * after it. By aapt's left-to-right precedence, app resources win a name clash, and
     * --auto-add-overlay accepts resources that appear only in later dirs.
     */
    static void packageResources(Path base, Path target, String framework, Path androidAll, Path gen, Path symbols)
            throws Exception {
        Path extracted = target.resolve("aars/main");
        Path appRes = stageAppRes(base.resolve("src/main/res"), target.resolve("res-app"));
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", appRes.toString()));
        List<Path> libs;
        // Libraries are sorted by directory name, which keeps the -S order, and so the winner of a
        // clash between libraries, the same from run to run.
        try (Stream<Path> s = Files.list(extracted)) { libs = s.sorted().collect(Collectors.toList()); }
        // sanitizeForAapt1 rewrites files in place, so each library is sanitized once and marked
        // with a "sanitized" file. explode deletes the whole folder, marker included, whenever it
        // re-extracts, which forces a fresh pass.
        for (Path lib : libs) if (Files.isDirectory(lib.resolve("res")) && !Files.exists(lib.resolve("sanitized"))) {
            sanitizeForAapt1(lib.resolve("res"));
            Files.writeString(lib.resolve("sanitized"), "");
        }
        // The app's res is sanitized on every call because stageAppRes has just rebuilt it from
        // src/main/res.
        sanitizeForAapt1(appRes);
        List<Path> allRes = new ArrayList<>(List.of(appRes));
        for (Path lib : libs) if (Files.isDirectory(lib.resolve("res"))) allRes.add(lib.resolve("res"));
        // Ids are gathered from the app and every library dir but declared in the app's staged
        // values. This has to run after sanitizing and before aapt.
        declareReferencedIds(allRes, appRes.resolve("values/aar_tool_ids.xml"));
        // The extension package is built or reused here and then passed as the second -I, after
        // the real framework apk.
        Path fwExt = buildFrameworkExt(framework, androidAll, target.resolve("framework-ext"));
        for (Path lib : libs) if (Files.isDirectory(lib.resolve("res"))) { cmd.add("-S"); cmd.add(lib.resolve("res").toString()); }
        // gen is emptied so that R classes of libraries no longer present are not left behind.
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(symbols);
        // -J receives the app's R.java, -F the resource APK, and --output-text-symbols the R.txt
        // that writeLibraryRs reads back from symbols.
        cmd.addAll(List.of("-I", framework, "-I", fwExt.toString(), "-J", gen.toString(),
                "-F", target.resolve("resources.ap_").toString(), "--output-text-symbols", symbols.toString()));
        System.out.println("[aar-tool] " + String.join(" ", cmd));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        // A failing aapt ends the JVM with aapt's own exit code, so the Maven step fails and no
        // library R classes are written.
        if (rc != 0) { System.err.println("[aar-tool] aapt failed: " + rc); System.exit(rc); }
        writeLibraryRs(symbols.resolve("R.txt"), libs, gen);
    }

    /**
     * Returns true when the stamp is missing or any path under inputs, inputs itself included, has
     * a later modification time. A path whose time can't be read also counts as newer. For
     * example, a stamp at time 100 and one res file at 105 gives true.
     */
    static boolean stale(Path inputs, Path stamp) throws IOException {
        if (!Files.exists(stamp)) return true;
        try (Stream<Path> s = Files.walk(inputs)) {
            FileTime t = Files.getLastModifiedTime(stamp);
            return s.anyMatch(f -> { try { return Files.getLastModifiedTime(f).compareTo(t) > 0; } catch (IOException e) { return true; } });
        }
    }

    /** The sources of the build: src/main/java less the files the pom excludes, and the library stand-ins in stubs/java. */
    static void stageSources(Path base, Path staged, Set<String> excluded) throws IOException {
        // The staging tree is deleted first so that files removed from the sources, or newly
        // excluded, do not linger.
        deleteTree(staged);
        for (Path root : List.of(base.resolve("src/main/java"), base.resolve("stubs/java"))) {
            if (!Files.isDirectory(root)) continue;
            List<Path> files;
            try (Stream<Path> s = Files.walk(root)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
            for (Path f : files) {
                String rel = root.relativize(f).toString();
                // Only .kt and .java files are copied. stubs/java is copied second with
                // REPLACE_EXISTING, so a stub overrides a source file with the same relative path.
                if (excluded.contains(rel) || !(rel.endsWith(".kt") || rel.endsWith(".java"))) continue;
                Path out = staged.resolve(rel);
                Files.createDirectories(out.getParent());
                Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Each library's R class holds the symbols of its R.txt, with the values aapt gave them in the app's
     * package (as AGP does); the fields are not final, as in a library.
     */
    static void writeLibraryRs(Path appSymbols, List<Path> libs, Path gen) throws IOException {
        // R.txt lines hold four space-separated fields: Java type, resource type, name and value,
        // as in "int string title 0x7f0a0001". The split limit of 4 keeps a styleable's whole
        // brace list, such as "{ 0x..., 0x... }", in the value field. The map is keyed on "string
        // title".
        Map<String, String> values = new HashMap<>();
        for (String l : Files.readAllLines(appSymbols)) {
            String[] p = l.split(" ", 4);
            if (p.length == 4) values.put(p[1] + " " + p[2], p[3]);
        }
        // Packages are kept in a TreeMap so output order is stable. Two libraries that declare the
        // same package merge into one R class.
        Map<String, Map<String, Map<String, String>>> byPkg = new TreeMap<>();
        for (Path lib : libs) {
            Path rtxt = lib.resolve("R.txt"), manifest = lib.resolve("AndroidManifest.xml");
            if (!Files.exists(rtxt) || Files.size(rtxt) == 0 || !Files.exists(manifest)) continue;
            // The package is taken from the first package attribute inside the manifest start tag
            // of the raw text. DOTALL lets that tag span several lines.
            Matcher m = Pattern.compile("<manifest[^>]*?package=\"([^\"]+)\"", Pattern.DOTALL).matcher(Files.readString(manifest));
            // A library that declares the app's own package is skipped, because aapt's -J output
            // already holds that R class.
            if (!m.find() || m.group(1).equals("live.dots")) continue;
            Map<String, Map<String, String>> types = byPkg.computeIfAbsent(m.group(1), k -> new TreeMap<>());
            for (String l : Files.readAllLines(rtxt)) {
                String[] p = l.split(" ", 4);
                if (p.length < 4) continue;
                // Only symbols also present in the app's R.txt get a field. The library's Java
                // type is kept and the app's value replaces its own, so the same name has one id
                // in every R class.
                String v = values.get(p[1] + " " + p[2]);
                if (v != null) types.computeIfAbsent(p[1], k -> new LinkedHashMap<>()).put(p[2], p[0] + " " + v);
            }
        }
        for (Map.Entry<String, Map<String, Map<String, String>>> pkg : byPkg.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + pkg.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, Map<String, String>> type : pkg.getValue().entrySet()) {
                sb.append("  public static final class ").append(type.getKey()).append(" {\n");
                for (Map.Entry<String, String> e : type.getValue().entrySet()) {
                    // tv[0] is the Java type and tv[1] the app's value, which for int[] is a brace
                    // list that is valid as an array initializer.
                    String[] tv = e.getValue().split(" ", 2);
                    // Fields are static but not final, so library code compiled against them reads
                    // the value at run time instead of inlining a constant.
                    sb.append("    public static ").append(tv[0]).append(" ").append(e.getKey()).append(" = ")
                            .append(tv[1]).append(";\n");
                }
                sb.append("  }\n");
            }
            // For package a.b.c the file goes to gen/a/b/c/R.java.
            Path out = gen.resolve(pkg.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.append("}\n").toString());
        }
    }

    /** For each AAR in dir: classes.jar and libs/*.jar contents -> classesOut; res/, R.txt, manifest -> extractOut/NAME. */
    static void explode(Path dir, Path classesOut, Path extractOut) throws IOException {
        // A missing folder is skipped, so a build with no test-only archives still works.
        if (!Files.isDirectory(dir)) return;
        Files.createDirectories(classesOut);
        List<Path> aars;
        // Archives are sorted so that, when two of them hold the same class path, the later one
        // overwrites the earlier in a repeatable order.
        try (Stream<Path> s = Files.list(dir)) { aars = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
        for (Path aar : aars) {
            // NAME is the archive file name without .aar, so core-1.2.aar becomes core-1.2.
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path out = extractOut == null ? null : extractOut.resolve(name);
            // Clearing each extraction dir also removes the "sanitized" marker, which makes
            // packageResources process the fresh copy again.
            if (out != null) { deleteTree(out); Files.createDirectories(out); }
            try (ZipFile zf = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zf.entries())) {
                    String n = e.getName();
                    // Nested jars are streamed straight out of the archive without a temporary
                    // file, and their entries merge into classesOut.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (ZipInputStream in = new ZipInputStream(zf.getInputStream(e))) { unzip(in, classesOut); }
                    } else if (out != null && !e.isDirectory()
                            && (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml"))) {
                        Path f = out.resolve(n).normalize();
                        Files.createDirectories(f.getParent());
                        try (InputStream in = zf.getInputStream(e)) { Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING); }
                    }
                }
            }
        }
    }

    /**
     * aapt v1 does not know the 'navigation' resource type ("invalid resource directory name").
     * Copy the app's res/ to a staging dir with navigation[-qualifiers]/ moved to xml[-qualifiers]/ and
     * "@navigation/" rewritten to "@xml/" (so graphs become R.xml.*; NavInflater reads any XML resource).
     */
    static Path stageAppRes(Path res, Path staged) throws IOException {
        // The staging dir is rebuilt from scratch on each call so that deleted source resources
        // disappear.
        deleteTree(staged);
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        for (Path f : files) {
            Path rel = res.relativize(f);
            // dir is the file's folder relative to res, such as "navigation-land"; a file directly
            // inside res gives "".
            String dir = rel.getParent() == null ? "" : rel.getParent().toString();
            // Only "navigation" or "navigation-" followed by qualifiers matches, and the suffix is
            // kept, so "navigation-land" becomes "xml-land".
            if (dir.equals("navigation") || dir.startsWith("navigation-")) dir = "xml" + dir.substring("navigation".length());
            Path out = staged.resolve(dir).resolve(f.getFileName().toString());
            Files.createDirectories(out.getParent());
            // Every XML file has its @navigation/ references rewritten, not only the graphs, so
            // layouts that name a graph point at R.xml as well. Other files are copied byte for
            // byte.
            if (f.toString().endsWith(".xml")) {
                Files.writeString(out, Files.readString(f).replace("@navigation/", "@xml/"));
            } else {
                Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return staged;
    }

    /**
     * Rewrites AAPT2-only resource syntax that aapt v1 rejects:
     *  - &lt;id name="x"/&gt; in values -> &lt;item type="id" name="x"/&gt;
     *  - &lt;macro name="m"&gt;v&lt;/macro&gt; removed, every @macro/m replaced by v (recursively)
     *  - duplicate &lt;attr&gt; children inside one &lt;declare-styleable&gt; dropped
     */
    static void sanitizeForAapt1(Path res) throws Exception {
        // Works in two passes. The first parses, via DOM, only values files that contain a
        // trigger, rewrites them and collects macros. The second substitutes the collected macros
        // as text in every XML file under res.
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(res)) {
            xmls = s.filter(f -> Files.isRegularFile(f) && f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        Map<String, String> macros = new HashMap<>();
        DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        Transformer tf = TransformerFactory.newInstance().newTransformer();
        for (Path f : xmls) {
            // Only files directly inside a values or values-qualifier folder take the DOM pass.
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            String text = Files.readString(f);
            // A cheap text check avoids parsing and reserializing files that can't need a change.
            // The last pattern finds a dimen whose text ends in % or %p, as in "50%p</dimen>".
            if (!text.contains("<id ") && !text.contains("<macro") && !text.contains("declare-styleable") && !Pattern.compile("%p?\\s*</dimen>").matcher(text).find()) continue;
            Document doc = db.parse(f.toFile());
            Element root = doc.getDocumentElement();
            boolean changed = false;
            for (Node n = root.getFirstChild(); n != null; ) {
                // next is read before n may be replaced or removed, because a detached node no
                // longer has its old sibling.
                Node next = n.getNextSibling();
                if (n instanceof Element) {
                    Element e = (Element) n;
                    switch (e.getTagName()) {
                        case "id": {
                            Element item = doc.createElement("item");
                            item.setAttribute("type", "id");
                            item.setAttribute("name", e.getAttribute("name"));
                            root.replaceChild(item, e); changed = true; break;
                        }
                        case "dimen":   // aapt v1: "Fraction types not allowed" in <dimen>
                            // For example, a dimen named w with text 30%p becomes an item with
                            // type dimen, format fraction, name w and text 30%p.
                            if (e.getTextContent().trim().endsWith("%") || e.getTextContent().trim().endsWith("%p")) {
                                Element item = doc.createElement("item");
                                item.setAttribute("type", "dimen");
                                item.setAttribute("format", "fraction");
                                item.setAttribute("name", e.getAttribute("name"));
                                item.setTextContent(e.getTextContent().trim());
                                root.replaceChild(item, e); changed = true;
                            }
                            break;
                        case "macro":
                            // Macros are collected across all values files of this one res dir,
                            // because each dir is sanitized by its own call. A macro defined in
                            // another dir is not seen here.
                            macros.put(e.getAttribute("name"), e.getTextContent().trim());
                            root.removeChild(e); changed = true; break;
                        case "declare-styleable": {
                            // seen is kept per styleable, so the same attr may still appear once
                            // in each of several styleables.
                            Set<String> seen = new HashSet<>();
                            for (Node c = e.getFirstChild(); c != null; ) {
                                Node cn = c.getNextSibling();
                                if (c instanceof Element && ((Element) c).getTagName().equals("attr")) {
                                    Element at = (Element) c;
                                    if (!seen.add(at.getAttribute("name"))) { e.removeChild(c); changed = true; }
                                    else if (at.getAttribute("name").startsWith("android:") && at.hasAttribute("format")) {
                                        // An android: attr inside a styleable keeps only its name,
                                        // because the framework already defines its format.
                                        at.removeAttribute("format"); changed = true;   // aapt1: "already been defined"
                                    }
                                }
                                c = cn;
                            }
                            break;
                        }
                        default:
                    }
                }
                n = next;
            }
            // Only files with a change are written back, and then in full from the DOM.
            if (changed) tf.transform(new DOMSource(doc), new StreamResult(f.toFile()));
        }
        // With no macros collected, the text pass is skipped entirely.
        if (macros.isEmpty()) return;
        Pattern ref = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        for (Path f : xmls) {
            String text = Files.readString(f), orig = text;
            // Substitution repeats so that a macro whose value names another macro resolves, up to
            // ten rounds. If a maps to "@macro/b" and b to "@string/x", round one gives @macro/b
            // and round two gives @string/x. An unknown name stays as its own text.
            for (int i = 0; i < 10 && text.contains("@macro/"); i++) {
                // quoteReplacement stops a $ or \ in a macro value from being read as a group
                // reference.
                text = ref.matcher(text).replaceAll(m -> Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group(0))));
            }
            if (!text.equals(orig)) Files.writeString(f, text);
        }
    }

    /** aapt v1 needs every @id/x to be declared somewhere before use; declare all referenced ids. */
    static void declareReferencedIds(List<Path> resDirs, Path out) throws IOException {
        // A sorted set declares each id once, in name order, however many files reference it.
        SortedSet<String> ids = new TreeSet<>();
        // Matches both @id/x and @+id/x, so "@+id/nav_host_fragment" yields nav_host_fragment. A
        // package-qualified @android:id/x does not match, because a colon follows the @ part.
        Pattern idRef = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");
        for (Path res : resDirs) {
            List<Path> xmls;
            try (Stream<Path> s = Files.walk(res)) { xmls = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()); }
            for (Path f : xmls) { Matcher m = idRef.matcher(Files.readString(f)); while (m.find()) ids.add(m.group(1)); }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Each id becomes an item of type id, the form aapt v1 accepts.
        for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.append("</resources>\n").toString());
    }

    /**
     * Debian's framework-res.apk is API 29; libraries reference newer framework resources (android:lStar,
     * @android:color/system_*, ...). Build an "extending" package (id 0x01, package android) holding every public
     * resource of android.R from the android-all jar (SDK 35) that API 29 lacks, with its exact id (public.xml),
     * and pass it as a second -I. Styleables and @android: references then get the real ids; aapt v1 still drops
     * such new attributes when they are used as XML attributes (e.g. android:lStar="..." in color-v31 files).
     */
    static Path buildFrameworkExt(String framework, Path androidAll, Path dir) throws Exception {
        Path apk = dir.resolve("framework-ext.apk");
        // The apk is reused while it is newer than the android-all jar. Only that jar's time is
        // compared.
        if (Files.exists(apk) && Files.getLastModifiedTime(apk).compareTo(Files.getLastModifiedTime(androidAll)) > 0) return apk;
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        // The dump lists the framework's table in lines such as "spec resource 0x...
        // android:attr/foo:", and each one is recorded as "attr/foo".
        Process dump = new ProcessBuilder("aapt", "dump", "resources", framework).redirectErrorStream(true).start();
        Set<String> existing = new HashSet<>();
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/([^:\\s]+):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(dump.getInputStream()))) {
            // The output is read to the end before waitFor so the child can't block on a full
            // pipe. Errors are merged into the same stream.
            for (String l; (l = r.readLine()) != null; ) { Matcher m = spec.matcher(l); if (m.find()) existing.add(m.group(1) + "/" + m.group(2)); }
        }
        dump.waitFor();
        StringBuilder values = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        // Only these resource types are copied. Each gets a fixed placeholder value, while attr,
        // id and style entries are written without one.
        Map<String, String> valueOf = Map.of("attr", "", "color", "#00000000", "dimen", "0dp", "string", "",
                "bool", "false", "integer", "0", "id", "", "style", "", "drawable", "#00000000", "fraction", "0%");
        int added = 0;
        // A null parent keeps the loader from resolving android.R through the tool's own class
        // path.
        try (java.net.URLClassLoader cl = new java.net.URLClassLoader(new java.net.URL[]{androidAll.toUri().toURL()}, null)) {
            for (String type : valueOf.keySet()) {
                Class<?> c;
                // A resource type with no nested class in the jar is skipped.
                try { c = Class.forName("android.R$" + type, false, cl); } catch (ClassNotFoundException e) { continue; }
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    if (f.getType() != int.class || !java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
                    // Style fields use underscores where resource names use dots, so
                    // Theme_Material_Light becomes Theme.Material.Light.
                    String resName = type.equals("style") ? f.getName().replace('_', '.') : f.getName();
                    if (existing.contains(type + "/" + resName) || existing.contains("^" + type + "-private/" + resName)) continue;
                    int id = f.getInt(null);
                    // An id is kept only when its top byte is 0x01 and its type byte equals the
                    // class's usual one. For attr, typeIdOf gives 0x01, so 0x0101nnnn passes and
                    // an id with another type byte is dropped.
                    if ((id >>> 24) != 0x01 || ((id >>> 16) & 0xff) != typeIdOf(c)) continue;   // flagged/staged ids
                    switch (type) {
                        case "attr": values.append("  <attr name=\"").append(resName).append("\"/>\n"); break;
                        case "style": values.append("  <style name=\"").append(resName).append("\" parent=\"\"/>\n"); break;
                        case "id": values.append("  <item type=\"id\" name=\"").append(resName).append("\"/>\n"); break;
                        default: values.append("  <item type=\"").append(type).append("\" name=\"").append(resName)
                                .append("\"").append(type.equals("dimen") || type.equals("fraction") ? " format=\"dimension\"" : "")
                                .append(">").append(valueOf.get(type)).append("</item>\n");
                    }
                    // public.xml pins each resource to the exact id read from android.R, so
                    // references resolved against this package carry the SDK's ids.
                    pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, resName, id));
                    added++;
                }
            }
        }
        Files.writeString(dir.resolve("res/values/values.xml"), values.append("</resources>\n").toString());
        Files.writeString(dir.resolve("res/values/public.xml"), pub.append("</resources>\n").toString());
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        // -x gives the resources extending ids under package 0x01 instead of the application
        // package id.
        List<String> cmd = List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString());
        System.out.println("[aar-tool] framework ext: " + added + " resources; " + String.join(" ", cmd));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // Unlike the main aapt run, a failure here throws instead of calling System.exit.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed building framework-ext");
        return apk;
    }

    /** Most common type byte among the class's ids (e.g. 0x01 for attr). */
    static int typeIdOf(Class<?> c) throws IllegalAccessException {
        // Counts static int fields by their second byte and returns the most frequent value, or -1
        // when there are none, which then matches no id. If 900 fields carry 0x01 and 3 carry
        // 0x04, the result is 0x01.
        Map<Integer, Integer> n = new HashMap<>();
        for (java.lang.reflect.Field f : c.getDeclaredFields())
            if (f.getType() == int.class && java.lang.reflect.Modifier.isStatic(f.getModifiers())) n.merge((f.getInt(null) >>> 16) & 0xff, 1, Integer::sum);
        return n.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(-1);
    }

    static void unzip(ZipInputStream in, Path dest) throws IOException {
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            String n = e.getName();
            // The jar manifest is skipped so that merged jars don't overwrite one another's
            // manifest in the shared output.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF")) continue;
            Path f = dest.resolve(n).normalize();
            // An entry whose normalized path leaves dest, such as "../x.class", is skipped.
            if (!f.startsWith(dest)) continue;
            Files.createDirectories(f.getParent());
            // Only the current entry is copied, because ZipInputStream reports end of stream at
            // the entry's end.
            Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void deleteTree(Path p) throws IOException {
        // A missing path is a no-op.
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order lists children before parents (a/b/c.txt, a/b, a), so each directory
            // is empty by the time it is deleted.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
