/*
 * Stands in for: the data held by the institution's LMS server (users, tokens, courses and all the
 * entities the app creates) and by the central server (institution record, menus, labels, app
 * update). In memory only; it starts from the seed file lms-seed.json.
 */
package stubs.lms;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Generic entity store: rows are string-keyed maps grouped by entity type and kept in insertion
 * order. Every put stamps "timemodified" (seconds) and every delete is remembered in the type
 * "deleted" so the delete-checksum functions can report it. All methods are synchronized on the
 * store.
 */
public final class LmsStore {

    public static final String SEED_RESOURCE = "/stubs/lms/lms-seed.json";

    private final Map<String, Object> seed;
    private final Map<String, LinkedHashMap<String, Map<String, Object>>> entities = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;
    private long lastTime = 0;
    private boolean seeding;

    LmsStore(Map<String, Object> seed) {
        this.seed = seed;
        // seed rows are stamped a day back, one second apart, so live changes carry real times
        seeding = true;
        lastTime = System.currentTimeMillis() / 1000 - 86400;
        for (Map.Entry<String, Object> e : seed.entrySet()) {
            if (!(e.getValue() instanceof List) || e.getKey().equals("queries") || e.getKey().equals("menus")
                    || e.getKey().equals("labels")) {
                continue;
            }
            for (Object o : (List<?>) e.getValue()) {
                if (o instanceof Map) {
                    put(e.getKey(), copy((Map<?, ?>) o));
                }
            }
        }
        seeding = false;
    }

    /** Loads the seed from the class path, else from -Dlms.seed, else from the source tree. */
    @SuppressWarnings("unchecked")
    public static LmsStore load() throws Exception {
        String text = null;
        try (InputStream in = LmsStore.class.getResourceAsStream(SEED_RESOURCE)) {
            if (in != null) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        if (text == null) {
            List<File> candidates = new ArrayList<>();
            if (System.getProperty("lms.seed") != null) {
                candidates.add(new File(System.getProperty("lms.seed")));
            }
            candidates.add(new File("stubs/lms/resources" + SEED_RESOURCE));
            File dir = new File(LmsStore.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (int i = 0; i < 5 && dir != null; i++, dir = dir.getParentFile()) {
                candidates.add(new File(dir, "stubs/lms/resources" + SEED_RESOURCE));
            }
            for (File f : candidates) {
                if (f.isFile()) {
                    text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                    break;
                }
            }
        }
        if (text == null) {
            throw new IllegalStateException("seed " + SEED_RESOURCE + " not found");
        }
        Map<String, Object> seed = LmsServer.GSON.fromJson(text, new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
        return new LmsStore(seed);
    }

    static Map<String, Object> copy(Map<?, ?> in) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : in.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Long || (v instanceof Double && ((Double) v) == Math.rint((Double) v))) {
                v = String.valueOf(((Number) v).longValue());
            }
            out.put(String.valueOf(e.getKey()), v);
        }
        return out;
    }

    // ---- seed sections --------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> section(String name) {
        Object o = seed.get(name);
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    public synchronized Object seedValue(String name) {
        return seed.get(name);
    }

    // ---- time, ids, hashing -----------------------------------------------------------------

    /** Seconds; strictly increasing so that "modified since" comparisons see every change. */
    public synchronized long now() {
        long t = seeding ? lastTime + 1 : System.currentTimeMillis() / 1000;
        if (t <= lastTime) {
            t = lastTime + 1;
        }
        lastTime = t;
        return t;
    }

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    public static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- entities ---------------------------------------------------------------------------

    /** Inserts or replaces a row; a row without "id" gets a new one. Returns the stored row. */
    public synchronized Map<String, Object> put(String type, Map<String, Object> row) {
        Object id = row.get("id");
        if (id == null || String.valueOf(id).isEmpty() || "0".equals(String.valueOf(id))) {
            id = newId();
        } else {
            try {
                nextId = Math.max(nextId, Long.parseLong(String.valueOf(id)));
            } catch (NumberFormatException ignored) {
                // non-numeric ids are kept as they are
            }
        }
        row.put("id", String.valueOf(id));
        long t = now();
        if (!String.valueOf(row.get("timecreated")).matches("[0-9]+")) {
            row.put("timecreated", String.valueOf(t));
        }
        row.put("timemodified", String.valueOf(t));
        entities.computeIfAbsent(type, k -> new LinkedHashMap<>()).put(String.valueOf(id), row);
        return row;
    }

    /** Merges the given fields into an existing row (stamping timemodified); null if absent. */
    public synchronized Map<String, Object> update(String type, String id, Map<String, Object> fields) {
        Map<String, Object> row = get(type, id);
        if (row == null) {
            return null;
        }
        row.putAll(fields);
        row.put("id", id);
        row.put("timemodified", String.valueOf(now()));
        return row;
    }

    public synchronized Map<String, Object> get(String type, String id) {
        LinkedHashMap<String, Map<String, Object>> rows = entities.get(type);
        return rows == null || id == null ? null : rows.get(id);
    }

    public synchronized boolean delete(String type, String id) {
        LinkedHashMap<String, Map<String, Object>> rows = entities.get(type);
        Map<String, Object> row = rows == null ? null : rows.remove(id);
        if (row == null) {
            return false;
        }
        Map<String, Object> gone = new LinkedHashMap<>();
        gone.put("type", type);
        gone.put("serverid", id);
        gone.put("courseid", str(row, "courseid", str(row, "course", "")));
        gone.put("topicid", str(row, "topicid", ""));
        gone.put("cmid", str(row, "cmid", id));
        gone.put("modname", str(row, "modname", type));
        gone.put("userid", str(row, "userid", ""));
        gone.put("role", str(row, "role", ""));
        put("deleted", gone);
        return true;
    }

    /** Rows of a type whose fields equal every given filter value (string comparison). */
    public synchronized List<Map<String, Object>> list(String type, String... keyValues) {
        List<Map<String, Object>> out = new ArrayList<>();
        LinkedHashMap<String, Map<String, Object>> rows = entities.get(type);
        if (rows == null) {
            return out;
        }
        for (Map<String, Object> row : rows.values()) {
            boolean ok = true;
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                if (keyValues[i + 1] != null && !keyValues[i + 1].equals(str(row, keyValues[i], null))) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                out.add(row);
            }
        }
        return out;
    }

    public synchronized List<String> types() {
        return new ArrayList<>(entities.keySet());
    }

    static String str(Map<String, Object> row, String key, String def) {
        Object v = row == null ? null : row.get(key);
        return v == null ? def : String.valueOf(v);
    }

    // ---- users and tokens -------------------------------------------------------------------

    public synchronized Map<String, Object> userByLogin(String login) {
        if (login == null) {
            return null;
        }
        for (Map<String, Object> u : list("users")) {
            // the ESP login sends a phone login: the country code, '-', the user's number
            if (login.equalsIgnoreCase(str(u, "username", "")) || login.equalsIgnoreCase(str(u, "email", ""))
                    || (!str(u, "phone1", "").isEmpty() && login.endsWith("-" + str(u, "phone1", "")))) {
                return u;
            }
        }
        return null;
    }

    public synchronized String issueToken(String userId) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        String token = md5(b);
        tokens.put(token, userId);
        return token;
    }

    /** The user a token belongs to, or null for an unknown token or a suspended user. */
    public synchronized Map<String, Object> userForToken(String token) {
        String uid = token == null ? null : tokens.get(token);
        Map<String, Object> u = uid == null ? null : get("users", uid);
        return u == null || "1".equals(str(u, "suspended", "0")) ? null : u;
    }

    // ---- files ------------------------------------------------------------------------------

    public synchronized Map<String, Object> saveFile(String userId, String fileName, String mime, byte[] data) {
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("userid", userId);
        meta.put("filename", fileName == null || fileName.isEmpty() ? "file" : fileName);
        meta.put("mimetype", mime == null ? "application/octet-stream" : mime);
        meta.put("filesize", String.valueOf(data.length));
        meta.put("contenthash", md5(data));
        put("files", meta);
        files.put(str(meta, "id", ""), data);
        return meta;
    }

    public synchronized byte[] fileData(String id) {
        return files.get(id);
    }
}
