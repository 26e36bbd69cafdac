/*
 * Stands in for: the server side of every endpoint and wsfunction the app calls on the
 * institution's LMS server and on the central server. Replies are computed from LmsStore and the
 * request; JSON keys follow ServiceResponseParser and the sync workers.
 */
package stubs.lms;

import stubs.lms.LmsServer.Reply;
import stubs.lms.LmsServer.Req;
import stubs.lms.LmsServer.Upload;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class LmsFunctions {

    private static final String[] PREFIXES = {"local_melimucourse_", "local_melimuattendance_", "local_deandashboard_",
            "mod_schedulergtt_", "talbevel_"};
    /** Functions that the app calls without a token (signup, verification, help pages). */
    private static final Set<String> NO_TOKEN = new HashSet<>(Arrays.asList("student_signup", "teacher_signup",
            "verification", "Update8verification", "resendverify", "faqs", "forget_password_server"));

    private final LmsServer server;
    private final LmsStore store;
    private final Map<String, Function<Req, Object>> fns = new LinkedHashMap<>();

    LmsFunctions(LmsServer server, LmsStore store) {
        this.server = server;
        this.store = store;
        register();
        // the seed's calendar events and live classes are timed from the start: "+N" is N seconds after it, "-N" before it
        for (String[] timed : new String[][]{{"events", "timestart"}, {"liveclasses", "starttime"}}) {
            for (Map<String, Object> row : store.list(timed[0])) {
                if (s(row, timed[1]).startsWith("+") || s(row, timed[1]).startsWith("-")) {
                    row.put(timed[1], String.valueOf(System.currentTimeMillis() / 1000 + num(s(row, timed[1]), 0)));
                }
            }
        }
        // the seed's recordings name their video, a resource beside the seed ("resource"): it becomes a file, which their
        // download_url and streaming_url name
        for (Map<String, Object> row : store.list("talbevel_recording")) {
            if (row.get("resource") != null) {
                try (java.io.InputStream in = LmsFunctions.class.getResourceAsStream("/stubs/lms/" + s(row, "resource"))) {
                    row.put("fileid", store.saveFile(s(row, "userid"), s(row, "file_name"), "video/mp4", in.readAllBytes()).get("id"));
                } catch (java.io.IOException e) {
                    throw new IllegalStateException("seed recording " + s(row, "resource"), e);
                }
                row.remove("resource");
            }
        }
    }

    // ---- routing ------------------------------------------------------------------------------

    Reply route(Req r) {
        String p = r.path.replaceAll("/+", "/");
        if (p.startsWith("/login/token")) {
            return Reply.json(login(r, p));
        }
        if (p.equals("/webservice/rest/server.php")) {
            return rest(r);
        }
        if (p.startsWith("/webservice/pluginfile.php/") || p.startsWith("/pluginfile.php/")) {
            return download(r, p.substring(p.indexOf(".php/") + 5));
        }
        if (p.endsWith("check_central_user.php") || p.endsWith("checkstudent.php")) {
            return Reply.json(centralUserCheck(r));
        }
        if (p.endsWith("get_universities.php")) {
            return Reply.json(universities(r));
        }
        if (p.startsWith("/central/licence")) {
            return Reply.json(licenceRefusal(r));
        }
        if (p.startsWith("/app/queries.xml")) {
            return queriesXml(r);
        }
        if (p.endsWith(".json")) {
            return staticJson(r, p);
        }
        if (p.startsWith("/device/") || p.endsWith(".css")) {
            return deviceAsset(r, p);
        }
        if (p.endsWith(".php") && (!r.uploads.isEmpty() || p.contains("File") || p.contains("upload")
                || p.contains("update_grade") || p.contains("logs"))) {
            return Reply.json(appUpload(r, p));
        }
        if (p.endsWith("/countryList.php")) {
            // the countries an institution signs up from (CountryDataUtil), from the seed
            return Reply.json(store.list("countries"));
        }
        if (p.endsWith("get_info_online_registration.php")) {
            // a device registered to a user (its id sent with the user's sign-up or at the user's first login) gets a token;
            // the phone number in the form the login names it (country code, '-', number), which the form splits
            List<Object> out = new ArrayList<>();
            String imei = r.p("imei", "");
            for (Map<String, Object> u : store.list("users")) {
                if (!imei.isEmpty() && imei.equals(s(u, "lastimei"))) {
                    List<Map<String, Object>> country = store.list("countries", "shortname", s(u, "country"));
                    out.add(map("id", s(u, "id"), "firstname", s(u, "firstname"), "lastname", s(u, "lastname"),
                            "enrollmentnumber", s(u, "enrollmentnumber"), "username", s(u, "username"), "email", s(u, "email"),
                            "city", s(u, "city"), "phonenumber", (country.isEmpty() ? "" : s(country.get(0), "phonecode")) + "-" + s(u, "phone1"),
                            "token", store.issueToken(s(u, "id"))));
                }
            }
            return Reply.json(out);
        }
        if (p.endsWith("/store/apps/details")) {
            return storePage(r);
        }
        return Reply.text(404, "text/plain", "not found: " + p);
    }

    private Reply rest(Req r) {
        String fn = r.p("wsfunction", "");
        String key = shortName(fn);
        // Functions named in NO_TOKEN run with no token read and no user looked up, unlike
        // Moodle's REST server, which refuses every call that lacks a valid wstoken.
        if (!NO_TOKEN.contains(key)) {
            String token = r.p("wstoken");
            r.user = store.userForToken(token);
            if (r.user == null) {
                Map<String, Object> err = new LinkedHashMap<>();
                err.put("exception", "moodle_exception");
                err.put("errorcode", "invalidtoken");
                err.put("message", "Invalid token - token not found");
                return Reply.json(err);
            }
        }
        // The name is looked up whole, then without its plugin prefix, and generic() builds a
        // handler for any other name. Moodle looks a function up only by its exact name and
        // answers an unknown one with an exception.
        Function<Req, Object> f = fns.get(fn);
        if (f == null) {
            f = fns.get(key);
        }
        if (f == null) {
            f = generic(key);
        }
        if (f == null) {
            Map<String, Object> err = new LinkedHashMap<>();
            err.put("exception", "invalid_parameter_exception");
            err.put("errorcode", "invalidrecord");
            err.put("message", "Can not find data record in database table external_functions. (" + fn + ")");
            return Reply.json(err);
        }
        Object out = f.apply(r);
        // The reply is always JSON because moodlewsrestformat is not read. Moodle's REST server
        // answers in XML unless that parameter asks for json.
        return out instanceof Reply ? (Reply) out : Reply.json(out);
    }

    static String shortName(String fn) {
        for (String pre : PREFIXES) {
            if (fn.startsWith(pre)) {
                return fn.substring(pre.length());
            }
        }
        return fn;
    }

    // ---- helpers ------------------------------------------------------------------------------

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> status(String status, String message) {
        return map("status", status, "message", message);
    }

    /** The number in a text, or def when it is not a whole number. */
    static long num(String text, long def) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String s(Map<String, Object> row, String key) {
        return LmsStore.str(row, key, "");
    }

    private long since(Req r) {
        String v = r.any("lasttimemodified", "lastmodifiedtime", "modifiedtime", "timemodified", "lastmsgtimestamp",
                "lastsendmsgtimestamp", "lastenroldate", "maxtimestamp", "lastmaxtimestamp", "lasttimestamp", "lastdeletedtimestamp", "since");
        try {
            return v == null ? 0 : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String courseParam(Req r) {
        return r.any("courseid", "courseID", "course_id", "course", "courseId");
    }

    private String topicParam(Req r) {
        return r.any("topicid", "topicID", "topic_id", "sectionid", "section");
    }

    /** Course ids the user is enrolled in (any role) or created. */
    private List<String> myCourses(Req r) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> e : store.list("enrolments", "userid", r.userId())) {
            if (store.get("courses", s(e, "courseid")) != null && !ids.contains(s(e, "courseid"))) {
                ids.add(s(e, "courseid"));
            }
        }
        return ids;
    }

    private String roleIn(String userId, String courseId) {
        for (Map<String, Object> e : store.list("enrolments", "userid", userId, "courseid", courseId)) {
            return s(e, "role");
        }
        return "";
    }

    /** A stored row with the aliases the list parsers read (entityid, courseid, topicname, ...). */
    private Map<String, Object> out(String type, Map<String, Object> row) {
        Map<String, Object> o = new LinkedHashMap<>(row);
        String id = s(row, "id");
        o.putIfAbsent("entityid", id);
        o.putIfAbsent("serverid", id);
        o.putIfAbsent("cmid", id);
        o.putIfAbsent("modname", type);
        o.putIfAbsent("type", type);
        o.putIfAbsent("visible", "1");
        o.putIfAbsent("sequence", "0");
        o.putIfAbsent("lasttimemodified", s(row, "timemodified"));
        String course = s(row, "courseid").isEmpty() ? s(row, "course") : s(row, "courseid");
        o.put("courseid", course);
        o.putIfAbsent("course", course);
        Map<String, Object> topic = store.get("topics", s(row, "topicid"));
        o.putIfAbsent("topicid", "");
        o.putIfAbsent("topicname", topic == null ? "" : s(topic, "name"));
        Map<String, Object> author = store.get("users", s(row, "userid"));
        o.putIfAbsent("username", author == null ? "" : s(author, "username"));
        if (type.equals("notes")) {
            o.put("stickyid", id);
            o.putIfAbsent("fullname", s(row, "userfullname"));
        } else if (type.equals("messages")) {
            o.putIfAbsent("sendername", s(row, "userfullname"));
            o.putIfAbsent("role", author == null ? "" : s(author, "role"));
            if (row.get("files") instanceof List && !((List<?>) row.get("files")).isEmpty()) {
                Map<?, ?> f = (Map<?, ?>) ((List<?>) row.get("files")).get(0);
                o.put("fileName", f.get("filename"));
                o.put("filepath", f.get("fileurl"));
                o.put("filesize", f.get("filesize"));
                o.put("mimetype", f.get("mimetype"));
            }
        }
        if (type.equals("discussions") || type.equals("chatrooms")) {
            o.put("discussionid", id);
        } else if (type.equals("posts") || type.equals("chatposts")) {
            Map<String, Object> d = store.get(type.equals("posts") ? "discussions" : "chatrooms", s(row, "discussionid"));
            o.put("postid", id);
            o.put("courseId", d == null ? course : (s(d, "courseid").isEmpty() ? course : s(d, "courseid")));
            o.putIfAbsent("forumid", d == null ? "" : LmsStore.str(d, "forumid", s(d, "id")));
        }
        return o;
    }

    /** Rows of a type in the user's courses (or the given course/topic), newer than "since". */
    private List<Map<String, Object>> rows(String type, Req r, boolean scopeToCourses) {
        String course = courseParam(r);
        String topic = topicParam(r);
        long since = since(r);
        List<String> mine = scopeToCourses ? myCourses(r) : null;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : store.list(type)) {
            String rc = s(row, "courseid").isEmpty() ? s(row, "course") : s(row, "courseid");
            if (course != null && !course.equals("0") && !course.equals(rc)) {
                continue;
            }
            if (topic != null && !topic.equals("0") && !s(row, "topicid").isEmpty() && !topic.equals(s(row, "topicid"))) {
                continue;
            }
            if (mine != null && !rc.isEmpty() && !mine.contains(rc) && !(type.equals("surveys") && rc.equals("1"))) {
                // (site surveys belong to the site's course 1, which the app asks for besides its own courses)
                continue;
            }
            if (since > 0 && Long.parseLong(LmsStore.str(row, "timemodified", "0")) <= since) {
                continue;
            }
            out.add(out(type, row));
        }
        return out;
    }

    /**
     * What the client says it already holds, from its "data" parameter: entries joined by "|||",
     * each "course,id,time" (or "course,topic,id,type") or "id,checksum"; a JSON object of such
     * strings is also read. An id of 0 only names a course.
     */
    static final class Known {
        final Set<String> courses = new HashSet<>();
        final Map<String, String> marks = new LinkedHashMap<>();
        boolean present;

        /** True when the client lacks the entity or holds an older/different mark of it. */
        boolean changed(String id, String mark) {
            String have = marks.get(id);
            if (have == null) {
                return true;
            }
            try {
                return Long.parseLong(mark) > Long.parseLong(have);
            } catch (NumberFormatException e) {
                return !have.equals(mark);
            }
        }
    }

    Known known(Req r) {
        Known k = new Known();
        String data = r.p("data", "");
        if (data.startsWith("{")) {
            Map<?, ?> m = LmsServer.GSON.fromJson(data, Map.class);
            StringBuilder sb = new StringBuilder();
            for (Object v : m.values()) {
                sb.append(v).append("|||");
            }
            data = sb.toString();
        } else if (data.startsWith("[")) {
            return k;
        }
        for (String entry : data.split("\\|\\|\\|")) {
            String[] f = entry.trim().split(",");
            if (f.length >= 3) {
                k.present = true;
                k.courses.add(f[0]);
                if (!f[1].equals("0")) {
                    k.marks.put(f[1], f[2]);
                }
            } else if (f.length == 2 && !f[0].isEmpty()) {
                k.present = true;
                k.marks.put(f[0], f[1]);
            }
        }
        return k;
    }

    /** The "modified list" shape: one stamp row per entity (entityid, timemodified, ...). */
    private List<Map<String, Object>> stamps(String type, Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        Known k = known(r);
        for (Map<String, Object> row : rows(type, r, true)) {
            if (k.present && ((!k.courses.isEmpty() && !k.courses.contains(s(row, "courseid")))
                    || !k.changed(s(row, "id"), s(row, "timemodified")))) {
                continue;
            }
            out.add(map("entityid", row.get("entityid"), "id", row.get("id"), "timemodified", row.get("timemodified"),
                    "lasttimemodified", row.get("timemodified"), "courseid", row.get("courseid"), "topicid", row.get("topicid"),
                    "topicname", row.get("topicname"), "visible", row.get("visible"), "sequence", row.get("sequence"),
                    "type", row.get("type")));
            if (type.equals("quizzes")) {
                out.get(out.size() - 1).put("quizid", row.get("id"));
            }
        }
        return out;
    }

    /** The paged wrapper the detail lists use: [{totalcount, maxdate, totalrecords, data:[...]}]. */
    private Object paged(List<Map<String, Object>> all, Req r, boolean asArray) {
        int offset = 0;
        try {
            String o = r.any("client_received", "client_recieved", "clientreceived", "offset");
            offset = o == null ? 0 : Integer.parseInt(o.trim());
        } catch (NumberFormatException ignored) {
            // first page
        }
        int limit = 50;
        long max = 0;
        for (Map<String, Object> row : all) {
            max = Math.max(max, Long.parseLong(LmsStore.str(row, "timemodified", "0")));
        }
        List<Map<String, Object>> page = offset >= all.size() ? new ArrayList<>()
                : all.subList(offset, Math.min(all.size(), offset + limit));
        Map<String, Object> w = map("totalcount", all.size(), "totalrecords", all.size(), "totalrecord", String.valueOf(all.size()),
                "maxdate", String.valueOf(max), "maxtimestamp", String.valueOf(max), "data", new ArrayList<>(page));
        return asArray ? Collections.singletonList(w) : w;
    }

    /** Stores a new entity made from the request parameters (wsfunction/wstoken dropped). */
    private Map<String, Object> create(String type, Req r, Object... extra) {
        Map<String, Object> row = new LinkedHashMap<>(r.params);
        row.remove("wsfunction");
        row.remove("wstoken");
        row.remove("moodlewsrestformat");
        row.remove("token");
        row.remove("localdevicetoken");
        row.remove("id");
        row.remove("timecreated");
        row.remove("timemodified");
        String course = courseParam(r);
        if (course != null) {
            row.put("courseid", course);
        }
        String topic = topicParam(r);
        if (topic != null) {
            row.put("topicid", topic);
        }
        row.put("userid", r.userId());
        row.put("userfullname", s(r.user, "firstname") + " " + s(r.user, "lastname"));
        for (int i = 0; i + 1 < extra.length; i += 2) {
            row.put(String.valueOf(extra[i]), extra[i + 1]);
        }
        attachUploads(r, row);
        return store.put(type, row);
    }

    private void attachUploads(Req r, Map<String, Object> row) {
        List<Object> urls = new ArrayList<>();
        for (Upload u : r.uploads) {
            Map<String, Object> f = store.saveFile(r.userId(), u.fileName, u.mime, u.data);
            urls.add(map("filename", f.get("filename"), "filesize", f.get("filesize"), "mimetype", f.get("mimetype"),
                    "fileurl", fileUrl(f)));
        }
        if (!urls.isEmpty()) {
            row.put("files", urls);
        }
    }

    private Map<String, Object> course(Req r) {
        return store.get("courses", courseParam(r));
    }

    /** The platform's share of a course's fee (the institution's commission, 20 %), which a paid enrolment or a coupon costs. */
    private long platformShare(Map<String, Object> c) {
        return c == null ? 0 : num(LmsStore.str(c, "coursefee", "0"), 0)
                * num(LmsStore.str(store.section("institution"), "commission", "20"), 20) / 100;
    }

    /** The teacher's wallet (the LMS's "wallet" of the user who asks). */
    private static long wallet(Req r) {
        return num(LmsStore.str(r.user, "wallet", "0"), 0);
    }

    /** Takes the charge from the teacher's wallet: the balance left, or -1 where the wallet is short of it (nothing taken). */
    private long pay(Req r, long charge) {
        long wallet = wallet(r);
        if (charge > wallet) {
            return -1;
        }
        store.update("users", r.userId(), map("wallet", String.valueOf(wallet - charge)));
        return wallet - charge;
    }

    // ---- login --------------------------------------------------------------------------------

    private Object login(Req r, String path) {
        String login = r.p("username");
        Map<String, Object> user;
        if (path.startsWith("/login/token_directlogin")) {
            user = null;
            for (Map<String, Object> u : store.list("users")) {
                if (!s(u, "code").isEmpty() && s(u, "code").equalsIgnoreCase(r.p("studentcode", ""))) {
                    user = u;
                }
            }
            if (user != null && !securityCodeOk(r)) {
                return map("error", "Please try again with valid login credentials");
            }
        } else if (path.startsWith("/login/token_o365")) {
            // Single sign-on: the identity was checked by the identity provider; the server only
            // checks the app's security code and that the user exists here.
            user = store.userByLogin(login);
            if (user != null && !securityCodeOk(r)) {
                return map("error", "Please try again with valid login credentials");
            }
        } else {
            user = store.userByLogin(login);
            if (user != null) {
                String given = r.p("password", "");
                String pw = s(user, "password");
                if (pw.isEmpty() || (!pw.equals(given) && !pw.equals(LmsServer.urlDecode(given)))) {
                    return map("error", "Please try again with valid login credentials");
                }
            }
        }
        if (user == null) {
            return map("error", "User does not exist");
        }
        if ("0".equals(s(user, "confirmed"))) {
            return map("error", "Please try again with valid login credentials");
        }
        if ("1".equals(s(user, "suspended"))) {
            return map("error", "Account Suspended");
        }
        // the user's device is the one it signed up from, else the first one it logs in from: the site info hands its
        // id back ("imei"), which the app compares with its own device's
        if (r.p("imei") != null && !r.p("imei").isEmpty() && s(user, "lastimei").isEmpty()) {
            user.put("lastimei", r.p("imei"));
        }
        String token = store.issueToken(s(user, "id"));
        return map("token", token, "userstatus", "1".equals(s(user, "profileupdated")) ? "updated" : "notupdated",
                "username", s(user, "username"), "newImei", "");
    }

    private boolean securityCodeOk(Req r) {
        String code = s(store.section("institution"), "securitycode");
        long ts;
        try {
            ts = Long.parseLong(r.p("timestamp", "0"));
        } catch (NumberFormatException e) {
            return false;
        }
        // the app signs these logins with md5(security code + timestamp) as the password
        String expected = LmsStore.md5(code + r.p("timestamp", ""));
        String given = r.p("password", "");
        return code.equals(r.p("securitycode", "")) && (expected.equals(given) || expected.equals(LmsServer.urlDecode(given)))
                && Math.abs(System.currentTimeMillis() / 1000 - ts) < 86400;
    }

    private Map<String, Object> userProfile(Map<String, Object> u, Req r) {
        List<String> courses = new ArrayList<>();
        for (Map<String, Object> e : store.list("enrolments", "userid", s(u, "id"))) {
            courses.add(s(e, "courseid"));
        }
        Map<String, Object> inst = store.section("institution");
        Map<String, Object> app = store.section("app");
        return map("userid", s(u, "id"), "id", s(u, "id"), "username", s(u, "username"), "firstname", s(u, "firstname"),
                "lastname", s(u, "lastname"), "fullname", s(u, "firstname") + " " + s(u, "lastname"),
                "userpictureurl", LmsStore.str(u, "pictureurl", server.baseUrl() + "/webservice/pluginfile.php/user/" + s(u, "id") + "/f1.png"),
                "email", s(u, "email"), "phone1", s(u, "phone1"), "phone2", s(u, "phone2"), "city", s(u, "city"),
                "country", s(u, "country"), "imei", LmsStore.str(u, "lastimei", ""), "imei2", "",
                "analyticData", s(inst, "analytics"), "deviceSafeLog", "0",
                "password", LmsStore.md5(s(u, "password")), "adminMobile", s(inst, "phone"),
                "available_version", s(app, "version"), "versionname", s(app, "versionname"),
                "enrol_course", String.join(",", courses), "role", s(u, "role"), "deviceid", LmsStore.str(u, "gcmid", ""),
                "enrollmentnumber", s(u, "enrollmentnumber"), "live_classes_config", "1",
                "organization_id", s(inst, "id"), "imageurl", server.baseUrl() + "/device/" + s(inst, "folder") + "/logo.png",
                "attendance_time", "3", "groups", "0", "wallet", LmsStore.str(u, "wallet", "0"), "currency", LmsStore.str(u, "currency", ""), "esprole", LmsStore.str(u, "esprole", "null"),
                "assigned_user", new ArrayList<>(), "phonenumber", s(u, "phone1"), "token", "",
                "sitename", s(inst, "fullname"), "siteurl", server.baseUrl());
    }

    // ---- central server -----------------------------------------------------------------------

    /**
     * The institution record the central server hands out (DataResponse.data; keys as in
     * UserLoginInfo and its parts: snake_case where annotated, field names elsewhere).
     */
    private Map<String, Object> institutionData(Map<String, Object> user) {
        Map<String, Object> inst = store.section("institution");
        String folder = s(inst, "folder");
        String color = LmsStore.str(inst, "color", "#1565c0");
        int modified = Integer.parseInt(LmsStore.str(inst, "timemodified", "1"));
        Map<String, Object> images = map("hdpi", "logo_hdpi.png", "mdpi", "logo_mdpi.png", "ldpi", "logo_ldpi.png",
                "large_hdpi", "logo_hdpi.png", "large_mdpi", "logo_mdpi.png");
        return map("id", s(inst, "id"), "serverId", s(inst, "id"), "university_shortname", s(inst, "shortname"),
                "university_fullname", s(inst, "fullname"), "university_baseurl", server.baseUrl(), "siteUrl", server.baseUrl(),
                "university_logo_url", map("university_logo", images, "university_header_log", images),
                "logos", "logo_hdpi.png", "universityFolder", folder,
                "university_color_xml", map("university_colors", map("color", color, "headercolor", color),
                        // the code attendance's window in seconds (the app's own default, 15 minutes)
                        "attend_time", map("time", 900, "logout_time", 0, "is_microsoft_login_enable", 0), "alertnate_login", 0),
                "university_supportemail", s(inst, "supportemail"), "university_phone", s(inst, "phone"),
                "university_widget_logo", "widget.png", "username", user == null ? "" : s(user, "username"),
                "email", user == null ? "" : s(user, "email"), "enrollmentnumber", user == null ? "" : s(user, "enrollmentnumber"),
                "profile_edit_page", 1, "terms_condition_page", 0, "sponsor_page", 0, "welcome_page", 0, "social_page", 0,
                "timestamp", modified, "modifiedTime", modified, "mod_submission_type", "online", "is_conference_availble", false,
                "menus", map("menus", store.seedValue("menus")), "labels", map("labelData", store.seedValue("labels")));
    }

    private Object centralUserCheck(Req r) {
        String which = r.p("which_field", "username");
        String value = r.any("check_user", "value", "username");
        Map<String, Object> user = null;
        for (Map<String, Object> u : store.list("users")) {
            if (value != null && value.equalsIgnoreCase(s(u, which.isEmpty() ? "username" : which))) {
                user = u;
            }
        }
        if (r.path.endsWith("checkstudent.php")) {
            return map("url", user == null ? "" : server.baseUrl(), "universityname", s(store.section("institution"), "fullname"),
                    "userstatus", user == null ? "0" : "1");
        }
        if (user == null) {
            return map("status", "fail", "message", "User not found at this institution", "data", null);
        }
        return map("status", "success", "message", "", "data", institutionData(user));
    }

    /** The central server's institution directory (UniversityListResponse), paged by client_received. */
    private Object universities(Req r) {
        Map<String, Object> d = institutionData(null);
        List<Object> all = new ArrayList<>();
        all.add(map("id", d.get("id"), "university_shortname", d.get("university_shortname"),
                "university_fullname", d.get("university_fullname"), "university_baseurl", d.get("university_baseurl"),
                "university_color", d.get("university_color_xml"), "university_supportemail", d.get("university_supportemail"),
                "university_widget_logo", d.get("university_widget_logo"), "timestamp", d.get("timestamp"),
                "mod_submission_type", d.get("mod_submission_type"), "university_logo_url", d.get("university_logo_url"),
                "university_phone", d.get("university_phone"), "is_microsoft_login_enable", 0));
        int from = 0;
        try {
            from = Integer.parseInt(r.p("client_received", "0"));
        } catch (NumberFormatException ignored) {
            // first page
        }
        List<Object> page = from >= all.size() ? new ArrayList<>() : all.subList(from, all.size());
        return map("status", "success", "message", "", "totalCount", all.size(), "result", page);
    }

    /** The licence server cannot be had: every licence check is refused (status 1, licence 0). */
    private Object licenceRefusal(Req r) {
        store.put("licencechecks", new LinkedHashMap<>(r.params));
        return map("status", "1", "licencestatus", "0", "message", "Licence could not be verified");
    }

    private Reply queriesXml(Req r) {
        int from = 0;
        try {
            from = Integer.parseInt(r.p("from", "0"));
        } catch (NumberFormatException ignored) {
            // all tags
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<queries>\n");
        Object qs = store.seedValue("queries");
        if (qs instanceof List) {
            for (Object o : (List<?>) qs) {
                Map<?, ?> tag = (Map<?, ?>) o;
                long id = num(String.valueOf(tag.get("id")), 0);
                if (id <= from) {
                    continue;
                }
                sb.append("  <tag id=\"").append(id).append("\">\n");
                for (Object q : (List<?>) tag.get("q")) {
                    sb.append("    <q>").append(xml(String.valueOf(q))).append("</q>\n");
                }
                for (Object m : (List<?>) tag.get("m")) {
                    sb.append("    <m>").append(xml(String.valueOf(m))).append("</m>\n");
                }
                sb.append("  </tag>\n");
            }
        }
        sb.append("</queries>\n");
        return Reply.text(200, "text/xml; charset=utf-8", sb.toString());
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Logos (a generated PNG) and style sheets of the institution folder; Last-Modified set. */
    private Reply deviceAsset(Req r, String p) {
        Map<String, Object> inst = store.section("institution");
        long t = Long.parseLong(LmsStore.str(inst, "timemodified", "1"));
        Reply reply;
        if (p.endsWith(".css")) {
            reply = Reply.text(200, "text/css", "/* " + s(inst, "fullname") + " */\nbody{color:" + LmsStore.str(inst, "color", "#1565c0") + ";}\n");
        } else if (p.endsWith(".xml")) {
            reply = Reply.text(200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources><color name=\"theme\">"
                    + LmsStore.str(inst, "color", "#1565c0") + "</color></resources>\n");
        } else if (p.endsWith(".png")) {
            reply = new Reply(200, "image/png", png());
        } else if (p.endsWith("/faq.html")) {
            reply = Reply.text(200, "text/html", faqPage());
        } else {
            return Reply.text(404, "text/plain", "not found");
        }
        reply.headers.put("Last-Modified", LmsServer.httpDate(t));
        return reply;
    }

    /** A 1x1 PNG built on the fly (the institution's logo stand-in). */
    private static byte[] png() {
        try {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_RGB);
            img.setRGB(0, 0, 0x1565c0);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        }
    }

    private Reply staticJson(Req r, String p) {
        String name = p.substring(p.lastIndexOf('/') + 1);
        if (name.endsWith("_menu.json")) {
            return Reply.json(map("menus", store.seedValue("menus")));
        }
        if (name.endsWith("_label.json") || name.startsWith("com.")) {
            return Reply.json(map("labelData", store.seedValue("labels")));
        }
        // the community/conference variant's lists: one page wrapper over the stored rows
        String type = name.replace(".json", "");
        List<Map<String, Object>> all = name.equals("course_comp.json") ? rows("courses", r, false) : store.list(type);
        return Reply.json(Collections.singletonList(map("status", "success", "cursor", "success", "totalcount", all.size(),
                "totalCount", all.size(), "data", all)));
    }

    // ---- files --------------------------------------------------------------------------------

    private Reply download(Req r, String rest) {
        String[] parts = rest.split("/");
        if (parts.length >= 2 && parts[0].equals("topic")) {
            // topic file: /pluginfile.php/topic/<topicid>/<token>
            if (parts.length < 3 || store.userForToken(parts[2]) == null) {
                return Reply.text(403, "text/plain", "invalid token");
            }
            Map<String, Object> topic = store.get("topics", parts[1]);
            return topic == null ? Reply.text(404, "text/plain", "no topic") : Reply.json(map("data", topicDetail(topic)));
        }
        if (parts.length >= 2 && parts[0].equals("user")) {
            // The user id and file name in the path are not read. Every user gets the same
            // generated 1x1 PNG, where a Moodle site serves the user's own picture.
            return new Reply(200, "image/png", png());
        }
        // Only a token on the webservice path is checked, given as token or wstoken, and only for
        // whether it names some user. Moodle's webservice/pluginfile.php takes the token parameter
        // and also checks that the user may see the file. The /pluginfile.php path here needs no
        // token at all, where Moodle asks for a logged-in session.
        if (r.path.startsWith("/webservice/") && store.userForToken(r.any("token", "wstoken")) == null) {
            return Reply.text(403, "text/plain", "invalid token");
        }
        byte[] data = store.fileData(parts[0]);
        Map<String, Object> meta = store.get("files", parts[0]);
        if (data == null && meta != null && meta.get("content") != null) {
            // a file of the seed: its text
            data = s(meta, "content").getBytes(StandardCharsets.UTF_8);
        } else if (data == null && meta != null && meta.get("resource") != null) {
            // a binary file of the seed (a PDF, a video): its bytes are a resource beside the seed ("files/...")
            try (java.io.InputStream in = LmsFunctions.class.getResourceAsStream("/stubs/lms/" + s(meta, "resource"))) {
                data = in == null ? null : in.readAllBytes();
            } catch (java.io.IOException e) {
                data = null;
            }
        }
        if (data == null || meta == null) {
            return Reply.text(404, "text/plain", "file not found");
        }
        // The forcedownload query parameter is not read, so no Content-Disposition header is sent.
        // Moodle sends the file as an attachment when forcedownload=1.
        Reply reply = new Reply(200, s(meta, "mimetype"), data);
        reply.headers.put("Last-Modified", LmsServer.httpDate(Long.parseLong(s(meta, "timecreated"))));
        return reply;
    }

    /**
     * Multipart uploads to the app's own PHP endpoints. The token travels as a "wstoken"/"token"
     * field or query parameter (the profile picture and sync-log uploads carry only "userid").
     * Each endpoint does what its name says: create/edit a course, add a forum/chat post or a
     * message with a file, submit an assignment file, grade, add a quiz question, share a file.
     */
    private Object appUpload(Req r, String p) {
        String token = r.any("wstoken", "token");
        if (token != null) {
            r.user = store.userForToken(token);
            if (r.user == null) {
                return map("exception", "moodle_exception", "errorcode", "invalidtoken", "message", "Invalid token - token not found");
            }
        } else {
            r.user = store.get("users", r.p("userid"));
            if (r.user == null) {
                return map("exception", "moodle_exception", "errorcode", "invaliduser", "message", "Unknown user");
            }
        }
        String kind = p.substring(p.lastIndexOf('/') + 1).replace(".php", "");
        switch (kind) {
            case "createCourseFile": {
                Map<String, Object> fields = map("fullname", r.p("fullname", ""), "shortname", r.p("shortname", ""),
                        "summary", r.p("summary_editor_text", ""), "category", r.p("coursecategory", "1"),
                        "format", r.p("format", "topics"), "startdate", r.p("startdate", String.valueOf(store.now())),
                        "enddate", r.p("enddate", "0"), "coursetype", r.p("course_type", "1"),
                        "course_main_type", r.p("coursemaintype", "1"), "createdby", r.userId(),
                        "coursefee", r.p("c_amount", "0"), "recommended_duration", r.p("recommendedduration", "0"),
                        "recommended_duration_type", r.p("duratontype", ""), "featured_teacher", r.p("featuredteacherID", ""),
                        "whoshouldgoforcourse", r.p("whoshouldgoforcourse", ""), "certificate_provided", r.p("certificateprovided", "0"),
                        "course_institution", r.p("course_institution", ""), "program_name", r.p("program_name", ""),
                        "webaccess", r.p("webbrowseraccess", "1"));
                Map<String, Object> c = courseParam(r) == null ? null : store.update("courses", courseParam(r), fields);
                if (c == null) {
                    fields.put("visible", "1");
                    fields.put("published_status", "0");
                    c = store.put("courses", fields);
                    store.put("enrolments", map("courseid", c.get("id"), "userid", r.userId(), "role", "teacher"));
                }
                attachUploads(r, c);
                if (c.get("files") != null) {
                    c.put("imageurl", ((Map<?, ?>) ((List<?>) c.get("files")).get(0)).get("fileurl"));
                }
                return Collections.singletonList(map("status", "1", "courseid", c.get("id"), "message", "Course saved"));
            }
            case "forumFile": {
                Map<String, Object> post = create("posts", r, "discussionid", r.p("discussionid", ""), "parent", r.p("parent", "0"));
                return Collections.singletonList(map("status", "1", "postid", post.get("id")));
            }
            case "chatFile": {
                Map<String, Object> post = create("chatposts", r, "discussionid", r.p("discussionid", ""));
                return Collections.singletonList(map("status", "1", "postid", post.get("id"), "submitid", post.get("id"),
                        "id", post.get("id"), "message", "sent"));
            }
            case "messageFile": {
                Map<String, Object> m = create("messages", r, "useridfrom", r.userId(), "read", "0", "type", "file");
                return Collections.singletonList(map("status", "1", "id", m.get("id")));
            }
            case "assignFile": {
                Map<String, Object> sub = create("submissions", r, "assignmentid", r.p("assignmentid", ""), "status", "submitted");
                return Collections.singletonList(map("status", "1", "submitid", sub.get("id"), "message", "submitted"));
            }
            case "update_grade": {
                // grades: JSON array of {studentid, grade, str_feedback, teacherid}
                String last = "";
                Object parsed = LmsServer.GSON.fromJson(r.p("grades", "[]"), Object.class);
                for (Object o : parsed instanceof List ? (List<?>) parsed : new ArrayList<>()) {
                    Map<String, Object> g = LmsStore.copy((Map<?, ?>) o);
                    g.put("courseid", r.p("courseid", ""));
                    g.put("assignmentid", r.p("activityid", ""));
                    g.put("attemptnumber", r.p("attemptnumber", "0"));
                    g.put("grader", r.userId());
                    g.put("itemid", r.p("activityid", "")); // the results' grade item: the assignment's, kept with its name
                    for (Map<String, Object> old : store.list("grades", "itemid", r.p("activityid", ""), "studentid", s(g, "studentid"))) {
                        Map<String, Object> kept = LmsStore.copy(old);
                        kept.putAll(g);
                        g = kept;
                    }
                    last = s(store.put("grades", g), "id");
                    for (Map<String, Object> sub : store.list("submissions", "assignmentid", r.p("activityid", ""), "userid", s(g, "studentid"))) {
                        store.update("submissions", s(sub, "id"), map("grade", g.get("grade"), "gradingstatus", "Graded",
                                "feedbackcomment", LmsStore.str(g, "str_feedback", ""))); // as submission() serves it
                    }
                }
                return Collections.singletonList(last.isEmpty() ? map("status", "0", "submitid", "", "message", "no grades")
                        : map("status", "1", "submitid", last, "message", "graded"));
            }
            case "imageFile": {
                Map<String, Object> row = new LinkedHashMap<>();
                attachUploads(r, row);
                Object url = row.get("files") == null ? "" : ((Map<?, ?>) ((List<?>) row.get("files")).get(0)).get("fileurl");
                store.update("users", r.userId(), map("pictureurl", url));
                return Collections.singletonList(map("status", "1", "userpictureurl", url));
            }
            case "quizQuesFile": {
                Map<String, Object> q = create("questions", r, "quizid", r.p("cmid", ""), "courseid", r.p("courseId", ""));
                return map("status", "1", "qid", q.get("id"), "message", "question saved");
            }
            case "sharefile_upload": {
                Map<String, Object> res = create("resources", r, "name", r.p("resourceName", ""), "topicid", r.p("topicID", ""),
                        "blockid", r.p("blockid", ""), "type", "resource");
                Map<String, Object> t = store.get("topics", r.p("topicID"));
                if (t != null) {
                    store.update("resources", s(res, "id"), map("courseid", s(t, "courseid")));
                }
                return Collections.singletonList(map("status", "1", "submitid", res.get("id"), "message", "shared"));
            }
            default: {
                Map<String, Object> row = create("uploads", r, "endpoint", kind);
                Map<String, Object> st = map("status", "1", "message", "success", "id", row.get("id"), "files", row.get("files"));
                return kind.contains("logs") ? st : Collections.singletonList(st);
            }
        }
    }

    // ---- topics and courses ---------------------------------------------------------------------

    private Map<String, Object> topicDetail(Map<String, Object> t) {
        Map<String, Object> o = out("topic", t);
        o.putIfAbsent("summary", "");
        o.putIfAbsent("starttime", "0");
        o.putIfAbsent("endtime", "0");
        o.putIfAbsent("searchkeywords", s(t, "name"));
        o.putIfAbsent("imageString", "");
        o.putIfAbsent("sizesstring", "");
        o.put("courseId", o.get("courseid"));
        o.put("modifiedTime", o.get("timemodified"));
        return o;
    }

    private Map<String, Object> courseDetail(Map<String, Object> c, Req r) {
        Map<String, Object> o = out("course", c);
        o.put("courseid", s(c, "id"));
        o.put("course", s(c, "id"));
        List<String> teachers = new ArrayList<>();
        List<String> names = new ArrayList<>();
        int count = 0;
        for (Map<String, Object> e : store.list("enrolments", "courseid", s(c, "id"))) {
            count++;
            if ("teacher".equals(s(e, "role")) || "editingteacher".equals(s(e, "role"))) {
                Map<String, Object> u = store.get("users", s(e, "userid"));
                teachers.add(s(e, "userid"));
                names.add(s(u, "firstname") + " " + s(u, "lastname"));
            }
        }
        o.put("teacherids", String.join(",", teachers));
        o.put("teachername", String.join(",", names));
        o.put("courseenrolledusercount", String.valueOf(count));
        o.put("role", roleIn(r.userId(), s(c, "id")));
        o.put("userenrolled", o.get("role").toString().isEmpty() ? "0" : "1");
        o.put("is_enrolled", o.get("userenrolled"));
        o.putIfAbsent("published_status", "1");
        // the ESP build reads the course's main type (its category's idnumber, e.g. professional_course) from here
        o.putIfAbsent("course_shortcode", s(store.get("categories", s(c, "course_main_type")), "idnumber"));
        o.putIfAbsent("course_format", s(c, "format")); // the app stores the course's format from this key (topicblocks: the courses it makes)
        o.putIfAbsent("startdate", s(c, "timecreated"));
        o.putIfAbsent("enddate", "0");
        o.putIfAbsent("imageurl", "");
        List<String> topics = new ArrayList<>();
        for (Map<String, Object> t : store.list("topics", "courseid", s(c, "id"))) {
            topics.add(s(t, "id"));
        }
        o.put("topicids", String.join(",", topics));
        return o;
    }

    // ---- registration of functions --------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private void register() {
        registerAuthoring();
        registerWrites();
        registerSignup();
        fns.put("webservice_get_siteinfo", r -> userProfile(r.user, r));
        fns.put("talbevel_webservice_get_siteinfo", r -> userProfile(r.user, r));
        fns.put("get_configuration_details", r -> Collections.singletonList(map("data", map(
                "multiplelogin", LmsStore.str(store.section("institution"), "multiplelogin", "0"),
                "centralserverurl", server.baseUrl() + "/central/licence.php"))));
        fns.put("send_central_server_info", this::licenceRefusal);
        fns.put("central_server_user_check", r -> centralUserCheck(r));
        fns.put("get_apk_available_version", r -> {
            Map<String, Object> app = store.section("app");
            int current = 0;
            try {
                current = Integer.parseInt(r.p("current_install_version", "0"));
            } catch (NumberFormatException ignored) {
                // treat as oldest
            }
            int available = Integer.parseInt(LmsStore.str(app, "version", "1"));
            return Collections.singletonList(map("available_status", available > current ? "1" : "0",
                    "path", server.baseUrl() + "/app/" + s(app, "file"), "force_install", LmsStore.str(app, "force", "0"),
                    "version", String.valueOf(available), "cleancontent", "0", "size", LmsStore.str(app, "size", "0"),
                    "whatsnew", s(app, "whatsnew"), "versionname", s(app, "versionname"),
                    "queryxmlpath", server.baseUrl() + "/app/queries.xml?from=" + current));
        });
        fns.put("get_menulabel_list", r -> map("status", "success", "message", "", "data", institutionData(r.user)));
        fns.put("conference_all_detail", r -> map("status", "success", "message", "", "data", institutionData(r.user)));
        // one object: ServiceResponseParser.parseFaqDetails reads "country" and "url" of a JSONObject
        fns.put("faqs", r -> map("country", s(store.section("institution"), "country"),
                "url", server.baseUrl() + "/device/" + s(store.section("institution"), "folder") + "/faq.html"));

        // courses
        fns.put("enrol_get_users_courses_List", r -> {
            List<Object> out = new ArrayList<>();
            for (String id : myCourses(r)) {
                Map<String, Object> c = store.get("courses", id);
                out.add(map("id", id, "timemodified", s(c, "timemodified")));
            }
            return out;
        });
        fns.put("get_course_enrolled_detail", r -> {
            Map<String, Object> c = course(r);
            return c == null ? map("data", null) : map("data", courseDetail(c, r));
        });
        fns.put("get_session_enrolled_detail", fns.get("get_course_enrolled_detail"));
        fns.put("enrol_get_users_courses_completion", r -> {
            List<Object> data = new ArrayList<>();
            for (String id : myCourses(r)) {
                Map<String, Object> c = courseDetail(store.get("courses", id), r);
                c.put("userid", r.userId());
                c.put("completion", "0");
                c.put("userCourseEnrolStartDate", c.get("startdate"));
                c.put("userCourseEnrolEndDate", c.get("enddate"));
                c.put("teacher", c.get("teachername"));
                c.put("teacherid", c.get("teacherids"));
                c.put("coursemaincategory", s(c, "category"));
                c.putIfAbsent("coursetype", "1");
                c.putIfAbsent("course_main_type", "1");
                c.putIfAbsent("feetype", "free");
                c.putIfAbsent("is_paid", "0");
                c.putIfAbsent("organization_id", s(store.section("institution"), "id")); // the ESP build's parser requires it
                c.putIfAbsent("organization_name", s(store.section("institution"), "fullname"));
                c.putIfAbsent("category_name", "");
                c.putIfAbsent("representativeStatus", "0");
                c.putIfAbsent("webaccess", "1");
                data.add(c);
            }
            return Collections.singletonList(map("data", data));
        });
        fns.put("enrol_get_category_list", r -> { // one page, from the count the app already holds, as ProCourseCatSyncService reads it
            List<Map<String, Object>> all = store.list("categories");
            int from = Math.min(all.size(), Integer.parseInt(r.p("client_received", "0")));
            return Collections.singletonList(map("categories", new ArrayList<>(all.subList(from, all.size()))));
        });
        // CourseTypeSyncService reads a list whose first element holds the types under "data"
        fns.put("enrol_course_type", r -> Collections.singletonList(map("maxtimestamp", String.valueOf(store.now()), "data", store.list("coursetypes"))));
        fns.put("category_listing", r -> store.list("categories"));
        // topics
        fns.put("course_topics_List", r -> {
            List<Object> out = new ArrayList<>();
            Known k = known(r);
            for (Map<String, Object> t : rows("topics", r, true)) {
                if (k.present && ((!k.courses.isEmpty() && !k.courses.contains(s(t, "courseid")))
                        || !k.changed(s(t, "id"), s(t, "timemodified")))) {
                    continue;
                }
                out.add(map("entityid", t.get("id"), "id", t.get("id"), "timemodified", t.get("timemodified"),
                        "courseid", t.get("courseid"), "visible", t.get("visible"), "sequence", t.get("sequence"),
                        "topicname", t.get("name")));
            }
            return out;
        });
        fns.put("get_course_topic_detail_list", r -> {
            Map<String, Object> t = store.get("topics", topicParam(r));
            if (t == null) {
                return map("data", map("topicurl", "", "checksum", "", "filesize", "0"));
            }
            String file = LmsServer.GSON.toJson(map("data", topicDetail(t)));
            return map("data", map("topicurl", server.baseUrl() + "/webservice/pluginfile.php/topic/" + t.get("id"),
                    "checksum", LmsStore.md5(file), "filesize", String.valueOf(file.getBytes(StandardCharsets.UTF_8).length)));
        });
        fns.put("get_moved_topic_itemlist", r -> rows("moveditems", r, true));
        // quizzes
        fns.put("get_quizzes_List", r -> stamps("quizzes", r));
        fns.put("get_category_questions_List", r -> rows("questions", r, true));
        fns.put("get_quiz_last_attempt", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : store.list("quizattempts", "userid", r.userId())) {
                out.add(map("quizid", a.get("quizid"), "attempt", a.get("attempt")));
            }
            return out;
        });

        // assignments
        Function<Req, Object> submissions = r -> {
            List<Object> out = new ArrayList<>();
            String assign = r.any("assignmentid", "assignid", "assignmentids");
            for (Map<String, Object> a : rows("assignments", r, true)) {
                if (assign != null && !assign.equals(s(a, "id"))) {
                    continue;
                }
                boolean student = "student".equals(roleIn(r.userId(), s(a, "courseid")));
                List<Map<String, Object>> subs = new ArrayList<>();
                for (Map<String, Object> sub : store.list("submissions", "assignmentid", s(a, "id"),
                        "userid", student ? r.userId() : null)) {
                    if (Long.parseLong(s(sub, "timemodified")) > since(r)) {
                        subs.add(submission(sub));
                    }
                }
                out.add(map("assignmentid", a.get("id"), "modname", "assign", "submissions", subs));
            }
            return out;
        };
        fns.put("assign_get_submissions", submissions);
        fns.put("get_assignment_submissions", submissions);
        fns.put("get_assignment_submit_status_checksum", r -> stamps("assignments", r));
        fns.put("course_topic_activity_submitstatus", r -> {
            List<Object> mods = new ArrayList<>();
            for (Map<String, Object> a : rows("assignments", r, true)) {
                boolean done = !store.list("submissions", "assignmentid", s(a, "id"), "userid", r.userId()).isEmpty();
                mods.add(map("serverid", a.get("id"), "id", a.get("id"), "submitstatus", done ? "1" : "0"));
            }
            return Collections.singletonList(map("modules", mods));
        });
        fns.put("assign_post_comment", r -> {
            Map<String, Object> c = create("comments", r);
            return Collections.singletonList(map("status", "1", "submitid", c.get("id"), "id", c.get("id")));
        });
        fns.put("add_user_comments_server", fns.get("assign_post_comment"));
        // forums
        fns.put("get_forums_List", r -> stamps("forums", r));
        fns.put("get_forum_discussions_checksum", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> f : rows("forums", r, true)) {
                long max = Long.parseLong(s(f, "timemodified"));
                for (Map<String, Object> d : store.list("discussions", "forumid", s(f, "id"))) {
                    max = Math.max(max, Long.parseLong(s(d, "timemodified")));
                }
                if (!known(r).changed(s(f, "id"), String.valueOf(max))) {
                    continue;
                }
                out.add(map("entityid", f.get("id"), "lasttimemodified", String.valueOf(max), "courseid", f.get("courseid")));
            }
            return out;
        });
        // the detail syncs send the entity's newest time of the checksum reply as lasttimemodified: its items are all served
        fns.put("get_forum_discussion_detail", r -> paged(itemsOf("discussions", "forumid", r.any("forumid", "entityid")), r, true));
        fns.put("add_forum_discussion", r -> {
            Map<String, Object> d = create("discussions", r, "forumid", r.any("forumid", "forum"), "name",
                    r.p("subject", r.p("name", "")));
            Map<String, Object> p = create("posts", r, "discussionid", d.get("id"), "discussion", d.get("id"),
                    "subject", r.p("subject", ""), "message", r.p("message", ""), "parent", "0");
            store.update("discussions", s(d, "id"), map("firstpost", p.get("id")));
            return Collections.singletonList(map("status", "1", "discussionid", d.get("id"), "postid", p.get("id")));
        });
        fns.put("get_discussions_post_checksum", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> d : filterBy(rows("discussions", r, false), "forumid", r.any("forumid"))) {
                long max = Long.parseLong(s(d, "timemodified"));
                for (Map<String, Object> p : store.list("posts", "discussionid", s(d, "id"))) {
                    max = Math.max(max, Long.parseLong(s(p, "timemodified")));
                }
                if (!known(r).changed(s(d, "id"), String.valueOf(max))) {
                    continue;
                }
                out.add(map("entityid", d.get("id"), "lasttimemodified", String.valueOf(max)));
            }
            return out;
        });
        fns.put("get_forum_discussion_post_detail", r -> paged(itemsOf("posts", "discussionid", r.any("discussionid", "entityid")), r, true));
        fns.put("add_forum_post", r -> {
            Map<String, Object> p = create("posts", r, "discussionid", r.any("discussionid", "discussion"), "parent", r.p("parent", "0"));
            return Collections.singletonList(map("status", "1", "postid", p.get("id")));
        });

        // chat
        fns.put("get_chat_rooms", r -> paged(rows("chatrooms", r, true), r, true));
        fns.put("get_chat_post_checksum", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : rows("chatrooms", r, true)) {
                long max = Long.parseLong(s(c, "timemodified"));
                for (Map<String, Object> p : store.list("chatposts", "discussionid", s(c, "id"))) {
                    max = Math.max(max, Long.parseLong(s(p, "timemodified")));
                }
                if (!known(r).changed(s(c, "id"), String.valueOf(max))) {
                    continue;
                }
                out.add(map("entityid", c.get("id"), "lasttimemodified", String.valueOf(max)));
            }
            return out;
        });
        fns.put("get_chat_room_posts", r -> {
            // a chat post names its poster as the room shows it: the user's full name
            List<Map<String, Object>> posts = itemsOf("chatposts", "discussionid", r.any("discussionid", "chatid", "entityid"));
            for (Map<String, Object> p : posts) {
                Map<String, Object> author = store.get("users", s(p, "userid"));
                p.put("username", author == null ? s(p, "username") : s(author, "firstname") + " " + s(author, "lastname"));
            }
            return paged(posts, r, true);
        });
        fns.put("add_chat_room_post", r -> {
            Map<String, Object> p = create("chatposts", r, "discussionid", r.any("discussionid", "chatid"));
            return Collections.singletonList(map("status", "1", "postid", p.get("id"), "id", p.get("id")));
        });

        // messages
        fns.put("user_message_add", r -> {
            Map<String, Object> m = create("messages", r, "useridfrom", r.userId(), "useridto", r.any("touserid", "useridto", "receiverid"),
                    "read", "0", "type", "text");
            return Collections.singletonList(map("status", "1", "id", m.get("id"), "message", "sent"));
        });
        fns.put("get_user_all_messages", r -> paged(filterBy(rows("messages", r, false), "useridto", r.userId()), r, true));
        fns.put("get_user_all_send_messages", r -> paged(filterBy(rows("messages", r, false), "useridfrom", r.userId()), r, true));
        fns.put("get_user_broadcast_detail", r -> paged(rows("broadcasts", r, true), r, true));

        // notes
        fns.put("get_notes_detail", r -> {
            // the user's own notes, plus notes shared into the user's courses
            List<String> mine = myCourses(r);
            List<Map<String, Object>> notes = new ArrayList<>();
            for (Map<String, Object> n : rows("notes", r, false)) {
                if (r.userId().equals(s(n, "userid")) || ("1".equals(s(n, "isShared")) && mine.contains(s(n, "courseid")))) {
                    notes.add(n);
                }
            }
            return paged(notes, r, true);
        });
        fns.put("add_sticky_notes_server", r -> {
            Map<String, Object> n = create("notes", r, "courseid", r.p("courseID", ""), "topicid", r.p("topicID", ""));
            return Collections.singletonList(map("status", "1", "message", "saved", "stickyID", n.get("id")));
        });
        fns.put("update_sticky_notes", r -> {
            Map<String, Object> n = store.update("notes", r.p("stickyID"), fieldsOf(r));
            return Collections.singletonList(n == null ? status("0", "note not found") : status("1", "updated"));
        });
        fns.put("delete_sticky_notes_server", r -> Collections.singletonList(
                store.delete("notes", r.p("stickyID")) ? status("1", "deleted") : status("0", "note not found")));

        // people
        fns.put("get_participant_list_detail", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            Map<String, Map<String, Object>> byUser = new LinkedHashMap<>();
            long since = since(r);
            for (Map<String, Object> p : participants(r)) {
                if (num(s(p, "timemodified"), 0) > since) {
                    // one row a participant, with the courses asked for that it is in ("11,12") and its role in each
                    // ("student,student"): the app stores a participant's row with the course ids and roles of the reply,
                    // in place of the ones it held, and reads the role of a course at that course's place
                    Map<String, Object> first = byUser.putIfAbsent(s(p, "id"), p);
                    if (first == null) {
                        all.add(p);
                    } else {
                        first.put("courseId", s(first, "courseId") + "," + s(p, "courseId"));
                        first.put("courseid", first.get("courseId"));
                        first.put("role", s(first, "role") + "," + s(p, "role"));
                    }
                }
            }
            List<Object> page = (List<Object>) paged(all, r, true);
            ((Map<String, Object>) page.get(0)).put("maxenroldateofcurrentchunkdata", ((Map<String, Object>) page.get(0)).get("maxdate"));
            return page;
        });
        fns.put("get_online_users", r -> paged(participants(r), r, true));
        // the institution's site admins (users of role siteadmin, enrolled in no course), whom the app's inbox keeps apart
        fns.put("get_admin_participant_list", r -> {
            List<Map<String, Object>> admins = new ArrayList<>();
            for (Map<String, Object> u : store.list("users", "role", "siteadmin")) {
                admins.add(userRow(u, s(u, "role"), LmsStore.str(u, "timemodified", "0")));
            }
            return admins;
        });
        fns.put("get_deleted_participant_checksum", r -> deletedSummary("enrolments", r));
        fns.put("get_deleted_participant_detail", r -> deletedRows("enrolments", r));
        fns.put("get_deleted_item_checksum", r -> deletedSummary(null, r));
        fns.put("get_deleted_item_detail", r -> deletedRows(null, r));
        fns.put("search_and_enroll", r -> {
            Map<String, Object> c = course(r);
            if (c == null) {
                return Collections.singletonList(status("0", "course not found"));
            }
            // the search tab sends the chosen students' ids joined by "||"; a paid enrolment charges the teacher's wallet
            // the platform's share of the fee for each student enrolled, and a wallet short of it gets status 4
            List<String> students = new ArrayList<>();
            for (String student : r.p("studentId", r.userId()).split("\\|\\|")) {
                if (roleIn(student, s(c, "id")).isEmpty() && !students.contains(student)) {
                    students.add(student);
                }
            }
            long charge = "paid".equals(r.p("enrollmentStatus", "")) ? students.size() * platformShare(c) : 0;
            long left = pay(r, charge);
            if (left < 0) {
                return map("status", 4, "message", "Wallet low", "WalletBalance", String.valueOf(wallet(r)));
            }
            for (String student : students) {
                store.put("enrolments", map("courseid", s(c, "id"), "userid", student, "role", "student"));
            }
            // the invite screen reads one object: status, message and the teacher's wallet balance
            return map("status", 1, "message", "enrolled", "WalletBalance", String.valueOf(left));
        });

        // events, live classes, sessions
        fns.put("get_event_detail", r -> paged(events(r), r, true));
        fns.put("live_classes_list", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> c : rows("liveclasses", r, true)) {
                long start = num(LmsStore.str(c, "starttime", "0"), 0);
                long minutes = num(LmsStore.str(c, "duration", "60"), 60);
                Map<String, Object> host = store.get("users", LmsStore.str(c, "hostid", s(c, "userid")));
                Map<String, Object> o = new LinkedHashMap<>(c);
                o.put("classid", s(c, "id"));
                o.put("startTime", String.valueOf(start));
                o.put("endTime", String.valueOf(start + minutes * 60));
                o.put("teacherName", host == null ? "" : s(host, "firstname") + " " + s(host, "lastname"));
                o.put("teacherid", host == null ? "" : s(host, "id"));
                o.put("meetingUrl", server.baseUrl() + "/mod/schedulergtt/join.php?id=" + s(c, "id"));
                all.add(o);
            }
            Map<String, Object> page = (Map<String, Object>) paged(all, r, false);
            page.put("courseId", courseParam(r));
            return Collections.singletonList(page);
        });
        // the recording list (GetLiveClassRecordingService) names its function by a path; it plays and downloads a
        // recording from its download_url
        fns.put("/stubs/talbevel_recording.json", r -> {
            List<Map<String, Object>> all = rows("talbevel_recording", r, true);
            for (Map<String, Object> o : all) {
                if (!s(o, "fileid").isEmpty()) {
                    o.put("download_url", server.baseUrl() + "/webservice/pluginfile.php/" + s(o, "fileid") + "/"
                            + s(o, "file_name") + "?forcedownload=1");
                    o.put("streaming_url", server.baseUrl() + "/webservice/pluginfile.php/" + s(o, "fileid") + "/"
                            + s(o, "file_name") + "?forcedownload=0");
                }
            }
            return paged(all, r, true);
        });
        fns.put("class_details", r -> {
            Map<String, Object> c = store.get("liveclasses", r.p("cmid", ""));
            if (c == null) {
                return new ArrayList<>();
            }
            // ClassDetailsService's caller opens the MeetingInfo "join_url" of the first object
            Map<String, Object> o = out("schedulergtt", c);
            o.put("join_url", server.baseUrl() + "/mod/schedulergtt/join.php?id=" + s(c, "id"));
            return Collections.singletonList(o);
        });
        fns.put("available_hosts", r -> {
            List<Map<String, Object>> hosts = new ArrayList<>();
            for (Map<String, Object> p : participants(r)) {
                if (!"student".equals(p.get("role"))) {
                    // the class form reads MeetingHostInfo: hostId, hostName
                    p.put("hostId", p.get("id"));
                    p.put("hostName", p.get("firstname") + " " + p.get("lastname"));
                    hosts.add(p);
                }
            }
            return map("status", 1, "message", "", "data", hosts);
        });
        fns.put("enrol_list_session", r -> rows("sessions", r, true));
        // surveys
        fns.put("get_survey_List", r -> stamps("surveys", r));
        fns.put("get_survey_questions_List", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> sv : rows("surveys", r, true)) {
                out.add(map("courseid", sv.get("courseid"), "entityid", sv.get("id")));
            }
            return out;
        });
        fns.put("qsurvey_view_response_checksum", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> sv : rows("surveys", r, true)) {
                out.add(map("courseid", sv.get("courseid"), "entityid", sv.get("id")));
            }
            return out;
        });
        // pages, resources, scorm, results
        fns.put("get_pages_List", r -> stamps("pages", r));
        fns.put("get_topic_resources_List", r -> stamps("resources", r));
        // a URL note published to topics ("21,23"): in each, a topic resource of type "url", whose detail gives the link
        // ("url") and, as its one content entry, the name and the link that the app keeps in the topic's attachments, and the
        // teacher's note of the topic that holds the linked name and the text
        fns.put("add_url_service", r -> {
            List<Object> out = new ArrayList<>();
            for (String topic : r.p("topicid", "").split(",")) {
                Map<String, Object> row = create("resources", r, "topicid", topic, "modname", "url", "type", "url", "intro", r.p("text", ""),
                        "url", r.p("externalurl", ""), "files", Collections.singletonList(map("filename", r.p("name", ""), "filesize", "0",
                                "fileurl", r.p("externalurl", ""))));
                create("notes", r, "topicid", topic, "isTeacher", "1", "subject", r.p("name", ""), "description",
                        "<p><a href=\"" + r.p("externalurl", "") + "\">" + r.p("name", "") + "</a></p><p>" + r.p("text", "") + "</p>");
                out.add(map("status", "1", "message", "success", "id", row.get("id")));
            }
            return out;
        });
        fns.put("get_student_result", r -> filterBy(rows("grades", r, true), "studentid", r.userId()));
        // one object as PagedResponse reads it: status 1, totalcount and the user's awards under "data"
        fns.put("get_award_list_detail", r -> {
            List<Map<String, Object>> mine = filterBy(rows("awards", r, false), "userid", r.userId());
            return map("status", 1, "totalcount", mine.size(), "message", "", "data", mine);
        });

        // status-only reports: stored so they can be inspected, answered with status 1
        for (String f : new String[]{"send_device_timezone", "send_sync_log", "course_report_log_status", "send_anayltics_to_server",
                "subscribe_device_gcm", "send_device_prepared_status", "send_device_info_server", "send_email_termscondition_server",
                "send_attachment_read_count", "enrol_make_representative", "enrol_enrol_all",
                "talbevel_make_attendee", "conference_contact_us_service", "conference_subcribe_event",
                "conference_un_subcribe_event", "confrence_pooling_submission", "device_utility_activation_details",
                "resgister_enroll_student_service", "invite_student_commission_detail", "get_coupon_code"}) {
            fns.put(f, r -> {
                Map<String, Object> rec = create("reports", r, "function", shortName(r.p("wsfunction", "")));
                Map<String, Object> st = status("1", "success");
                st.put("id", rec.get("id"));
                st.put("meesage", "success");
                return Collections.singletonList(st);
            });
        }
        // the invite screen's coupon tab reads one object: the codes comma-separated and the wallet after the charge
        // each code costs the platform's share of the course fee, taken from the teacher's wallet ("wallet"); a wallet
        // short of the charge gets status 0, which the tab shows as "Wallet low"
        // (a count of 0 makes no code and charges nothing: status 1 with no codes)
        fns.put("get_coupon_code", r -> {
            Map<String, Object> c = course(r);
            long count = Math.max(0, num(r.p("count", "0"), 0));
            long charge = count * platformShare(c);
            long left = pay(r, charge);
            if (left < 0) {
                return map("status", 0, "message", "Wallet low", "coupon_codes", "", "WalletBalance", String.valueOf(wallet(r)),
                        "DeductedBalance", "0");
            }
            List<String> codes = new ArrayList<>();
            for (long i = 0; i < count; i++) {
                codes.add("C" + s(create("coupons", r, "courseid", courseParam(r)), "id"));
            }
            return map("status", 1, "message", "Coupon codes generated", "coupon_codes", String.join(",", codes),
                    "WalletBalance", String.valueOf(left), "DeductedBalance", String.valueOf(charge));
        });
        // the register tab reads status (1 new enrolment; 3 free / 2 paid: already enrolled), studentId, message, WalletBalance, usertype
        fns.put("resgister_enroll_student_service", r -> {
            Map<String, Object> student = store.userByLogin(r.p("email", ""));
            if (student != null && !store.list("enrolments", "courseid", courseParam(r), "userid", s(student, "id")).isEmpty()) {
                return map("status", "paid".equals(r.p("enrollmentStatus", "")) ? 2 : 3, "message", "Student already enrolled",
                        "studentId", student.get("id"), "WalletBalance", LmsStore.str(r.user, "wallet", "0"), "usertype", s(student, "role"));
            }
            // a paid enrolment charges the teacher's wallet the platform's share of the fee; a wallet short of it gets status 4
            long charge = "paid".equals(r.p("enrollmentStatus", "")) ? platformShare(course(r)) : 0;
            long left = pay(r, charge);
            if (left < 0) {
                return map("status", 4, "message", "Wallet low", "studentId", student == null ? "" : student.get("id"),
                        "WalletBalance", String.valueOf(wallet(r)), "usertype", student == null ? "" : s(student, "role"));
            }
            if (student == null) {
                student = create("users", r, "firstname", r.p("firstName", ""), "lastname", r.p("lastName", ""),
                        "email", r.p("email", ""), "username", r.p("email", ""), "role", "student");
            }
            store.put("enrolments", map("courseid", courseParam(r), "userid", s(student, "id"), "role", "student"));
            return map("status", 1, "message", "Student registered and enrolled", "studentId", student.get("id"), "WalletBalance",
                    String.valueOf(left), "usertype", s(student, "role"));
        });
        // the invite screen's representative tab reads one object with status and message
        fns.put("enrol_make_representative", r -> {
            create("reports", r, "function", "enrol_make_representative");
            return status("1", "add".equals(r.p("add_remove", "")) ? "Representative added" : "Representative removed");
        });
        registerSurveys();
        registerCourses();
        registerCoursesCatalogue();
        registerProfile2();
        registerCompliance();
    }

    /** Authoring (teacher creates/edits) and the detail reads of what was authored. */
    @SuppressWarnings("unchecked")
    private void registerAuthoring() {
        // topics and concepts: choice 1 = add, 2 = edit, 3 = delete
        fns.put("add_topic_service", r -> {
            String choice = r.p("choice", "1");
            String id = r.p("topicid", "0");
            if (choice.equals("3")) {
                return Collections.singletonList(store.delete("topics", id) ? map("status", "1", "topicid", id, "message", "deleted")
                        : status("0", "topic not found"));
            }
            Map<String, Object> t = choice.equals("2") ? store.update("topics", id, map("name", r.p("topicname", ""))) : null;
            if (t == null && choice.equals("2")) {
                return Collections.singletonList(status("0", "topic not found"));
            }
            if (t == null) {
                if (store.get("courses", courseParam(r)) == null) {
                    return Collections.singletonList(status("0", "course not found"));
                }
                t = store.put("topics", map("courseid", courseParam(r), "name", r.p("topicname", "Topic"), "summary", "",
                        "sequence", String.valueOf(store.list("topics", "courseid", courseParam(r)).size() + 1), "visible", "1",
                        "starttime", "0", "endtime", "0", "localid", r.p("topiclocalid", ""), "userid", r.userId()));
                store.update("courses", courseParam(r), map());
            }
            return Collections.singletonList(map("status", "1", "topicid", t.get("id"), "message", "saved"));
        });
        fns.put("add_concept_service", r -> {
            String choice = r.p("choice", "1");
            String id = r.any("conceptid", "block_server_id");
            if (choice.equals("3")) {
                return Collections.singletonList(store.delete("blocks", id) ? map("status", "1", "conceptID", id)
                        : status("0", "concept not found"));
            }
            Map<String, Object> fields = map("name", r.p("conceptname", ""), "summary", r.p("conceptsummary", ""),
                    "topicid", r.p("topicid", ""), "courseid", r.p("courseid", ""));
            Map<String, Object> b = choice.equals("2") ? store.update("blocks", id, fields) : null;
            if (b == null) {
                fields.put("localid", r.p("concept_local_id", ""));
                fields.put("userid", r.userId());
                fields.put("sequence", String.valueOf(store.list("blocks", "topicid", r.p("topicid", "")).size() + 1));
                fields.put("forum_discussion_check", r.p("forum_discussion_check", "0"));
                b = store.put("blocks", fields);
            }
            return Collections.singletonList(map("status", "1", "conceptID", b.get("id"), "message", "saved"));
        });
        fns.put("blocks_list", r -> {
            List<Map<String, Object>> all = filterBy(rows("blocks", r, true), "topicid", r.p("topicid"));
            Map<String, Object> w = (Map<String, Object>) paged(all, r, false);
            w.put("deletedblockids", deletedIds("blocks", r));
            return w;
        });

        // quizzes
        fns.put("mod_add_quiz", r -> {
            Map<String, Object> q = create("quizzes", r, "name", r.p("name", "Quiz"), "modname", "quiz",
                    "courseid", r.p("courseId", ""), "intro", r.p("description", ""), "blockid", r.any("blockid", "block_id"),
                    "attempts", r.p("maxattempts", "0"), "duration", r.p("timelimit", "0"), "grade", r.p("maxGradePoint", "10"));
            return map("status", 1, "quizid", q.get("id"), "cmid", q.get("id"), "message", "Quiz saved");
        });
        fns.put("mod_update_quiz", r -> editActivity("quizzes", r, "quizid"));
        fns.put("add_assign", r -> {
            Map<String, Object> a = create("assignments", r, "name", r.p("name", "Assignment"), "modname", "assign",
                    "courseid", r.p("courseId", ""), "course", r.p("courseId", ""), "intro", r.p("description", ""),
                    "blockid", r.any("blockid", "block_id"), "grade", r.p("maxGradePoint", "100"));
            return map("status", 1, "assignid", a.get("id"), "cmid", a.get("id"), "message", "Assignment saved");
        });
        fns.put("mod_update_assign", r -> editActivity("assignments", r, "assignid"));
        fns.put("mod_delete_activity", r -> {
            String id = r.p("cmid", "");
            boolean ok = false;
            for (String type : Arrays.asList("quizzes", "assignments", "forums", "surveys", "pages", "resources", "scorms", "liveclasses")) {
                ok |= store.delete(type, id);
            }
            return ok ? map("status", "1", "message", "deleted") : map("status", "0", "message", "activity not found");
        });
        fns.put("mod_publish_course", r -> {
            Map<String, Object> c = store.update("courses", courseParam(r), map("published_status", r.p("isCoursePublished", "1"),
                    "visible", r.p("visible_status", "1")));
            return c == null ? map("status", 0, "message", "course not found") : map("status", 1, "message", "published", "courseid", c.get("id"));
        });
        fns.put("get_quiz_detail", r -> {
            Map<String, Object> q = store.get("quizzes", r.any("quizID", "quizid", "id"));
            if (q == null) {
                return map("data", null);
            }
            Map<String, Object> o = out("quiz", q);
            o.put("quizServerID", q.get("id"));
            o.put("courseID", o.get("courseid"));
            o.put("type", LmsStore.str(q, "quiztype", "live")); // "live" or "practice", as the app's quiz screens read it
            for (String k : new String[]{"mod_url", "intro", "password", "subnet", "introImageString", "sizesstring"}) {
                o.putIfAbsent(k, "");
            }
            for (String k : new String[]{"attempts", "duration", "timeopen", "timeclose"}) {
                o.putIfAbsent(k, "0");
            }
            o.putIfAbsent("displayfeedback", "1");
            o.putIfAbsent("searchkeywords", s(q, "name"));
            return map("data", o);
        });
        fns.put("get_quiz_questions_List", r -> {
            Known k = known(r);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> q : rows("quizzes", r, true)) {
                long max = Long.parseLong(s(q, "timemodified"));
                for (Map<String, Object> qq : store.list("questions", "quizid", s(q, "id"))) {
                    max = Math.max(max, Long.parseLong(s(qq, "timemodified")));
                }
                if (k.present && !k.changed(s(q, "id"), String.valueOf(max))) {
                    continue;
                }
                out.add(map("entityid", q.get("id"), "courseid", q.get("courseid"), "topicid", q.get("topicid"),
                        "timemodified", String.valueOf(max), "checksum", String.valueOf(max)));
            }
            return out;
        });
        fns.put("get_quiz_question_detail", r -> {
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> q : store.list("questions", "quizid", r.p("id", ""))) {
                List<Object> choices = new ArrayList<>();
                int n = 0;
                for (String a : s(q, "answer").isEmpty() ? new String[0] : s(q, "answer").split("\\|\\|\\|")) {
                    n++;
                    choices.add(map("choiceid", s(q, "id") + "" + n, "choiceanswer", a, "correctanswer",
                            a.equals(s(q, "correctanswer")) ? "1" : "0", "answerImageString", "", "feedbackImageString", "",
                            "choiceanswerfeedback", ""));
                }
                data.add(map("quesid", q.get("id"), "quesname", r.p("name", s(q, "name")), "questext", s(q, "questiontext"),
                        "questype", s(q, "qtype").isEmpty() ? "multichoice" : s(q, "qtype"), "quesImageString", "",
                        "defaultmark", LmsStore.str(q, "defaultmark", "1"), "sizesstring", "", "correctanswer", s(q, "correctanswer"),
                        "choices", LmsServer.GSON.toJson(choices)));
            }
            return Collections.singletonList(map("questiondata", data, "questionbank", new ArrayList<>()));
        });
        fns.put("send_quiz_answers_server", r -> {
            String quiz = r.any("quizID", "quizid");
            Map<String, Object> a = create("quizattempts", r, "quizid", quiz, "userid", r.p("userID", r.userId()),
                    "attempt", r.p("attempt", String.valueOf(store.list("quizattempts", "quizid", quiz, "userid", r.userId()).size() + 1)));
            return Collections.singletonList(map("status", "1", "submitid", a.get("id")));
        });

        fns.put("get_quiz_review_modified_time_list", r -> {
            long since = 0;
            try {
                since = Long.parseLong(r.p("quiz_answer_modifiedTime", "0"));
            } catch (NumberFormatException ignored) {
                // all attempts
            }
            List<Object> out = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            for (Map<String, Object> a : store.list("quizattempts", "userid", r.p("userid", r.userId()))) {
                if (Long.parseLong(s(a, "timemodified")) > since && seen.add(s(a, "quizid"))) {
                    out.add(map("quizid", a.get("quizid"), "timemodified", a.get("timemodified")));
                }
            }
            return out;
        });
        fns.put("get_quiz_review_detail_list", r -> map("message", "", "data",
                store.list("quizattempts", "quizid", r.p("quizid", ""), "userid", r.p("userid", r.userId()))));
        // the user's own grades; a teacher gets, after them, the grades of the students of the courses taught, each named with its student
        fns.put("student_result_detail", r -> {
            String user = r.p("user_id", r.userId());
            List<Map<String, Object>> data = filterBy(rows("grades", r, false), "studentid", user);
            for (Map<String, Object> g : rows("grades", r, false)) {
                String role = roleIn(user, s(g, "courseid"));
                if (!user.equals(s(g, "studentid")) && (role.equals("teacher") || role.equals("editingteacher"))) {
                    Map<String, Object> student = store.get("users", s(g, "studentid"));
                    Map<String, Object> o = new LinkedHashMap<>(g);
                    o.put("itemname", (student == null ? "" : s(student, "firstname") + " " + s(student, "lastname") + " - ") + s(g, "itemname"));
                    data.add(o);
                }
            }
            return map("status", "1", "message", "", "data", data);
        });

        // assignments
        fns.put("get_assignment_List", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : stamps("assignments", r)) {
                out.add(map("entityid", a.get("entityid"), "modname", "assign", "courseid", a.get("courseid"),
                        "topicid", a.get("topicid"), "topicname", a.get("topicname"), "timemodified", a.get("timemodified"),
                        "visible", a.get("visible")));
            }
            return out;
        });
        fns.put("assign_list_detail", r -> {
            Map<String, Object> a = store.get("assignments", r.any("id", "assignid"));
            if (a == null) {
                return new ArrayList<>();
            }
            Map<String, Object> o = out("assign", a);
            o.putIfAbsent("intro", "");
            o.putIfAbsent("duedate", "0");
            o.putIfAbsent("allowsubmissionsfromdate", "0");
            o.putIfAbsent("cutoffdate", "0");
            o.putIfAbsent("grade", "100");
            o.putIfAbsent("grade_max_point", o.get("grade")); // the assignment's maximum grade, which its edit form shows
            o.putIfAbsent("maxattempts", "-1");
            o.putIfAbsent("sizesstring", "");
            o.putIfAbsent("introImageString", "");
            o.putIfAbsent("resubmit", "0");
            o.putIfAbsent("is_access", "1");
            return Collections.singletonList(o);
        });
        fns.put("scorm_list_detail", r -> {
            Map<String, Object> sc = store.get("scorms", r.any("id"));
            return sc == null ? new ArrayList<>() : Collections.singletonList(out("scorm", sc));
        });
        fns.put("get_scorm_List", r -> stamps("scorms", r));
        fns.put("send_pending_assignments", r -> {
            Map<String, Object> sub = create("submissions", r, "assignmentid", r.any("serverID", "assignmentid"),
                    "userid", r.p("userID", r.userId()), "status", "submitted", "onlinetext", r.p("text", ""));
            return Collections.singletonList(map("status", "1", "submitid", sub.get("id"), "message", "submitted"));
        });
        // per graded quiz or assignment of the user's courses: the user's own mark ("0" when it has none, as a
        // teacher), and the highest and average of its grades, as the progress graphs read them
        fns.put("get_all_assignment_marks_detail", r -> {
            String user = r.p("userID", r.userId());
            Map<String, List<Map<String, Object>>> byItem = new LinkedHashMap<>();
            for (Map<String, Object> g : rows("grades", r, true)) {
                if (s(g, "grade").matches("[0-9]+(\\.[0-9]+)?")) {
                    byItem.computeIfAbsent(s(g, "modname") + "," + s(g, "itemid"), k -> new ArrayList<>()).add(g);
                }
            }
            List<Object> data = new ArrayList<>();
            for (List<Map<String, Object>> marks : byItem.values()) {
                double highest = 0;
                double sum = 0;
                String own = "0";
                for (Map<String, Object> g : marks) {
                    double grade = Double.parseDouble(s(g, "grade"));
                    highest = Math.max(highest, grade);
                    sum += grade;
                    own = user.equals(s(g, "studentid")) ? s(g, "grade") : own;
                }
                Map<String, Object> g = marks.get(0);
                Map<String, Object> item = store.get(s(g, "modname").equals("quiz") ? "quizzes" : "assignments", s(g, "itemid"));
                data.add(map("activityid", g.get("itemid"), "name", item == null ? g.get("itemname") : item.get("name"),
                        "courseid", g.get("courseid"), "topicid", item == null ? "" : item.get("topicid"), "modname", g.get("modname"),
                        "cmid", g.get("itemid"), "usermarks", own, "highestmarks", String.valueOf(highest),
                        "avgmarks", String.valueOf(sum / marks.size()), "timemodified", g.get("timemodified")));
            }
            return map("status", "success", "data", data);
        });

        // detail of any activity of a topic (forum, url, page, ...)
        fns.put("get_activity_assignment_detail_list", r -> {
            Map<String, Object> a = findActivity(r.any("moduleid", "cmid", "id"));
            if (a == null) {
                return new ArrayList<>();
            }
            Map<String, Object> o = out(r.p("modname", "forum"), a);
            o.putIfAbsent("availablefrom", "0");
            o.putIfAbsent("availableuntil", "0");
            o.putIfAbsent("url", "");
            o.putIfAbsent("description", s(a, "intro"));
            o.putIfAbsent("searchkeywords", s(a, "name"));
            o.putIfAbsent("sizesstring", "");
            o.putIfAbsent("resubmit", "0");
            return Collections.singletonList(map("data", o));
        });
        fns.put("course_topic_resource_detail", r -> {
            Map<String, Object> a = findActivity(r.any("moduleid", "cmid", "id"));
            if (a == null) {
                return new ArrayList<>();
            }
            Map<String, Object> o = out(r.p("modname", "resource"), a);
            o.putIfAbsent("description", s(a, "intro"));
            o.putIfAbsent("url", "");
            o.putIfAbsent("link_moduleid", "0");
            o.putIfAbsent("link_moduletype", "");
            List<Object> contents = new ArrayList<>();
            Map<String, Object> file = store.get("files", s(a, "fileid"));
            if (file != null && !(a.get("files") instanceof List)) {
                a.put("files", Collections.singletonList(map("filename", s(file, "filename"), "filesize", s(file, "filesize"),
                        "mimetype", s(file, "mimetype"), "fileurl", fileUrl(file))));
            }
            if (a.get("files") instanceof List) {
                for (Object f : (List<?>) a.get("files")) {
                    Map<?, ?> fm = (Map<?, ?>) f;
                    contents.add(map("type", "file", "filename", fm.get("filename"), "filepath", "/", "filesize", fm.get("filesize"),
                            "fileurl", fm.get("fileurl"), "timecreated", s(a, "timecreated"), "timemodified", s(a, "timemodified"),
                            "userid", s(a, "userid"), "author", s(a, "userfullname"), "mapping", "null", "language_of_file", ""));
                }
            }
            o.put("contents", contents);
            return Collections.singletonList(map("data", o));
        });
        fns.put("get_page_detail", r -> {
            // the page sync asks for all the pages of its list at once ("641,642")
            List<Map<String, Object>> all = new ArrayList<>();
            for (String id : String.valueOf(r.any("pageid", "id")).split(",")) {
                Map<String, Object> pg = store.get("pages", id.trim());
                if (pg != null) {
                    all.add(out("page", pg));
                }
            }
            return Collections.singletonList(paged(all, r, false));
        });
        fns.put("get_module_locking_conditions", r -> {
            // every module the app asks for (serverid "id,id,...", modname) is open, unless a "locks" row (moduleid, modname) says otherwise
            List<Map<String, Object>> all = new ArrayList<>();
            String modname = r.p("modname", "").replace("'", "");
            for (String id : r.p("serverid", "").replace("'", "").split(",")) {
                if (id.trim().isEmpty()) {
                    continue;
                }
                List<Map<String, Object>> lock = store.list("locks", "moduleid", id.trim(), "modname", modname);
                all.add(lock.isEmpty() ? map("id", id.trim(), "isaccess", "true", "message", "")
                        : map("id", id.trim(), "isaccess", s(lock.get(0), "isaccess"), "message", s(lock.get(0), "message")));
            }
            return Collections.singletonList(map("data", all, "totalrecords", all.size()));
        });
        fns.put("course_topic_completion", r -> {
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> t : rows("topics", r, true)) {
                List<Map<String, Object>> visits = store.list("topicvisits", "topicid", s(t, "id"), "userid", r.userId());
                data.add(map("id", t.get("id"), "completion", visits.isEmpty() ? "0" : "1", "visits", String.valueOf(visits.size()),
                        "duration", "0", "lastaccesstime", visits.isEmpty() ? "0" : s(visits.get(visits.size() - 1), "timemodified")));
            }
            return Collections.singletonList(map("data", data));
        });

        // people
        fns.put("get_all_enrolled_student_service", r -> {
            // one row a student (EnrolledStudent: studentid, names, email, username) with its courses under "course"
            // (EnrolledStudentCourse: courseId, enrolStatus (the course's fee type, "free"), timeEnrolled, representative);
            // "cursor" is the count
            Map<String, Map<String, Object>> all = new LinkedHashMap<>();
            long since = since(r);
            for (Map<String, Object> p : participants(r)) {
                if ("student".equals(p.get("role")) && Long.parseLong(LmsStore.str(p, "timemodified", "0")) > since) {
                    Map<String, Object> st = all.computeIfAbsent(s(p, "id"), id -> map("studentid", id, "firstname", p.get("firstname"),
                            "lastname", p.get("lastname"), "email", p.get("email"), "username", p.get("username"), "course", new ArrayList<>()));
                    ((List<Object>) st.get("course")).add(map("courseId", p.get("courseid"),
                            "enrolStatus", LmsStore.str(store.get("courses", s(p, "courseid")), "feetype", "free"),
                            "timeEnrolled", p.get("enroltime"), "representative", "0"));
                }
            }
            return Collections.singletonList(map("data", new ArrayList<>(all.values()), "cursor", String.valueOf(all.size()),
                    "maxtimestamp", String.valueOf(store.now())));
        });

        // surveys
        fns.put("get_course_survey_detail", r -> {
            Map<String, Object> sv = store.get("surveys", r.any("surveyID", "surveyid", "id"));
            if (sv == null) {
                return map("data", null);
            }
            Map<String, Object> o = out("survey", sv);
            o.put("questionnaireServerID", sv.get("id"));
            o.put("courseID", o.get("courseid"));
            for (String k : new String[]{"intro", "surveytype", "introImageString", "sizesstring", "responsetype"}) {
                o.putIfAbsent(k, "");
            }
            o.putIfAbsent("opendate", "0");
            o.putIfAbsent("closedate", "0");
            o.putIfAbsent("searchkeywords", s(sv, "name"));
            return map("data", o);
        });
        fns.put("get_survey_question_detail", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> q : store.list("surveyquestions", "surveyid", r.any("surveyID", "surveyid"))) {
                Map<String, Object> o = new LinkedHashMap<>(q);
                for (String k : new String[]{"name", "type", "content", "type_id", "length", "precise", "quesImageString"}) {
                    o.putIfAbsent(k, "");
                }
                o.putIfAbsent("required", "n");
                o.putIfAbsent("deleted", "n");
                o.putIfAbsent("position", "1");
                o.putIfAbsent("total_size", "0");
                Object ch = q.get("choices");
                o.put("choices", ch instanceof String ? ch : LmsServer.GSON.toJson(ch == null ? new ArrayList<>() : ch));
                out.add(o);
            }
            return out;
        });
        fns.put("send_survey_answers", r -> {
            Map<String, Object> a = create("surveyanswers", r, "surveyid", r.any("surveyID", "surveyid"), "userid", r.p("userID", r.userId()));
            return Collections.singletonList(map("status", "1", "submitid", a.get("id")));
        });
        fns.put("qsurvey_view_response", r -> Collections.singletonList(map("data", filterBy(rows("surveyanswers", r, false),
                "surveyid", r.any("surveyID", "surveyid", "entityid")))));

        // attendance
        fns.put("get_attendance_List", r -> {
            // one object as ItemListResponse reads it; only code-based marks (save_attendance) carry an attendance_code
            List<Map<String, Object>> marks = new ArrayList<>();
            long newest = 0;
            for (Map<String, Object> a : rows("attendance", r, true)) {
                if (!s(a, "attendance_code").isEmpty()) {
                    marks.add(a);
                    newest = Math.max(newest, num(s(a, "timemodified"), 0));
                }
            }
            return map("status", 1, "data", marks, "totalcount", marks.size(), "modifiedtime", newest);
        });
        fns.put("teacher_course_attendance_service", r -> {
            // the students' marks of the course that reached the LMS, each with its session: a Wi-Fi or QR session
            // (att_uid) or a code (save_attendance: the code is the session, opened at the code's time, by the teacher
            // whose own row of the code created it; that row is no student's mark)
            List<Map<String, Object>> all = rows("attendance", r, true);
            Map<String, String> creators = new LinkedHashMap<>();
            for (Map<String, Object> a : all) {
                if (!s(a, "attendance_code").isEmpty() && !s(a, "teacher_id").equals("0") && s(a, "studentid").equals(s(a, "teacher_id"))) {
                    creators.put(s(a, "attendance_code"), s(a, "teacher_id"));
                }
            }
            List<Map<String, Object>> marks = new ArrayList<>();
            for (Map<String, Object> a : all) {
                Map<String, Object> open = s(a, "att_uid").isEmpty() ? null : store.get("openattendance", s(a, "att_uid"));
                String session = open != null ? s(open, "id") : s(a, "attendance_code");
                String teacher = open != null ? s(open, "userid") : creators.getOrDefault(session, s(a, "teacher_id"));
                if (session.isEmpty() || s(a, "studentid").equals(teacher) || "1".equals(s(a, "is_deleted"))) {
                    continue;
                }
                String marked = LmsStore.str(a, "attendance_date", s(a, "timemodified"));
                marks.add(map("att_uid", session, "courseid", s(a, "courseid"), "userid", teacher, "studentid", s(a, "studentid"),
                        "attendance_status", s(a, "attendance_status"), "reason", s(a, "reason"),
                        "attendance_opentime", open != null ? s(open, "timecreated") : marked, "attendance_date", marked));
            }
            return Collections.singletonList(map("data", marks, "totalcount", String.valueOf(marks.size())));
        });
        fns.put("student_course_attendance_service", r -> {
            List<Map<String, Object>> mine = filterBy(rows("attendance", r, true), "studentid", r.userId());
            return Collections.singletonList(map("data", mine, "totalrecords", mine.size()));
        });
        fns.put("teacher_open_attendance_service", r -> Collections.singletonList(map("data", rows("openattendance", r, true),
                "totalrecords", rows("openattendance", r, true).size())));
    }

    /** Profile, messages, comments, deletions, live classes and attendance writes. */
    private void registerWrites() {
        fns.put("update_user", r -> {
            // the registration form sends back the phone as its record named it (country code, '-', number)
            String outcome = store.update("users", r.userId(), map("firstname", r.p("firstName", s(r.user, "firstname")),
                    "lastname", r.p("lastName", s(r.user, "lastname")), "email", r.p("email", s(r.user, "email")),
                    "city", r.p("city", s(r.user, "city")), "country", r.p("country", s(r.user, "country")),
                    "phone1", r.p("phoneNumber", s(r.user, "phone1")).replaceFirst("^\\d*-", ""), "profileupdated", "1")) != null ? "success" : "fail";
            // the registration screen reads status, the profile sync message as the outcome
            return Collections.singletonList(map("status", outcome, "message", outcome, "profielupdateapproval", 0));
        });
        fns.put("password_change", r -> {
            String old = r.p("currentpassword", "");
            String pw = s(r.user, "password");
            if (!pw.equals(old) && !pw.equals(LmsServer.urlDecode(old))) {
                return Collections.singletonList(status("0", "Current password is wrong"));
            }
            String nw = r.any("newpassword", "password");
            if (nw == null) {
                return Collections.singletonList(status("0", "New password missing"));
            }
            store.update("users", r.userId(), map("password", LmsServer.urlDecode(nw)));
            return Collections.singletonList(status("1", "Password changed"));
        });
        fns.put("get_selected_delete_list", r -> {
            int n = 0;
            for (String id : idsOf(r.p("data", ""))) {
                Map<String, Object> a = findActivity(id);
                for (String type : Arrays.asList("notes", "messages", "posts", "discussions", "chatposts", "blocks", "topics",
                        "forums", "resources", "pages", "urls", "quizzes", "assignments", "surveys", "scorms")) {
                    if ((a != null || store.get(type, id) != null) && store.delete(type, id)) {
                        n++;
                        break;
                    }
                }
            }
            return n > 0 ? status("1", n + " deleted") : status("0", "nothing deleted");
        });
        fns.put("read_message_status", r -> {
            int n = 0;
            for (String id : idsOf(r.p("data", ""))) {
                if (store.update("messages", id, map("read", "1")) != null) {
                    n++;
                }
            }
            return Collections.singletonList(map("status", n > 0 ? "1" : "0", "meesage", n + " marked read", "message", n + " marked read"));
        });
        fns.put("assign_delete_comment", r -> {
            int n = 0;
            for (String id : idsOf(r.p("commentids", ""))) {
                n += store.delete("comments", id) ? 1 : 0;
            }
            return Collections.singletonList(n > 0 ? status("1", "deleted") : status("0", "not found"));
        });
        fns.put("core_addremove_role", r -> {
            Map<String, Object> child = null;
            for (Map<String, Object> u : store.list("users")) {
                if (!s(u, "code").isEmpty() && s(u, "code").equalsIgnoreCase(r.p("code", ""))) {
                    child = u;
                }
            }
            // ChildRoleTask reads status 1 added, 2 code not found, 3 already added
            if (child == null) {
                return map("status", 2, "message", "Code not found", "info", "[]");
            }
            if ("add".equalsIgnoreCase(r.p("add_remove", "")) && !store.list("links", "parentid", r.userId(), "childid", s(child, "id")).isEmpty()) {
                return map("status", 3, "message", "Child already added", "info", "[]");
            }
            if ("remove".equalsIgnoreCase(r.p("add_remove", "")) || "0".equals(r.p("add_remove", ""))) {
                for (Map<String, Object> link : store.list("links", "parentid", r.userId(), "childid", s(child, "id"))) {
                    store.delete("links", s(link, "id"));
                }
            } else {
                store.put("links", map("parentid", r.userId(), "childid", s(child, "id"), "role", r.p("role", "parent")));
            }
            List<Object> info = new ArrayList<>();
            for (Map<String, Object> link : store.list("links", "parentid", r.userId())) {
                Map<String, Object> u = store.get("users", s(link, "childid"));
                // keys of the app's ArrayItem, which UserEntity.inserChildInfo stores
                info.add(map("userServerId", s(u, "id"), "firstName", s(u, "firstname"), "token", store.issueToken(s(u, "id")),
                        "role", s(link, "role")));
            }
            return map("status", 1, "message", "saved", "info", LmsServer.GSON.toJson(info));
        });

        // live classes (scheduler)
        fns.put("add_class", r -> {
            Map<String, Object> c = create("liveclasses", r, "courseid", r.p("courseId", ""), "modname", "schedulergtt",
                    "hostid", r.p("selectedhostId", r.userId()), "starttime", r.p("starttimestamp", "0"));
            return map("status", 1, "message", "Class scheduled", "cmid", c.get("id"), "id", c.get("id"), "classid", c.get("id"));
        });
        fns.put("update_class", r -> {
            Map<String, Object> f = fieldsOf(r);
            if (r.p("starttimestamp") != null) {
                f.put("starttime", r.p("starttimestamp"));
            }
            Map<String, Object> c = store.update("liveclasses", r.p("cmid", ""), f);
            return c == null ? map("status", 0, "message", "class not found") : map("status", 1, "message", "updated", "cmid", c.get("id"), "classid", c.get("id"));
        });
        fns.put("get_datewise_meetings", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            String day = r.p("date", "");
            for (Map<String, Object> c : rows("liveclasses", r, true)) {
                String start = LmsStore.str(c, "starttime", "0");
                String d = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(num(start, 0) * 1000));
                if (day.isEmpty() || day.equals(d) || day.equals(start)) {
                    out.add(c);
                }
            }
            return map("status", 1, "message", "", "data", out);
        });
        fns.put("enrol_create_update_delete_session", r -> {
            String id = r.any("sessionid", "id");
            Map<String, Object> sess = id == null ? null : store.update("sessions", id, fieldsOf(r));
            if (sess == null) {
                sess = create("sessions", r);
            }
            return Collections.singletonList(map("status", 1, "sessionid", sess.get("id"), "message", "saved"));
        });

        // attendance
        fns.put("save_attendance", r -> {
            int n = 0;
            String data = r.p("data", "");
            Object parsed = data.startsWith("{") || data.startsWith("[") ? LmsServer.GSON.fromJson(data, Object.class) : null;
            Object list = parsed instanceof Map ? ((Map<?, ?>) parsed).get("data") : parsed;
            if (list instanceof List) {
                for (Object o : (List<?>) list) {
                    if (o instanceof Map) {
                        Map<String, Object> row = LmsStore.copy((Map<?, ?>) o);
                        row.put("courseid", LmsStore.str(row, "course_id", ""));
                        row.put("studentid", LmsStore.str(row, "student_id", r.userId()));
                        row.put("takenby", r.userId());
                        store.put("attendance", row);
                        n++;
                    }
                }
            }
            return Collections.singletonList(map("status", n > 0 ? 1 : 0, "message", n + " records saved"));
        });
        fns.put("open_attendance_service", r -> {
            // a session of the course still open (before its end time) is answered with status 2
            for (Map<String, Object> o : store.list("openattendance", "courseid", courseParam(r))) {
                if (num(s(o, "closes"), 0) > System.currentTimeMillis() / 1000) {
                    return map("status", "2", "message", "Attendance already open", "ATT_UID", o.get("id"),
                            "open_date", s(o, "timecreated"), "open_time", s(o, "timecreated"));
                }
            }
            Map<String, Object> a = create("openattendance", r, "status", "open", "opened", r.p("current_datetime", ""),
                    "closes", r.p("current_endtime", ""));
            // the app keeps both as unix seconds (compared with the day's bounds, parsed as numbers)
            return map("status", "1", "ATT_UID", a.get("id"), "open_date", s(a, "timecreated"), "open_time", s(a, "timecreated"));
        });
        fns.put("mark_attendance_forqr", r -> {
            Map<String, Object> open = store.get("openattendance", r.p("att_uid", ""));
            if (open == null) {
                return map("status", "0", "message", "Attendance session not found");
            }
            create("attendance", r, "courseid", s(open, "courseid"), "studentid", r.p("userid", r.userId()),
                    "attendance_status", r.any("attendance_status", "attendanceStatus"), "att_uid", s(open, "id"));
            return map("status", "1", "message", "Attendance marked");
        });
        fns.put("mark_update_attendance_service", r -> {
            // attendance_change_record: {"att_uid":…,"studentAttendArray":[{"studentId":…,"attendanceStatus":…,"reason":…}]}
            Object parsed = LmsServer.GSON.fromJson(r.p("attendance_change_record", "{}"), Object.class);
            Map<String, Object> change = parsed instanceof Map ? LmsStore.copy((Map<?, ?>) parsed) : map();
            Map<String, Object> open = store.get("openattendance", s(change, "att_uid"));
            if (open == null || !(change.get("studentAttendArray") instanceof List)) {
                return map("status", "0", "message", "Attendance session not found");
            }
            for (Object o : (List<?>) change.get("studentAttendArray")) {
                Map<String, Object> e = LmsStore.copy((Map<?, ?>) o);
                Map<String, Object> f = map("attendance_status", s(e, "attendanceStatus"), "reason", s(e, "reason"), "changedby", r.userId());
                List<Map<String, Object>> marks = store.list("attendance", "att_uid", s(open, "id"), "studentid", s(e, "studentId"));
                if (marks.isEmpty()) {
                    f.putAll(map("courseid", s(open, "courseid"), "studentid", s(e, "studentId"), "att_uid", s(open, "id")));
                    store.put("attendance", f);
                } else {
                    store.update("attendance", s(marks.get(0), "id"), f);
                }
            }
            return map("status", "1", "message", "updated");
        });
    }

    /**
     * Calendar events of the user's courses: stored events plus those the activities imply
     * (assignment due dates, quiz closing times, live class start times).
     */
    private List<Map<String, Object>> events(Req r) {
        List<Map<String, Object>> out = new ArrayList<>(rows("events", r, true));
        String[][] sources = {{"assignments", "duedate", "assign", "due"}, {"quizzes", "timeclose", "quiz", "close"},
                {"liveclasses", "starttime", "schedulergtt", "meeting"}};
        long since = since(r);
        for (String[] src : sources) {
            for (Map<String, Object> a : store.list(src[0])) {
                String start = LmsStore.str(a, src[1], "0");
                if (start.isEmpty() || start.equals("0") || !myCourses(r).contains(s(out(src[2], a), "courseid"))
                        || Long.parseLong(s(a, "timemodified")) <= since) {
                    continue;
                }
                out.add(map("id", src[2] + s(a, "id"), "name", s(a, "name"), "description", LmsStore.str(a, "intro", ""),
                        "courseid", s(out(src[2], a), "courseid"), "eventtype", src[3], "modulename", src[2], "instance", s(a, "id"),
                        "timestart", start, "timeduration", LmsStore.str(a, "duration", "0"), "location", "",
                        "timemodified", s(a, "timemodified"), "userid", s(a, "userid")));
            }
        }
        return out;
    }

    /**
     * Self sign-up: the account is created unconfirmed with a one-time code; the code goes to
     * the "outbox" (the stand-in for e-mail), verification confirms it, then a password is set.
     */
    private void registerSignup() {
        Function<Req, Object> signup = r -> {
            String email = r.p("email", "");
            if (email.isEmpty()) {
                return map("status", "0", "message", "Email is required");
            }
            if (store.userByLogin(email) != null) {
                // TalbevelSignUpTeacher reads status 2 mobile taken, 3 e-mail taken
                return map("status", "3", "message", "Email already registered");
            }
            Map<String, Object> u = store.put("users", map("username", email, "email", email, "password", "",
                    "firstname", r.p("firstname", ""), "lastname", r.p("lastname", ""), "country", r.p("country", ""),
                    "city", r.p("city", ""), "phone1", r.p("mobileno_1", ""), "organization", r.p("organization", ""),
                    "role", "1".equals(r.p("teacherOrstudent", "")) || r.p("wsfunction", "").contains("teacher") ? "teacher" : "student",
                    "confirmed", "0", "profileupdated", "0", "enrollmentnumber", "", "lastimei", r.p("imei", "")));
            sendCode(u);
            return map("status", "1", "message", "Verification code sent to " + email, "user_id", u.get("id"));
        };
        fns.put("student_signup", signup);
        fns.put("teacher_signup", signup);
        fns.put("verification", r -> {
            Map<String, Object> u = store.userByLogin(r.p("verify1", ""));
            String code = r.p("verify2", "");
            if (u == null) {
                for (Map<String, Object> x : store.list("users")) {
                    if (!code.isEmpty() && code.equals(s(x, "verifycode"))) {
                        u = x;
                    }
                }
            }
            if (u == null || code.isEmpty() || !code.equals(s(u, "verifycode"))) {
                // TalbevelSignUpVerificationFragment reads user_id -1 / signup_type NA as a refusal
                return map("status", "0", "message", "Invalid verification code", "user_id", "-1", "signup_type", "NA");
            }
            store.update("users", s(u, "id"), map("confirmed", "1", "verifycode", ""));
            return map("status", "1", "message", "Verified", "user_id", u.get("id"), "username", u.get("username"), "signup_type", s(u, "role"));
        });
        fns.put("Update8verification", r -> {
            Map<String, Object> u = store.get("users", r.p("user_id"));
            String pw = r.p("password", "");
            if (u == null || !"1".equals(s(u, "confirmed"))) {
                return map("status", "0", "message", "Account not verified");
            }
            if (pw.isEmpty() || !pw.equals(r.p("confirm_password", ""))) {
                return map("status", "0", "message", "Passwords do not match");
            }
            store.update("users", s(u, "id"), map("password", pw));
            return map("status", "1", "message", "Password set", "user_id", u.get("id"), "username", u.get("username"));
        });
        fns.put("resendverify", r -> {
            Map<String, Object> u = store.userByLogin(r.p("verification_email", ""));
            if (u == null) {
                return map("status", "0", "message", "Email not registered");
            }
            sendCode(u);
            return map("status", "1", "message", "Verification code sent");
        });
        fns.put("forget_password_server", r -> {
            Map<String, Object> u = store.userByLogin(r.p("username_email", ""));
            if (u == null) {
                return Collections.singletonList(status("0", "User does not exist"));
            }
            sendCode(u);
            return Collections.singletonList(status("1", "Password reset instructions sent to " + s(u, "email")));
        });
    }

    private void sendCode(Map<String, Object> u) {
        String code = String.valueOf(100000 + new java.security.SecureRandom().nextInt(900000));
        store.update("users", s(u, "id"), map("verifycode", code));
        store.put("outbox", map("to", s(u, "email"), "userid", s(u, "id"), "subject", "Your code", "code", code));
    }

    /** Ids from a comma/"|||"-separated string or a JSON array (of ids or of objects with "id"). */
    private static List<String> idsOf(String data) {
        List<String> ids = new ArrayList<>();
        if (data.startsWith("[") || data.startsWith("{")) {
            Object o = LmsServer.GSON.fromJson(data, Object.class);
            List<?> l = o instanceof List ? (List<?>) o : Collections.singletonList(o);
            for (Object e : l) {
                Object id = e instanceof Map ? ((Map<?, ?>) e).get("id") : e;
                if (id != null) {
                    ids.add(String.valueOf(id));
                }
            }
            return ids;
        }
        for (String p : data.split("[,|]+")) {
            if (!p.trim().isEmpty()) {
                ids.add(p.trim());
            }
        }
        return ids;
    }

    /** A stored file's download address, as the app fetches resources and submitted files. */
    private String fileUrl(Map<String, Object> file) {
        return server.baseUrl() + "/webservice/pluginfile.php/" + s(file, "id") + "/" + s(file, "filename") + "?forcedownload=1";
    }

    /**
     * A stored submission as the grade lists read it (Submission): its "status" as submissionstatus,
     * its text as onlinetext {text}, its file (fileid) as files [{filename, file_id, contentsize, fileurl}], and its grade, if it has one, as feedback {grade, feedbackcomment, ...}.
     */
    private Map<String, Object> submission(Map<String, Object> sub) {
        Map<String, Object> o = new LinkedHashMap<>(sub);
        o.put("submissionstatus", LmsStore.str(sub, "status", "submitted"));
        o.putIfAbsent("gradingstatus", s(sub, "grade").isEmpty() ? "Not graded" : "Graded"); // as the grade lists compare it
        o.putIfAbsent("attemptnumber", "0");
        o.put("onlinetext", map("text", s(sub, "onlinetext"), "contentfiles", new ArrayList<>()));
        Map<String, Object> file = store.get("files", s(sub, "fileid")); // a submitted file, served as the resources' files are
        o.put("files", file == null ? new ArrayList<>() : Collections.singletonList(map("filename", s(file, "filename"), "file_id", s(file, "id"),
                "contentsize", s(file, "filesize"), "fileurl", fileUrl(file))));
        if (!s(sub, "grade").isEmpty()) {
            o.put("feedback", map("grade", s(sub, "grade"), "str_grade", s(sub, "grade"), "feedbackcomment", s(sub, "feedbackcomment"),
                    "gradedby", LmsStore.str(sub, "gradedby", ""), "gradedon", s(sub, "timemodified"), "feedbackfiles", new ArrayList<>()));
        } else {
            o.remove("feedback");
        }
        return o;
    }

    /** Edit or delete (edit_or_delete "D") of a quiz or an assignment by cmid; JSON object reply. */
    private Object editActivity(String type, Req r, String idKey) {
        String id = r.any("cmid", idKey);
        if ("D".equalsIgnoreCase(r.p("edit_or_delete", ""))) {
            return store.delete(type, id) ? map("status", 1, idKey, id, "cmid", id) : map("status", 0, "message", "not found");
        }
        Map<String, Object> f = fieldsOf(r);
        if (r.p("description") != null) {
            f.put("intro", r.p("description"));
        }
        if (!r.p("maxGradePoint", "").isEmpty()) { // the edit form's maximum grade (a quiz's update sends it empty)
            f.put("grade", r.p("maxGradePoint"));
        }
        Map<String, Object> row = store.update(type, id, f);
        return row == null ? map("status", 0, "message", "not found") : map("status", 1, idKey, row.get("id"), "cmid", row.get("id"));
    }

    private Map<String, Object> findActivity(String id) {
        for (String type : Arrays.asList("forums", "resources", "pages", "urls", "quizzes", "assignments", "surveys", "scorms")) {
            Map<String, Object> row = store.get(type, id);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    // ---- small shared pieces ------------------------------------------------------------------

    private Object updated(String type, Req r, String idKey) {
        Map<String, Object> row = store.update(type, r.any(idKey, "id", "cmid", "instance"), fieldsOf(r));
        return Collections.singletonList(row == null ? status("0", "not found") : map("status", "1", "message", "updated", "id", row.get("id")));
    }

    private Map<String, Object> fieldsOf(Req r) {
        Map<String, Object> f = new LinkedHashMap<>(r.params);
        f.remove("wsfunction");
        f.remove("wstoken");
        f.remove("moodlewsrestformat");
        f.remove("id");
        f.remove("token");
        f.remove("localdevicetoken");
        f.remove("timecreated");
        f.remove("timemodified");
        return f;
    }

    private Object rowOrNull(String type, String id) {
        Map<String, Object> row = store.get(type, id);
        return row == null ? null : out(type, row);
    }

    /** The rows of a type that belong to one entity (key = id), as the replies give them. */
    private List<Map<String, Object>> itemsOf(String type, String key, String id) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : store.list(type, key, id)) {
            out.add(out(type, row));
        }
        return out;
    }

    private static List<Map<String, Object>> filterBy(List<Map<String, Object>> rows, String key, String value) {
        if (value == null || value.isEmpty()) {
            return rows;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (value.equals(s(row, key))) {
                out.add(row);
            }
        }
        return out;
    }

    private List<Map<String, Object>> participants(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        // the app's participant sync asks for all its courses at once ("12,11")
        List<String> courses = courseParam(r) != null ? Arrays.asList(courseParam(r).split(",")) : myCourses(r);
        for (String c : courses) {
            for (Map<String, Object> e : store.list("enrolments", "courseid", c)) {
                Map<String, Object> u = store.get("users", s(e, "userid"));
                if (u == null) {
                    continue;
                }
                Map<String, Object> p = userRow(u, s(e, "role"), s(e, "timemodified"));
                p.putAll(map("userid", s(u, "id"), "courseid", c, "cmid", "0", "type", "participant", "serverid", s(u, "id"),
                        "participantId", s(u, "id"), "firstName", s(u, "firstname"), "lastName", s(u, "lastname"),
                        "courseId", c, "userType", s(e, "role"), "organisation", s(store.section("institution"), "fullname"),
                        "photoURL", LmsStore.str(u, "pictureurl", ""), "imageArr", LmsStore.str(u, "pictureurl", ""),
                        "enrollmentStatus", "1", "enroltime", s(e, "timecreated")));
                out.add(p);
            }
        }
        return out;
    }

    private Map<String, Object> userRow(Map<String, Object> u, String role, String timemodified) {
        return map("id", s(u, "id"), "username", s(u, "username"), "firstname", s(u, "firstname"), "lastname", s(u, "lastname"),
                "email", s(u, "email"), "phone1", s(u, "phone1"), "phone2", s(u, "phone2"),
                "institution", s(store.section("institution"), "fullname"), "city", s(u, "city"), "country", s(u, "country"),
                "role", role, "timemodified", timemodified);
    }

    private String deletedIds(String type, Req r) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> d : deletedRows(type, r)) {
            ids.add(s(d, "serverid"));
        }
        return String.join(",", ids);
    }

    private List<Map<String, Object>> deletedRows(String type, Req r) {
        long since = since(r);
        List<Map<String, Object>> out = new ArrayList<>();
        List<String> mine = myCourses(r);
        for (Map<String, Object> d : store.list("deleted", "type", type)) {
            if (since > 0 && Long.parseLong(s(d, "timemodified")) < since) {
                continue;
            }
            if (!s(d, "courseid").isEmpty() && !mine.contains(s(d, "courseid")) && !r.userId().equals(s(d, "userid"))) {
                continue;
            }
            if (courseParam(r) != null && !courseParam(r).equals(s(d, "courseid"))) {
                continue;
            }
            Map<String, Object> o = new LinkedHashMap<>(d);
            o.put("lastdeletedtimestamp", d.get("timemodified"));
            // the app clears its local rows by the module's name (DeleteContentChecksumService: "quiz", "assignment", ...)
            o.put("type", s(d, "type").equals("quizzes") ? "quiz" : s(d, "type").equals("assignments") ? "assignment" : s(d, "modname"));
            out.add(o);
        }
        return out;
    }

    private List<Object> deletedSummary(String type, Req r) {
        Map<String, Long> last = new LinkedHashMap<>();
        for (Map<String, Object> d : deletedRows(type, r)) {
            last.merge(s(d, "courseid"), Long.parseLong(s(d, "timemodified")), Math::max);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Long> e : last.entrySet()) {
            out.add(map("courseid", e.getKey(), "lastdeletedtimestamp", String.valueOf(e.getValue())));
        }
        return out;
    }

    /**
     * Functions not listed above: a read ("get_…", "…_list", "…checksum") lists the rows stored
     * under the entity named by the function; a write stores the request as such a row.
     */
    private Function<Req, Object> generic(String key) {
        String k = key.toLowerCase(Locale.ROOT);
        String type = k.replaceAll("^(get|add|create|update|delete|send|save|mark|set|list)_", "")
                .replaceAll("_(list|detail|details|checksum|service|server|status)$", "");
        if (k.startsWith("get_") || k.endsWith("_list") || k.contains("checksum") || k.contains("listing")) {
            return r -> rows(type, r, true);
        }
        if (k.startsWith("delete_") || k.contains("_delete_")) {
            return r -> Collections.singletonList(store.delete(type, r.any("id", type + "id", "entityid"))
                    ? status("1", "deleted") : status("0", "not found"));
        }
        return r -> {
            Map<String, Object> row = create(type, r);
            Map<String, Object> st = status("1", "success");
            st.put("id", row.get("id"));
            return Collections.singletonList(st);
        };
    }

    /**
     * Surveys, polls and compliance. A conference poll vote (ConferencePollSubmissionSyncService: event_id = poll
     * status, choice_id = poll id, option_id = the chosen option) is stored and answered as one
     * object whose "status" the worker reads.
     */
    private void registerSurveys() {
        // the conference polls of a course (ConferencePollSyncService reads [{status, message, data: {choices: [poll]}}],
        // a poll {id, name, description, timeopen, timeclose, options: [{id, name, votes}]}), from the "conferencepolls" rows
        fns.put("confrence_pooling", r -> {
            List<Object> polls = new ArrayList<>();
            for (Map<String, Object> poll : store.list("conferencepolls", "courseid", r.p("courseid", ""))) {
                List<Object> options = new ArrayList<>();
                for (Object o : poll.get("options") instanceof List ? (List<?>) poll.get("options") : new ArrayList<>()) {
                    Map<String, Object> option = LmsStore.copy((Map<?, ?>) o);
                    option.put("votes", String.valueOf(store.list("pollsubmissions", "pollid", s(poll, "id"), "optionid", s(option, "id")).size()));
                    options.add(option);
                }
                polls.add(map("id", s(poll, "id"), "name", s(poll, "name"), "description", s(poll, "description"),
                        "timeopen", LmsStore.str(poll, "timeopen", "0"), "timeclose", LmsStore.str(poll, "timeclose", "0"), "options", options));
            }
            return Collections.singletonList(map("status", "1", "message", "", "data", map("choices", polls)));
        });
        fns.put("confrence_pooling_submission", r -> {
            Map<String, Object> vote = create("pollsubmissions", r, "pollid", r.p("choice_id", ""), "optionid",
                    r.p("option_id", ""), "userid", r.userId());
            return map("status", 1, "message", "success", "id", vote.get("id"));
        });
        // the compliance dashboard: the stored tabs (ComplianceTabSyncService reads a list of pages with
        // "data"), then each tab's graphs (ComplianceGraphDataService reads one object; "label" names the tab)
        fns.put("compliance_tabs", r -> {
            List<Object> tabs = new ArrayList<>();
            for (Map<String, Object> t : store.list("compliancetabs")) {
                tabs.add(map("id", num(s(t, "id"), 0), "tablabel", s(t, "label"), "tabname", s(t, "name"), "tabicon", s(t, "icon"),
                        "visible", num(LmsStore.str(t, "visible", "1"), 1), "timecreated", s(t, "timecreated"), "timemodified", s(t, "timemodified")));
            }
            return Collections.singletonList(map("totalcount", String.valueOf(tabs.size()), "data", tabs));
        });
        fns.put("compliance_graph", r -> {
            List<Object> graphs = new ArrayList<>();
            for (Map<String, Object> g : store.list("compliancegraphs", "tabname", r.p("tabname", ""))) {
                graphs.add(map("graphId", s(g, "id"), "graphlable", s(g, "label"), "complete", num(s(g, "complete"), 0),
                        "incomplete", num(s(g, "incomplete"), 0), "tableHeading", complianceColumns(s(g, "id"))));
            }
            return map("label", r.p("tabname", ""), "graphdata", graphs);
        });
    }

    /** Courses: what the invite screen asks before it shows its tabs. */
    private void registerCourses() {
        // one object: status, the platform's share of the course fee (m_amount), the teacher's (t_amount) and the platform's percentage
        fns.put("invite_student_commission_detail", r -> {
            Map<String, Object> c = course(r);
            if (c == null) {
                return map("status", 0, "message", "course not found");
            }
            double fee = Double.parseDouble(LmsStore.str(c, "coursefee", "0"));
            long percentage = num(LmsStore.str(store.section("institution"), "commission", "20"), 20);
            double platform = fee * percentage / 100;
            return map("status", 1, "message", "success", "m_amount", String.valueOf(platform),
                    "t_amount", String.valueOf(fee - platform), "percentage", String.valueOf(percentage));
        });
    }

    /** The professional (drawer 37) and organisational (drawer 38) catalogues, read as one-element arrays. */
    private void registerCoursesCatalogue() {
        // [{"courses":[name, ...]}]: the visible courses of the category ("0" = every category)
        fns.put("enrol_get_professional_courses_list", r -> {
            List<Object> names = new ArrayList<>();
            for (Map<String, Object> c : store.list("courses")) {
                if (!"0".equals(s(c, "visible")) && ("0".equals(r.p("category", "0")) || r.p("category", "0").equals(s(c, "category")))) {
                    names.add(s(c, "fullname"));
                }
            }
            return Collections.singletonList(map("courses", names));
        });
        // [{"data":[name, ...]}]: the organisation (the institution) whose catalogue the app lists
        fns.put("enrol_list_organization", r -> Collections.singletonList(
                map("data", Collections.singletonList(s(store.section("institution"), "fullname")))));
    }

    /** Device prepared status: the token refresh compares the parsed "status" itself with "success". */
    private void registerProfile2() {
        fns.put("send_device_prepared_status", r -> {
            Map<String, Object> rec = create("reports", r, "function", "send_device_prepared_status");
            return Collections.singletonList(map("status", rec.get("id") == null ? "0" : "success", "message", "stored"));
        });
    }

    /**
     * The compliance dashboard's graph tables. A graph's columns are its "compliancecolumns" (key, label);
     * ComplianceTableDataService reads one object (parseGraphData): the graph's "compliancerows" from
     * clientreceived on, split by "compliant" ("1") into tableGreenValue and tableRedValue, each row with
     * its fields and a "Date" (its own, else when it was stored).
     */
    private void registerCompliance() {
        fns.put("compliance_table", r -> {
            List<Map<String, Object>> rows = store.list("compliancerows", "graphid", r.p("graphid", ""));
            List<Object> red = new ArrayList<>();
            List<Object> green = new ArrayList<>();
            long max = 0;
            for (Map<String, Object> row : rows.subList((int) Math.min(rows.size(), num(r.p("clientreceived", "0"), 0)), rows.size())) {
                Map<String, Object> out = new LinkedHashMap<>(row);
                out.putIfAbsent("Date", s(row, "timecreated"));
                ("1".equals(s(row, "compliant")) ? green : red).add(out);
                max = Math.max(max, num(s(row, "timemodified"), 0));
            }
            return map("graphId", r.p("graphid", ""), "totalcount", rows.size(), "maxModifiedTime", max,
                    "tableRedValue", red, "tableGreenValue", green);
        });
    }

    private List<Object> complianceColumns(String graphId) {
        List<Object> columns = new ArrayList<>();
        for (Map<String, Object> c : store.list("compliancecolumns", "graphid", graphId)) {
            columns.add(map("headingKey", s(c, "key"), "headingValue", s(c, "label")));
        }
        return columns;
    }

    /**
     * The store page of the app (`/store/apps/details?id=PACKAGE`), where Home's update check
     * (ApkUpdateChecker, pointed here by its "play_store_url" setting) reads the version on offer:
     * the "versionname" of the seed's "app" section, marked as the store page marks it.
     */
    private Reply storePage(Req r) {
        if (r.p("id", "").isEmpty()) {
            return Reply.text(404, "text/plain", "not found: no app id");
        }
        Map<String, Object> app = store.section("app");
        return Reply.text(200, "text/html; charset=utf-8", "<html><body><h1>" + xml(r.p("id", "")) + "</h1>"
                + "<div itemprop=\"softwareVersion\"> " + xml(s(app, "versionname")) + " </div></body></html>");
    }

    /** The institution's FAQ page (faq.html of its device folder): the "faqs" rows of the store, question and answer. */
    private String faqPage() {
        StringBuilder page = new StringBuilder("<html><body><h1>" + xml(s(store.section("institution"), "fullname")) + "</h1>");
        for (Map<String, Object> faq : store.list("faqs")) {
            page.append("<h3>").append(xml(s(faq, "question"))).append("</h3><p>").append(xml(s(faq, "answer"))).append("</p>");
        }
        return page.append("</body></html>").toString();
    }
}
