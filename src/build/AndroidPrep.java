/*
 * Prepares Android resources for a JVM test build and produces R classes, a packaged resource file
 * and a test config in one pass. main reads key=value arguments, unpacks AARs into the class path
 * and a work tree, then rewrites library and app resources in place under that work tree. It then
 * generates an id-only values directory and runs one aapt package command over all of these
 * resource directories. The whole step depends on the pass order: library fixes and binding
 * conversion must finish before ids are collected and aapt runs.
 */
import java.io.*;
import java.nio.file.*;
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
 * Build step run by the pom in generate-sources: unpacks the AARs onto the class path, makes their
 * resources and the app's readable for Debian's aapt (v1), turns data-binding layouts into plain layouts
 * with the tags that the generated bindings read, runs aapt once to make R for every package and the
 * packaged resources, and writes the config that Robolectric reads.
 */
public class AndroidPrep {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String AAPT_NS = "http://schemas.android.com/aapt";
    static final Pattern ID_REF = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");
    static final Pattern HIGH_API = Pattern.compile(".*-v(3\\d|[4-9]\\d)(-.*)?");

    public static void main(String[] args) throws Exception {
        Map<String, String> a = new HashMap<>();
        // Splits each argument at its first '=', so a value may itself contain '='; for example
        // "gen=target/gen" maps key gen to target/gen.
        for (String s : args) { int i = s.indexOf('='); a.put(s.substring(0, i), s.substring(i + 1)); }
        if (!new File(FRAMEWORK).isFile())
            throw new IllegalStateException(FRAMEWORK + " missing: apt-get update && apt-get install -y aapt android-framework-res");
        Path aarDir = Paths.get(a.get("aarDir")), work = Paths.get(a.get("work")), classes = Paths.get(a.get("classes"));
        Path gen = Paths.get(a.get("gen")), manifest = Paths.get(a.get("manifest"));
        Files.createDirectories(work); Files.createDirectories(classes); Files.createDirectories(gen);

        // 1. AARs: unpack, classes onto the class path
        List<String> libPackages = new ArrayList<>();
        List<Path> libRes = new ArrayList<>();
        Path aarWork = work.resolve("aar");
        // A fresh unpack happens only while aarDir exists, and aarDir is deleted at the end of
        // this branch. A later run therefore takes the else branch and reuses the already-fixed
        // trees under work/aar without fixing them again.
        if (Files.isDirectory(aarDir)) {
            // Clears earlier unpacks so removed or renamed AARs leave no stale resources behind.
            deleteTree(aarWork);
            List<Path> aars;
            try (Stream<Path> s = Files.list(aarDir)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
            for (Path aar : aars) {
                // Each AAR gets a directory named after its file without the suffix, e.g.
                // foo-1.2.aar unpacks to work/aar/foo-1.2.
                Path dir = aarWork.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
                unzip(aar, dir);
                try (Stream<Path> s = Files.walk(dir)) {
                    // Every jar inside the AAR, not only the main one, is extracted into the class
                    // directory; a later jar overwrites classes of the same name.
                    for (Path jar : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) unzipClasses(jar, classes);
                }
                Path res = dir.resolve("res");
                if (Files.isDirectory(res) && hasFiles(res)) {
                    fixLibraryRes(res);
                    libRes.add(res);
                    String pkg = readPackage(dir.resolve("AndroidManifest.xml"));
                    // Keeps first-seen order and drops duplicate package names, since several AARs
                    // can share a manifest package.
                    if (pkg != null && !libPackages.contains(pkg)) libPackages.add(pkg);
                }
            }
            deleteTree(aarDir);
        } else if (Files.isDirectory(aarWork)) {
            try (Stream<Path> s = Files.list(aarWork)) {
                for (Path dir : s.sorted().collect(Collectors.toList())) {
                    Path res = dir.resolve("res");
                    if (Files.isDirectory(res) && hasFiles(res)) {
                        libRes.add(res);
                        String pkg = readPackage(dir.resolve("AndroidManifest.xml"));
                        if (pkg != null && !libPackages.contains(pkg)) libPackages.add(pkg);
                    }
                }
            }
        }

        // 2. app resources, data-binding layouts made plain
        Path appRes = work.resolve("res-app");
        // The app resources are recopied from the source tree on every run, so the in-place
        // binding conversion never touches the sources and never sees an already converted file.
        deleteTree(appRes);
        Path srcRes = Paths.get(a.get("res"));
        if (Files.isDirectory(srcRes)) copyTree(srcRes, appRes);
        // Ensures a values directory exists even when the app has no resources or no values of its
        // own.
        Files.createDirectories(appRes.resolve("values"));
        convertBindingLayouts(appRes);

        // 3. ids that aapt v1 would take as forward references
        Set<String> ids = new TreeSet<>();
        List<Path> all = new ArrayList<>(); all.add(appRes); all.addAll(libRes);
        // Collects from converted app layouts and fixed library layouts, so this must follow steps
        // 1 and 2.
        for (Path r : all) collectIds(r, ids);
        Path idRes = work.resolve("res-ids");
        deleteTree(idRes);
        Files.createDirectories(idRes.resolve("values"));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // The TreeSet keeps the ids sorted and unique, so an id referenced in many layouts is
        // declared once.
        for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(idRes.resolve("values/aapt1_ids.xml"), sb.append("</resources>\n"));

        // 4. aapt
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
            "-M", manifest.toString(), "-I", FRAMEWORK, "-J", gen.toString(), "-F", work.resolve("resources.ap_").toString(),
            "--output-text-symbols", work.toString()));
        List<Path> dirs = new ArrayList<>(all);
        // Puts the id directory second, right after the app resources and before the library
        // directories, in the -S order passed to aapt.
        dirs.add(1, idRes);
        for (Path r : dirs) { cmd.add("-S"); cmd.add(r.toString()); }
        Path assets = Paths.get(a.get("assets"));
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // An absent extraPackages argument splits into one empty string; removeIf below drops it
        // together with any empty entries from doubled colons.
        List<String> extra = new ArrayList<>(Arrays.asList(a.getOrDefault("extraPackages", "").split(":")));
        extra.addAll(libPackages);
        extra.removeIf(String::isEmpty);
        cmd.add("--extra-packages"); cmd.add(String.join(":", extra));
        // Records the exact command line in the work directory next to aapt.log.
        Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        // Standard error is merged into standard output and both go to aapt.log, so the child
        // process never blocks on an unread pipe while waitFor runs.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(work.resolve("aapt.log").toFile()).start();
        int rc = p.waitFor();
        if (rc != 0) {
            System.err.println(Files.readString(work.resolve("aapt.log")));
            throw new IllegalStateException("aapt failed (" + rc + "), see " + work.resolve("aapt.log"));
        }

        // 5. Robolectric's config
        Path tc = Paths.get(a.get("testConfig"));
        Files.createDirectories(tc.getParent());
        // Writes absolute paths so the config resolves no matter which directory the tests run
        // from.
        Files.writeString(tc, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
            + "android_resource_apk=" + work.resolve("resources.ap_").toAbsolutePath() + "\n"
            + "android_custom_package=" + readPackage(manifest) + "\n");
    }

    // ---- library res fixes for aapt v1 ----
    static void fixLibraryRes(Path res) throws Exception {
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) { dirs = s.collect(Collectors.toList()); }
        // Deletes qualifier directories with API level 30 to 99, e.g. values-v31 or
        // drawable-v33-night, but keeps values-v28.
        for (Path d : dirs) if (HIGH_API.matcher(d.getFileName().toString()).matches()) deleteTree(d);
        List<Path> files;
        // The walk runs after those deletions, so files in the removed directories are not
        // visited.
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()); }
        for (Path f : files) {
            String dir = f.getParent().getFileName().toString();
            String x = Files.readString(f);
            String y = x;
            if (dir.startsWith("values")) {
                // Rewrites both <id name="x"/> and <id name="x"></id> in values files into <item
                // type="id" name="x"/>.
                y = y.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                     .replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                y = stripFrameworkAttrFormats(y);
            }
            // Writes the file back only when a rewrite changed it, so unchanged files keep their
            // timestamps.
            if (!y.equals(x)) Files.writeString(f, y);
            // Tests the original text, and extractInlineResources re-reads the file from disk, so
            // it sees the rewritten content.
            if (x.contains(AAPT_NS)) extractInlineResources(f);
        }
    }

    static String stripFrameworkAttrFormats(String x) {
        // Matches each opening attr tag whose name has the android: prefix, including self-closing
        // tags.
        Matcher m = Pattern.compile("<attr\\s[^>]*name=\"android:[^\"]+\"[^>]*>").matcher(x);
        StringBuffer out = new StringBuffer();
        while (m.find()) m.appendReplacement(out, Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
        m.appendTail(out);
        return out.toString();
    }

    /** Inline {@code <aapt:attr>} resources go into files of their own, as aapt2 does. */
    static void extractInlineResources(Path f) throws Exception {
        Document doc = parse(f);
        NodeList nl = doc.getElementsByTagNameNS(AAPT_NS, "attr");
        List<Element> inl = new ArrayList<>();
        for (int i = 0; i < nl.getLength(); i++) inl.add((Element) nl.item(i));
        if (inl.isEmpty()) return;
        // Document order lists an outer aapt:attr before any nested one, so reversing it handles
        // inner ones first. Each nested attr is then already a reference by the time its enclosing
        // element is copied out.
        Collections.reverse(inl);
        String base = f.getFileName().toString().replace(".xml", "");
        // Strips the leading resource-type word and keeps the qualifiers, e.g. drawable-v21 gives
        // -v21 and drawable gives an empty string.
        String qual = f.getParent().getFileName().toString().replaceFirst("^[a-z]+", "");
        int n = 0;
        for (Element at : inl) {
            Element child = null;
            for (Node c = at.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) { child = (Element) c; break; }
            // An aapt:attr with no element child is left in place untouched.
            if (child == null) continue;
            String tag = child.getLocalName() != null ? child.getLocalName() : child.getTagName();
            // Chooses the target directory from the inline root tag: animator tags go to animator,
            // tags ending in Interpolator go to interpolator, and anything else goes to drawable.
            String type = Set.of("objectAnimator", "animator", "set", "propertyValuesHolder").contains(tag) ? "animator"
                : tag.endsWith("Interpolator") ? "interpolator" : "drawable";
            // Names count up in reverse document order, e.g. the last inline resource of
            // vector.xml becomes vector__0 and the one before it vector__1.
            String name = base + "__" + n++;
            Document nd = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = (Element) nd.importNode(child, true);
            nd.appendChild(root);
            // The copied element may have relied on an android namespace declared on an ancestor,
            // so the new root declares it.
            root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", ANDROID_NS);
            // Resolves to a sibling of the source folder, e.g. res/drawable-v21/vector.xml writes
            // to res/animator-v21/vector__0.xml for an animator.
            Path out = f.getParent().getParent().resolve(type + qual).resolve(name + ".xml");
            Files.createDirectories(out.getParent());
            write(nd, out);
            Element parent = (Element) at.getParentNode();
            String attr = at.getAttribute("name");
            // Android attributes are set in their namespace; any other name is set as a plain
            // attribute under the name as written.
            if (attr.startsWith("android:")) parent.setAttributeNS(ANDROID_NS, attr, "@" + type + "/" + name);
            else parent.setAttribute(attr, "@" + type + "/" + name);
            parent.removeChild(at);
        }
        write(doc, f);
    }

    static void collectIds(Path res, Set<String> ids) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList())) {
                // Values files are skipped because they declare resources rather than refer to
                // layout ids.
                if (f.getParent().getFileName().toString().startsWith("values")) continue;
                Matcher m = ID_REF.matcher(Files.readString(f));
                while (m.find()) ids.add(m.group(1).replace('.', '_'));
            }
        }
    }

    // ---- data binding ----
    /** A layout whose root is {@code <layout>} becomes a plain layout tagged as the generated bindings expect. */
    static void convertBindingLayouts(Path res) throws Exception {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(f -> f.toString().endsWith(".xml") && f.getParent().getFileName().toString().startsWith("layout")).collect(Collectors.toList());
        }
        for (Path f : files) {
            Document doc = parse(f);
            Element layout = doc.getDocumentElement();
            // Only layouts whose root is <layout> are converted; plain layouts pass through
            // unchanged.
            if (!"layout".equals(layout.getTagName())) continue;
            Element root = null;
            for (Node c = layout.getFirstChild(); c != null; c = c.getNextSibling())
                if (c instanceof Element && !"data".equals(((Element) c).getTagName())) { root = (Element) c; break; }
            if (root == null) continue;
            NamedNodeMap la = layout.getAttributes();
            for (int i = 0; i < la.getLength(); i++) {
                Attr at = (Attr) la.item(i);
                // Namespace declarations on <layout> are copied to the new root, because removing
                // <layout> would otherwise leave prefixes like android: unbound.
                if (at.getName().startsWith("xmlns")) root.setAttributeNS("http://www.w3.org/2000/xmlns/", at.getName(), at.getValue());
            }
            layout.removeChild(root);
            doc.replaceChild(root, layout);
            // Counting starts at 1 because the root gets the folder-based _0 tag instead of a
            // binding_ tag.
            int[] n = {1};
            tagBindings(root, true, n);
            String folder = f.getParent().getFileName().toString();
            // The root tag is folder/name_0, e.g. layout-land/main.xml is tagged
            // layout-land/main_0.
            root.setAttributeNS(ANDROID_NS, "android:tag", folder + "/" + f.getFileName().toString().replace(".xml", "") + "_0");
            write(doc, f);
        }
    }

    static void tagBindings(Element e, boolean isRoot, int[] n) {
        boolean expr = false;
        NamedNodeMap attrs = e.getAttributes();
        // Iterates backwards because removing an attribute shifts later indices in the live
        // NamedNodeMap.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr at = (Attr) attrs.item(i);
            String v = at.getValue().trim();
            // Drops both one-way @{...} and two-way @={...} expressions, from the root as well.
            if (v.startsWith("@{") || v.startsWith("@={")) { e.removeAttributeNode(at); expr = true; }
        }
        // Numbers bound views in depth-first document order through the shared counter, e.g. two
        // bound children become binding_1 and binding_2.
        if (expr && !isRoot) e.setAttributeNS(ANDROID_NS, "android:tag", "binding_" + n[0]++);
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) tagBindings((Element) c, false, n);
    }

    // ---- helpers ----
    static Document parse(Path f) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for getElementsByTagNameNS and getLocalName in the
        // callers.
        dbf.setNamespaceAware(true);
        return dbf.newDocumentBuilder().parse(f.toFile());
    }

    static void write(Document d, Path f) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        t.transform(new DOMSource(d), new StreamResult(f.toFile()));
    }

    static String readPackage(Path manifest) throws IOException {
        if (!Files.isRegularFile(manifest)) return null;
        // Takes the first package attribute in the text, and returns null when the file is absent
        // or names none.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static boolean hasFiles(Path dir) throws IOException {
        // True when any regular file lies anywhere below, so a res tree holding only empty folders
        // is skipped.
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                // Entries whose normalized path falls outside the target, such as ../x, are
                // skipped.
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipClasses(Path jar, Path classes) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // META-INF entries and module-info.class are left out of the shared class
                // directory.
                if (e.isDirectory() || n.startsWith("META-INF/") || n.equals("module-info.class")) continue;
                Path out = classes.resolve(n).normalize();
                if (!out.startsWith(classes)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.collect(Collectors.toList())) {
                // Files.walk lists a directory before its contents, so parents are created before
                // the files in them are copied.
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t);
                else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order visits children before their parent, so every directory is empty
            // when it is deleted; a missing path is a no-op.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
