// Stand-in for the event server, which can't be had here: a small HTTP server (JDK HttpServer + Gson)
// that answers every request the app makes (event lookup, feature lists, directory, badge login with
// OTP, web pages, feedback, files) and FCM's legacy send endpoint. Every reply is computed from the
// data file (stubs/server/events.json) and the request; feature URLs are built from the request's
// Host header so they point back at this server.
package eventserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class EventServer {
    public static final int DEFAULT_PORT = 8095;
    private static final Path DEFAULT_DATA = Paths.get("stubs", "server", "events.json");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";
    private static final String SPLASH = "/event-app/resources/sample-event/splashscreen/";
    private static final Pattern TOPIC = Pattern.compile("/topics/(.+)_(Android|IOS)");
    private static final List<String> PAGES = List.of("118", "121", "122", "127", "128", "129");
    /** Codes the app downloads into its database (selectStatus "1"; one update-list entry each). */
    private static final Set<String> DOWNLOADED = Set.of("100", "101", "102", "103", "104", "105", "106",
            "107", "108", "109", "110", "111", "112", "113", "114", "115", "116", "117", "123");
    private static final Set<String> FILE_KEYS = Set.of("file", "image", "photo", "icon", "cat_logo");
    /** JSON keys (= Gson field names of the app's models) of one list element, per feature code. */
    private static final Map<String, List<String>> KEYS = new HashMap<>();

    static {
        keys("TID parent_cat_id topic_name topic_description session_date hall_name session_time_from"
                + " session_time_to panel_members faculties FID chair_person", "100", "124");
        keys("name file", "101", "105", "106", "107", "109", "110");
        keys("FID faculty_name qualification designation profile nationality country image", "102", "123");
        keys("register_number name category_name address country state mobilenumber email photo barcode", "103");
        keys("id name", "104");
        keys("contact_person mobile designation category_name", "persons");
        keys("hotelName location address telephone email distance loc_coordinates website_url", "108");
        keys("date message", "111");
        keys("category title description icon", "112");
        keys("name category cat_logo stall_no", "114");
        keys("title url image", "115");
        keys("title description", "116", "117");
    }

    private static void keys(String names, String... codes) {
        for (String code : codes) {
            KEYS.put(code, Arrays.asList(names.split(" ")));
        }
    }

    private record Reply(int status, String type, byte[] body) {
    }

    private static EventServer shared;

    private final Path dataFile;
    private final Map<String, JsonObject> events = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();          // URL path -> bytes
    private final Map<String, String[]> otps = new HashMap<>();         // "reg|mobile" -> {eventId, otp, sms}
    private final Map<String, String> uniqueIds = new HashMap<>();      // "eventId|reg" -> unique id
    private final Map<String, String[]> logins = new HashMap<>();       // unique id -> {eventId, reg}
    private final Map<String, String> updateDates = new HashMap<>();    // "eventId|code" -> date
    private final List<String> pushes = new ArrayList<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final Random random = new Random();
    private JsonArray groups;
    private long nextMessageId = 1001;
    private int nextUniqueId = 1;
    private HttpServer http;
    private ExecutorService pool;
    private int port = DEFAULT_PORT;

    public EventServer(Path dataFile) throws IOException {
        this.dataFile = dataFile;
        load();
    }

    public synchronized void start(int port) throws IOException {
        if (http != null) {
            throw new IllegalStateException("already started on port " + this.port);
        }
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "eventserver");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        this.port = http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    public static void main(String[] args) throws Exception {
        EventServer server = new EventServer(args.length > 1 ? Paths.get(args[1]) : DEFAULT_DATA);
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Event server stand-in at http://127.0.0.1:" + server.port + "/");
        System.out.println("Sample event ids: " + String.join(", ", server.events.keySet()));
    }

    public static synchronized EventServer shared() {
        if (shared == null) {
            try {
                EventServer server = new EventServer(DEFAULT_DATA);
                server.start(DEFAULT_PORT);
                shared = server;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return shared;
    }

    public synchronized void reset() {
        try {
            load();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        otps.clear();
        uniqueIds.clear();
        logins.clear();
        updateDates.clear();
        pushes.clear();
        feedback.clear();
    }

    public synchronized void setUpdateDate(String eventId, String featureCode, String date) {
        updateDates.put(eventId + "|" + featureCode, date);
    }

    public synchronized String issuedOtp(String registerNumber, String mobile) {
        String[] otp = otps.get(registerNumber + "|" + mobile);
        return otp == null ? null : otp[1];
    }

    public synchronized String smsText(String registerNumber, String mobile) {
        String[] otp = otps.get(registerNumber + "|" + mobile);
        return otp == null ? null : otp[2];
    }

    public synchronized List<String> receivedPushes() {
        return new ArrayList<>(pushes);
    }

    public synchronized List<Map<String, String>> receivedFeedback() {
        List<Map<String, String>> copy = new ArrayList<>();
        feedback.forEach(f -> copy.add(new LinkedHashMap<>(f)));
        return copy;
    }

    public byte[] fileBytes(String url) {
        String path = URI.create(url.replace(" ", "%20")).getPath();
        synchronized (this) {
            byte[] bytes = files.get(path);
            return bytes == null ? null : bytes.clone();
        }
    }

    // ---- data ----

    /** Reads the data file and makes every file the data refers to (PDFs, images, barcodes). */
    private void load() throws IOException {
        JsonObject root;
        try (Reader reader = Files.newBufferedReader(dataFile, UTF_8)) {
            root = new JsonParser().parse(reader).getAsJsonObject();
        }
        groups = root.getAsJsonArray("groups");
        events.clear();
        files.clear();
        for (JsonElement element : root.getAsJsonArray("events")) {
            JsonObject ev = element.getAsJsonObject();
            String id = str(ev, "eventID"), dir = "/events/files/" + id + "/";
            events.put(id, ev);
            files.put(dir + str(ev, "icon"), FileMaker.png(dir + str(ev, "icon")));
            for (String code : data(ev).keySet()) {
                for (JsonElement e : rows(ev, code)) {
                    for (String key : FILE_KEYS) {
                        String name = e.isJsonObject() ? str(e.getAsJsonObject(), key) : "";
                        if (!name.isEmpty() && !name.startsWith("http")) {
                            String title = str(e.getAsJsonObject(), "name") + str(e.getAsJsonObject(), "title");
                            files.put(dir + name, name.endsWith(".pdf")
                                    ? FileMaker.pdf(str(ev, "eventName"), title.isEmpty() ? name : title, "File: " + name)
                                    : FileMaker.png(dir + name));
                        }
                    }
                }
            }
            for (JsonElement a : rows(ev, "103")) {
                String reg = str(a.getAsJsonObject(), "register_number");
                files.put(dir + barcodeName(reg), FileMaker.barcode(reg));
            }
        }
        for (String art : List.of("splash-screen.png", "association.png")) {
            files.put(SPLASH + art, FileMaker.png(SPLASH + art));
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static JsonObject data(JsonObject ev) {
        return ev.getAsJsonObject("data");
    }

    private static JsonArray rows(JsonObject ev, String code) {
        JsonElement e = data(ev).get(code);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String barcodeName(String registerNumber) {
        return "barcode-" + registerNumber + ".png";
    }

    private static String day(JsonObject row, String key) {
        return LocalDate.now().plusDays(row.has(key) ? row.get(key).getAsLong() : 0).toString();
    }

    private static String fileUrl(String base, JsonObject ev, String name) {
        return base + "/events/files/" + str(ev, "eventID") + "/" + name;
    }

    /** The {code, name} pairs of the feature layout, in group and feature order. */
    private List<String[]> features() {
        List<String[]> all = new ArrayList<>();
        for (JsonElement g : groups) {
            for (JsonElement f : g.getAsJsonObject().getAsJsonArray("features")) {
                all.add(new String[]{f.getAsJsonArray().get(0).getAsString(), f.getAsJsonArray().get(1).getAsString()});
            }
        }
        return all;
    }

    private String featureName(String code) {
        return features().stream().filter(f -> f[0].equals(code)).map(f -> f[1]).findFirst().orElse(code);
    }

    private static String linkStatus(JsonObject ev, String code) {
        String status = str(ev.getAsJsonObject("linkStatus"), "120".equals(code) ? "131" : code);
        return status.isEmpty() ? "0" : status;
    }

    /** 104, 120 and 131 get a base the app appends to: a path ("0") or a query ("1") form. */
    private static String featureUrl(String base, JsonObject ev, String code) {
        String id = str(ev, "eventID");
        if (code.equals("104") || code.equals("120") || code.equals("131")) {
            return linkStatus(ev, code).equals("1")
                    ? base + "/events/api.php?event=" + id + "&action" : base + "/events/api/" + id + "/";
        }
        return PAGES.contains(code) ? base + "/events/pages/" + id + "/" + code
                : base + "/events/api/" + id + "/features/" + code;
    }

    private JsonObject attendee(JsonObject ev, String reg, String mobile) {
        for (JsonElement e : rows(ev, "103")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "register_number").equals(reg) && (mobile == null || str(a, "mobilenumber").equals(mobile))) {
                return a;
            }
        }
        return null;
    }

    /** One list element with exactly the model's keys; computed values for dates, speakers and URLs. */
    private JsonObject render(JsonObject ev, String code, JsonObject row, String base) {
        JsonObject out = new JsonObject();
        for (String key : KEYS.getOrDefault(code, new ArrayList<>(row.keySet()))) {
            String v = str(row, key);
            switch (key) {
                case "session_date" -> v = day(row, "day");
                case "faculties" -> v = v.isEmpty() ? facultyName(ev, str(row, "FID")) : v;
                case "barcode" -> v = fileUrl(base, ev, barcodeName(str(row, "register_number")));
                case "date" -> v = code.equals("111") ? day(row, "day") + " " + str(row, "time") : v;
                default -> v = FILE_KEYS.contains(key) && !v.isEmpty() && !v.startsWith("http") ? fileUrl(base, ev, v) : v;
            }
            out.addProperty(key, v);
        }
        return out;
    }

    private String facultyName(JsonObject ev, String fid) {
        for (String code : List.of("102", "123")) {
            for (JsonElement s : rows(ev, code)) {
                if (!fid.isEmpty() && str(s.getAsJsonObject(), "FID").equals(fid)) {
                    return str(s.getAsJsonObject(), "faculty_name");
                }
            }
        }
        return "";
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null || host.isBlank() ? "127.0.0.1:" + port : host);
            synchronized (this) {
                reply = route(exchange.getRequestMethod(), exchange.getRequestURI(), exchange.getRequestHeaders(), body, base);
            }
        } catch (RuntimeException e) {
            reply = text(500, "Server error: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type());
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(reply.status(), head || reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(reply.body());
            }
        }
    }

    private static Reply json(JsonElement element) {
        return new Reply(200, JSON, GSON.toJson(element).getBytes(UTF_8));
    }

    private static Reply text(int status, String message) {
        return new Reply(status, "text/plain; charset=utf-8", message.getBytes(UTF_8));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return q;
    }

    private Reply route(String method, URI uri, Headers headers, String body, String base) {
        String path = uri.getPath();
        boolean get = method.equals("GET") || method.equals("HEAD");
        if (get && files.containsKey(path)) {
            return new Reply(200, path.endsWith(".pdf") ? "application/pdf" : "image/png", files.get(path));
        }
        if (method.equals("POST") && path.equals("/fcm/send")) {
            return fcm(headers.getFirst("Authorization"), body);
        }
        if (get && path.equals("/events/api.php")) {
            Map<String, String> q = query(uri.getRawQuery());
            return api(events.get(q.get("event")), q, base);
        }
        List<String> seg = new ArrayList<>(Arrays.asList(path.replaceAll("^/+", "").split("/")));
        if (seg.size() < 3 || !(get || method.equals("POST") && seg.get(1).equals("pages"))) {
            return text(404, "Not found");
        }
        if (get && seg.size() == 4 && seg.get(1).equals("api") && seg.get(2).equals("feature")
                && (seg.get(0).equals("events") || seg.get(0).equals("clubwizard-event"))) {
            return lookup(seg.get(3).trim(), base);
        }
        JsonObject ev = events.get(seg.get(2));
        if (ev == null || !seg.get(0).equals("events")) {
            return text(404, "Not found");
        }
        if (seg.get(1).equals("pages") && seg.size() == 4) {
            return page(method, ev, seg.get(3), body);
        }
        String rest = seg.get(1).equals("api") ? String.join("/", seg.subList(3, seg.size())) : "";
        String[] r = rest.split("/");
        if (rest.matches("features/[^/]+") && features().stream().anyMatch(f -> f[0].equals(r[1]))
                && featureUrl(base, ev, r[1]).equals(base + path)) {
            return featureList(ev, r[1], base);
        } else if (rest.matches("directory/[^/]+")) {
            return events.containsKey(r[1]) ? categories(events.get(r[1]), base) : text(404, "Not found");
        } else if (rest.matches("dir/contacts/[^/]+")) {
            return contacts(ev, r[2]);
        } else if (rest.matches("reg/users/[^/]+/[^/]+")) {
            return login(ev, r[2], r[3]);
        } else if (rest.matches("badge/user_details/[^/]+")) {
            return details(ev, r[2], base);
        }
        return text(404, "Not found");
    }

    /** Event lookup: the event's details and its feature list, or status "Invalid event". */
    private Reply lookup(String id, String base) {
        JsonObject ev = events.get(id), r = new JsonObject();
        if (ev == null) {
            r.addProperty("status", "Invalid event");
            return json(r);
        }
        r.addProperty("status", "Success");
        r.addProperty("eventID", id);
        r.addProperty("eventName", str(ev, "eventName"));
        r.addProperty("baseURL", base + "/events/api/" + id + "/");
        r.addProperty("notificationKey", str(ev, "notificationKey"));
        r.addProperty("eventStartDate", day(ev, "startDay") + " " + str(ev, "startTime"));
        r.addProperty("eventEndDate", day(ev, "endDay") + " " + str(ev, "endTime"));
        r.addProperty("location", str(ev, "location"));
        r.addProperty("eventIcon", fileUrl(base, ev, str(ev, "icon")));
        JsonArray mainGroups = new JsonArray();
        for (JsonElement g : groups) {
            JsonObject group = new JsonObject(), in = g.getAsJsonObject();
            group.addProperty("mainGroupName", str(in, "name"));
            group.addProperty("mainGroupCode", str(in, "code"));
            group.addProperty("mainGroupOrder", String.valueOf(mainGroups.size() + 1));
            JsonArray list = new JsonArray();
            for (JsonElement f : in.getAsJsonArray("features")) {
                String code = f.getAsJsonArray().get(0).getAsString();
                JsonObject feature = new JsonObject();
                feature.addProperty("featureCode", code);
                feature.addProperty("featureName", f.getAsJsonArray().get(1).getAsString());
                feature.addProperty("featureURL", featureUrl(base, ev, code));
                feature.addProperty("reqType", code.equals("113") ? "0" : "1");
                feature.addProperty("order", String.valueOf(list.size() + 1));
                feature.addProperty("selectStatus", DOWNLOADED.contains(code) || code.equals("126") ? "1" : "0");
                feature.addProperty("linkStatus", linkStatus(ev, code));
                list.add(feature);
            }
            group.add("features", list);
            mainGroups.add(group);
        }
        r.add("mainGroups", mainGroups);
        return json(r);
    }

    /** The data a feature's URL gives: a list, 113's object, the update list or the senders. */
    private Reply featureList(JsonObject ev, String code, String base) {
        JsonArray out = new JsonArray();
        String id = str(ev, "eventID");
        switch (code) {
            case "113" -> {
                JsonObject about = new JsonObject();
                about.addProperty("content", str(data(ev).getAsJsonObject("113"), "content"));
                return json(about);
            }
            case "126" -> features().stream().filter(f -> DOWNLOADED.contains(f[0])).forEach(f -> {
                JsonObject u = new JsonObject();
                u.addProperty("feature_code", f[0]);
                u.addProperty("api_title", f[1]);
                u.addProperty("date", updateDates.getOrDefault(id + "|" + f[0], str(ev, "updated")));
                out.add(u);
            });
            case "130" -> (ev.has("senders") ? ev.getAsJsonArray("senders") : new JsonArray()).forEach(s -> {
                JsonObject a = attendee(ev, s.getAsString(), null);
                if (a != null) {
                    out.add(render(ev, "103", a, base));
                }
            });
            case "124" -> rows(ev, "100").forEach(p -> {
                if (day(p.getAsJsonObject(), "day").equals(LocalDate.now().toString())) {
                    out.add(render(ev, "100", p.getAsJsonObject(), base));
                }
            });
            default -> rows(ev, code).forEach(e -> out.add(render(ev, code, e.getAsJsonObject(), base)));
        }
        return json(out);
    }

    /** The query-form API of link status "1": base "…/events/api.php?event=<id>&action". */
    private Reply api(JsonObject ev, Map<String, String> q, String base) {
        if (ev == null) {
            return text(404, "Not found");
        }
        String reg = q.getOrDefault("regNo", ""), mobile = q.getOrDefault("mobile", "");
        return switch (q.getOrDefault("action", "")) {
            case "directory" -> categories(ev, base);
            case "contacts" -> contacts(ev, q.getOrDefault("category", ""));
            case "sms" -> otpRequest(ev, reg, mobile);
            case "otp_check" -> otpCheck(ev, reg, mobile, q.getOrDefault("otp_number", ""));
            case "users" -> login(ev, reg, mobile);
            case "user_details" -> details(ev, q.getOrDefault("uniqueID", ""), base);
            default -> text(404, "Not found");
        };
    }

    private Reply categories(JsonObject ev, String base) {
        JsonArray out = new JsonArray();
        rows(ev, "104").forEach(c -> out.add(render(ev, "104", c.getAsJsonObject(), base)));
        return json(out);
    }

    private Reply contacts(JsonObject ev, String categoryId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows(ev, "104")) {
            JsonObject category = e.getAsJsonObject(), item = new JsonObject();
            if (str(category, "id").equals(categoryId)) {
                item.addProperty("cat_name", str(category, "name"));
                item.addProperty("cat_id", str(category, "id"));
                JsonArray persons = new JsonArray();
                category.getAsJsonArray("contacts").forEach(p -> persons.add(render(ev, "persons", p.getAsJsonObject(), "")));
                item.add("persons", persons);
                out.add(item);
            }
        }
        return json(out);
    }

    private static JsonObject loginReply(String status, String reg, String mobile) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("regNo", reg);
        r.addProperty("mobNo", mobile);
        return r;
    }

    /**
     * OTP request: a new 4-digit OTP for a known attendee, kept per (register no, mobile). The SMS
     * text is logged instead of sent; the app reads the code as the 4 characters starting 3 after
     * the first '-'. "otp_number" carries the OTP's length (the app's parameter is "otpLength").
     */
    private Reply otpRequest(JsonObject ev, String reg, String mobile) {
        JsonObject r = new JsonObject();
        if (attendee(ev, reg, mobile) == null) {
            r.addProperty("status", "false");
            r.addProperty("otp_number", "");
            return json(r);
        }
        String otp = String.valueOf(1000 + random.nextInt(9000));
        String sms = "OTP-: " + otp + " is your login code for " + str(ev, "eventName") + " (Reg No " + reg + ").";
        otps.put(reg + "|" + mobile, new String[]{str(ev, "eventID"), otp, sms});
        System.out.println("[eventserver] SMS to " + mobile + ": " + sms);
        r.addProperty("status", "success");
        r.addProperty("otp_number", String.valueOf(otp.length()));
        return json(r);
    }

    private Reply otpCheck(JsonObject ev, String reg, String mobile, String otp) {
        if (attendee(ev, reg, mobile) == null) {
            return json(loginReply("Failed", reg, mobile));
        }
        String[] kept = otps.get(reg + "|" + mobile);
        boolean ok = kept != null && kept[0].equals(str(ev, "eventID")) && kept[1].equals(otp);
        return json(loginReply(ok ? "success" : "false", reg, mobile));
    }

    /** Login: a unique id per attendee, issued once and kept. */
    private Reply login(JsonObject ev, String reg, String mobile) {
        if (attendee(ev, reg, mobile) == null) {
            return json(loginReply("Failed", reg, mobile));
        }
        String id = str(ev, "eventID");
        String uid = uniqueIds.computeIfAbsent(id + "|" + reg, k -> {
            String u = id + "U" + String.format("%04d", nextUniqueId++);
            logins.put(u, new String[]{id, reg});
            return u;
        });
        JsonObject r = loginReply("success", reg, mobile);
        r.addProperty("unique_id", uid);
        return json(r);
    }

    private Reply details(JsonObject ev, String uniqueId, String base) {
        JsonArray out = new JsonArray();
        String[] login = logins.get(uniqueId);
        if (login != null && login[0].equals(str(ev, "eventID"))) {
            out.add(render(ev, "103", attendee(ev, login[1], null), base));
        }
        return json(out);
    }

    /** The web pages (118, 121, 122, 127-129) and the feedback form's POST (118). */
    private Reply page(String method, JsonObject ev, String code, String body) {
        if (!PAGES.contains(code) || method.equals("POST") && !code.equals("118")) {
            return text(404, "Not found");
        }
        if (method.equals("POST")) {
            Map<String, String> form = query(body);
            boolean ok = !form.getOrDefault("feedback", "").trim().isEmpty();
            if (ok) {
                Map<String, String> entry = new LinkedHashMap<>();
                entry.put("eventID", str(ev, "eventID"));
                for (String field : List.of("name", "email", "feedback")) {
                    entry.put(field, form.getOrDefault(field, ""));
                }
                feedback.add(entry);
            }
            JsonObject r = new JsonObject();
            r.addProperty("status", ok ? "success" : "failed");
            return json(r);
        }
        String name = esc(featureName(code)), event = esc(str(ev, "eventName"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                .append(name).append(" - ").append(event).append("</title></head>\n<body><h1>").append(name)
                .append("</h1>\n<p>").append(event).append(", ").append(esc(str(ev, "location"))).append(", ")
                .append(day(ev, "startDay")).append(" to ").append(day(ev, "endDay")).append("</p>\n<ul>");
        rows(ev, code).forEach(line -> html.append("<li>").append(esc(line.getAsString())).append("</li>"));
        html.append("</ul>\n");
        if (code.equals("118")) {
            html.append("<form method=\"post\" action=\"/events/pages/").append(str(ev, "eventID"))
                    .append("/118\"><input name=\"name\"><input name=\"email\" type=\"email\">")
                    .append("<textarea name=\"feedback\"></textarea><button type=\"submit\">Send</button></form>\n");
        }
        return new Reply(200, "text/html; charset=utf-8", html.append("</body></html>\n").toString().getBytes(UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** FCM legacy send: key must be the addressed event's notificationKey; the push is recorded. */
    private Reply fcm(String authorization, String body) {
        String key = authorization != null && authorization.startsWith("key=") ? authorization.substring(4).trim() : "";
        // FCM checks the key against the server key of the sending project; this stub instead
        // accepts the notificationKey of any loaded event here, then requires that of the
        // addressed event further down.
        if (events.values().stream().noneMatch(e -> str(e, "notificationKey").equals(key))) {
            return text(401, "Unauthorized");
        }
        JsonObject message;
        try {
            message = new JsonParser().parse(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return text(400, "JSON_PARSING_ERROR: " + e.getMessage());
        }
        Matcher topic = TOPIC.matcher(str(message, "to"));
        JsonObject ev = topic.matches() ? events.get(topic.group(1)) : null, r = new JsonObject();
        // FCM accepts a message to any topic name and reports a bad token inside a results array;
        // this stub instead answers with a bare InvalidRegistration error object when the to value
        // is not a topic named after a loaded event with an _Android or _IOS suffix.
        if (ev == null) {
            r.addProperty("error", "InvalidRegistration");
            return json(r);
        }
        if (!str(ev, "notificationKey").equals(key)) {
            return text(401, "Unauthorized");
        }
        // FCM delivers the message to the topic's subscribed devices; this stub delivers nothing
        // and only keeps the raw body for receivedPushes.
        pushes.add(body);
        // FCM returns an opaque numeric id; here ids count up from 1001, and reset does not
        // restart them.
        r.addProperty("message_id", nextMessageId++);
        return json(r);
    }
}
