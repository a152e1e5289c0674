// Stand-in for the app's backend (the *.example hosts), which can't be had: an in-process HTTPS server on the loopback address, port 443, doing the work of every endpoint the app calls, from a store seeded by seed.json.
package example.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's backend, run in-process. {@link #start()} starts it once per class loader; tests read the
 * store through {@link #table(String)}. Every reply is computed from the store and the request: lists
 * are paged 5 a page by the page number the app sends, each caller gets the "no data" marker it looks
 * for, OTPs are random per request, uploads are kept and served back from this server.
 * Payment stays unpaid: nothing here marks a plan or a listing paid.
 */
public final class BackendServer {

    /** Every host name the app's code names; the hosts file and the certificate list these. */
    public static final List<String> HOSTS = Collections.unmodifiableList(Arrays.asList(
            "api.example", "api.rentals.example", "app-backend.example", "app-server.example", "app.example",
            "download.example", "homeservice.example", "link.example", "server.example", "service.example",
            "services.example", "www.acme.example", "www.app-backend.example", "www.homeapp.example",
            "www.homes.example", "www.rental-api.example", "www.rental-server.example", "www.rental.example",
            "www.service.example", "www.services.example"));

    static final int PAGE = 5;
    static final String NO_DATA = "[{\"status\":\"No Data\"}]";
    static final String NO_DATA_LOWER = "[{\"status\":\"no data\"}]";
    static final String REGISTERED = "User Registered Successfully";
    /** check_user's reply to a business number whose user has not yet given a name: OTP sent, details still to come. */
    static final String PENDING = "OTP Sent Successfully";
    static final Set<String> REGISTRATION_PATHS = new LinkedHashSet<>(Arrays.asList(
            "/app/api/registration.php", "/api/registration.php", "/nam_veedu/api/registration.php",
            "/nam_veedu/vanigam/api/registration.php", "/app/vanigam/api/registration.php"));

    private static BackendServer running;

    private final Map<String, List<Map<String, String>>> db = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> uploadTypes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private String lastHomeListCategory = "";
    private HttpsServer server;
    private ExecutorService workers;
    private boolean serving;

    private BackendServer() {
        reset();
    }

    // ------------------------------------------------------------------ public API

    /**
     * Starts the server once (idempotent: later calls return the running instance). The TLS key comes
     * from the PKCS12 key store named by system property backend.keystore (password
     * backend.keystore.password, default "changeit"). If port 443 is already bound — e.g. by an
     * instance started from another class loader, which keeps serving with its own store — this
     * returns an instance that does not serve ({@link #isServing()} false) and whose store the
     * running server does not see.
     */
    public static synchronized BackendServer start() {
        if (running != null) return running;
        BackendServer s = new BackendServer();
        try {
            s.listen();
        } catch (BindException e) {
            System.err.println("BackendServer: port 443 already in use; this instance does not serve (" + e.getMessage() + ")");
        } catch (Exception e) {
            throw new IllegalStateException("BackendServer could not start: " + e, e);
        }
        running = s;
        return s;
    }

    /** Stops serving; a later {@link #start()} starts a fresh instance. */
    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (workers != null) workers.shutdownNow();
        server = null;
        serving = false;
        synchronized (BackendServer.class) {
            if (running == this) running = null;
        }
    }

    public synchronized boolean isServing() {
        return serving;
    }

    /** Puts the store back to the seed (drops everything posted since). */
    public synchronized void reset() {
        db.clear();
        uploads.clear();
        uploadTypes.clear();
        lastHomeListCategory = "";
        try (InputStream in = seedStream()) {
            JSONObject seed = new JSONObject(new String(Wire.readAll(in), StandardCharsets.UTF_8));
            Iterator<String> names = seed.keys();
            while (names.hasNext()) {
                String name = names.next();
                if (name.startsWith("_")) continue;
                JSONArray arr = seed.getJSONArray(name);
                List<Map<String, String>> rows = rows(name);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject o = arr.getJSONObject(i);
                    Map<String, String> row = new LinkedHashMap<>();
                    Iterator<String> ks = o.keys();
                    while (ks.hasNext()) {
                        String k = ks.next();
                        row.put(k, o.getString(k));
                    }
                    rows.add(row);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("BackendServer: cannot read seed.json: " + e, e);
        }
    }

    /**
     * A copy of one table's rows. Tables: districts, cities, sliders, gallery_categories,
     * gallery_sub_categories, images, video_categories, videos, article_categories, articles,
     * new_arrivals, rental_types, facings, property_options, rental_users, rental_posts, experience,
     * home_categories, qualifications, home_users, services, business_categories, vanigam_users,
     * businesses, plans, and the ones requests fill: otps, reports (business reports), feedback (app
     * feedback), devices (push tokens), referrers, requests (log of the last 500 requests).
     */
    public synchronized List<Map<String, String>> table(String name) {
        List<Map<String, String>> out = new ArrayList<>();
        List<Map<String, String>> rows = db.get(name);
        if (rows != null) for (Map<String, String> r : rows) out.add(new LinkedHashMap<>(r));
        return out;
    }

    // ------------------------------------------------------------------ transport

    private static InputStream seedStream() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        if (in != null) return in;
        return new FileInputStream(System.getProperty("backend.seed", "stubs/server/example/backend/seed.json"));
    }

    private void listen() throws Exception {
        SSLContext ctx = sslContext();
        HttpsServer srv = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 64);
        srv.setHttpsConfigurator(new HttpsConfigurator(ctx));
        workers = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-worker");
            t.setDaemon(true);
            return t;
        });
        srv.setExecutor(workers);
        srv.createContext("/", this::exchange);
        // Started from a daemon thread, so the server's dispatcher thread is a daemon too and
        // never keeps the JVM alive.
        Exception[] failure = new Exception[1];
        Thread starter = new Thread(() -> {
            try {
                srv.start();
            } catch (Exception e) {
                failure[0] = e;
            }
        }, "backend-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
        if (failure[0] != null) throw failure[0];
        server = srv;
        serving = true;
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("backend.keystore");
        if (path == null || path.isEmpty())
            throw new IllegalStateException("system property backend.keystore (a PKCS12 key store) is not set");
        char[] pw = System.getProperty("backend.keystore.password", "changeit").toCharArray();
        KeyStore ks;
        try {
            ks = KeyStore.getInstance("PKCS12", "SUN");
        } catch (Exception e) {
            ks = KeyStore.getInstance("PKCS12");
        }
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf;
        SSLContext ctx;
        try { // the JDK's own TLS, whatever providers a test runner has put in front
            kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            ctx = SSLContext.getInstance("TLS", "SunJSSE");
        } catch (Exception e) {
            kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            ctx = SSLContext.getInstance("TLS");
        }
        kmf.init(ks, pw);
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** A reply: status, content type, body. */
    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static Reply json(String text) {
        return new Reply(200, "application/json; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply json(JSONArray a) {
        return json(a.toString());
    }

    private static Reply page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + Wire.html(title)
                + "</title><style>body{font-family:sans-serif;margin:12px}table{border-collapse:collapse;width:100%}"
                + "td{border-bottom:1px solid #ddd;padding:6px}</style></head><body><h3>" + Wire.html(title) + "</h3>"
                + body + "</body></html>";
        return new Reply(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain; charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Wire.Request r = new Wire.Request();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.host = host == null ? "" : host.replaceAll(":\\d+$", "");
            Wire.parseForm(r, ex.getRequestURI().getRawQuery());
            byte[] body = Wire.readAll(ex.getRequestBody());
            if (body.length > 0) Wire.parseBody(r, ex.getRequestHeaders().getFirst("Content-Type"), body);
            synchronized (this) {
                log(r);
                reply = route(r);
            }
            if (reply == null) reply = notFound();
        } catch (Exception e) {
            reply = new Reply(500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private void log(Wire.Request r) {
        List<Map<String, String>> log = rows("requests");
        if (log.size() >= 500) log.remove(0);
        log.add(row("method", r.method, "host", r.host, "path", r.path, "action", r.get("action")));
    }

    private Reply route(Wire.Request r) throws Exception {
        String p = r.path;
        if (REGISTRATION_PATHS.contains(p)) return registration(r, p.contains("/vanigam/"));
        switch (p) {
            case "/rental/api/data.php": return rental(r);
            case "/rental/api/single_view_v1.php":
            case "/rental/api/deeplinking_sale.php": return rentalPage(r.get("id"));
            case "/rental/tc_rent_sale.php": return terms("வாடகை / விற்பனை பதிவு விதிமுறைகள்", "வீடு வாடகை மற்றும் விற்பனை");
            case "/nam_veedu/common_terms.php":
                return terms("பொது விதிமுறைகள்", "2".equals(r.get("cat_id")) ? "வணிகப் பதிவு" : "சேவைப் பதிவு");
            case "/nam_veedu/terms_conditions.php":
                return terms("சேவை விதிமுறைகள்", field("home_categories", r.get("cat_id"), "category_name"));
            case "/nam_veedu/vanigam/terms_conditions.php":
                return terms("வணிக விதிமுறைகள்", field("business_categories", r.get("cat_id"), "category_name"));
            case "/nam_veedu/api/viewplan.php": return plans(r, "home");
            case "/nam_veedu/vanigam/api/viewplan.php": return plans(r, "vanigam");
            case "/nam_veedu/vanigam/api/viewdetails.php": return businessPage(r);
            case "/appgcm/gcmnamveedu/register.php": return registerDevice(r);
            case "/appgcm/gcmapp/update.php": return updateDevice(r);
            case "/apps/referrer.php":
                rows("referrers").add(row("app", r.get("app"), "ref", r.get("ref"), "mm", r.get("mm"), "cn", r.get("cn"),
                        "email", r.get("email"), "cdate", today()));
                return json("[{\"status\":\"success\"}]");
            case "/apps/appfeedback.php": return appFeedback(r);
            default:
        }
        if (p.startsWith("/images/") && p.length() > 8)
            return new Reply(200, "image/png", Wire.png(p.substring(8)));
        if (p.startsWith("/uploads/") && uploads.containsKey(p.substring(9)))
            return new Reply(200, uploadTypes.get(p.substring(9)), uploads.get(p.substring(9)));
        return null;
    }

    // ------------------------------------------------------------------ store helpers

    private List<Map<String, String>> rows(String table) {
        return db.computeIfAbsent(table, k -> new ArrayList<>());
    }

    private static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    private Map<String, String> find(String table, String key, String value) {
        for (Map<String, String> r : rows(table)) if (value != null && value.equals(r.get(key))) return r;
        return null;
    }

    private List<Map<String, String>> where(String table, String key, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows(table)) if (value.equals(r.get(key))) out.add(r);
        return out;
    }

    private String field(String table, String id, String key) {
        Map<String, String> r = find(table, "id", id);
        return r == null || r.get(key) == null ? "" : r.get(key);
    }

    private Map<String, String> insert(String table, Map<String, String> r) {
        int max = 0;
        for (Map<String, String> x : rows(table)) max = Math.max(max, toInt(x.get("id"), 0));
        Map<String, String> copy = new LinkedHashMap<>(r);
        r.clear();
        r.put("id", String.valueOf(max + 1));
        r.putAll(copy);
        rows(table).add(r);
        return r;
    }

    private static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    private static long toLong(String s, long dflt) {
        try {
            return Long.parseLong(s.trim().replace(",", ""));
        } catch (Exception e) {
            return dflt;
        }
    }

    /** "" / "0" / "null" mean "any" in the apps' filters. */
    private static boolean any(String v) {
        return v == null || v.isEmpty() || v.equals("0") || v.equals("null");
    }

    private static Set<String> set(String csv) {
        Set<String> s = new LinkedHashSet<>();
        if (csv != null) for (String x : csv.split(",")) if (!x.trim().isEmpty()) s.add(x.trim());
        return s;
    }

    private static boolean overlaps(String csvA, String csvB) {
        Set<String> a = set(csvA);
        a.retainAll(set(csvB));
        return !a.isEmpty();
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    private static JSONObject obj(Map<String, String> r, String... keys) throws Exception {
        JSONObject o = new JSONObject();
        if (keys.length == 0) for (Map.Entry<String, String> e : r.entrySet()) o.put(e.getKey(), e.getValue());
        for (String k : keys) o.put(k, r.get(k) == null ? "" : r.get(k));
        return o;
    }

    /** Page {@code page} (0, 1, 2...) of the rows, or the marker when that page is empty. */
    private static Reply paged(List<JSONObject> all, String page, String marker) {
        int p = Math.max(0, toInt(page, 0));
        JSONArray a = new JSONArray();
        for (int i = p * PAGE; i < all.size() && i < (p + 1) * PAGE; i++) a.put(all.get(i));
        return a.length() == 0 ? json(marker) : json(a);
    }

    private static Reply listOrMarker(JSONArray a, String marker) {
        return a.length() == 0 ? json(marker) : json(a);
    }

    private static List<Map<String, String>> newestFirst(List<Map<String, String>> rows) {
        List<Map<String, String>> out = new ArrayList<>(rows);
        out.sort((x, y) -> Integer.compare(toInt(y.get("id"), 0), toInt(x.get("id"), 0)));
        return out;
    }

    /** Keeps an uploaded file and gives its URL on the host the request came to. */
    private String keep(Wire.FilePart f, String host) {
        String name = f.fileName == null ? "" : f.fileName.toLowerCase();
        String ext = name.endsWith(".png") ? ".png" : name.endsWith(".gif") ? ".gif" : ".jpg";
        String id = (uploads.size() + 1) + "_" + digits(6) + ext;
        uploads.put(id, f.data);
        String type = f.type == null || f.type.isEmpty() || f.type.equals("null")
                ? (ext.equals(".png") ? "image/png" : ext.equals(".gif") ? "image/gif" : "image/jpeg") : f.type;
        uploadTypes.put(id, type);
        return "https://" + (host.isEmpty() ? "service.example" : host) + "/uploads/" + id;
    }

    private String keepAll(List<Wire.FilePart> files, String host) {
        StringBuilder b = new StringBuilder();
        for (Wire.FilePart f : files) {
            if (f.data.length == 0) continue;
            if (b.length() > 0) b.append(',');
            b.append(keep(f, host));
        }
        return b.toString();
    }

    private String districtName(String id) {
        return field("districts", id, "tamil");
    }

    private String cityName(String id) {
        return field("cities", id, "tamil");
    }

    // ------------------------------------------------------------------ registration.php (guide, home services, businesses)

    private Reply registration(Wire.Request r, boolean vanigam) throws Exception {
        String users = vanigam ? "vanigam_users" : "home_users";
        String profiles = vanigam ? "businesses" : "services";
        String categories = vanigam ? "business_categories" : "home_categories";
        switch (r.get("action")) {
            case "get_slider_image": {
                JSONArray a = new JSONArray();
                for (Map<String, String> s : rows("sliders")) a.put(obj(s, "id", "image", "image_url"));
                return listOrMarker(a, NO_DATA_LOWER);
            }
            case "img_cat": {
                JSONArray a = new JSONArray();
                for (Map<String, String> c : rows("gallery_categories")) {
                    int total = 0;
                    for (Map<String, String> s : where("gallery_sub_categories", "cat_id", c.get("id")))
                        total += where("images", "sub_cat_id", s.get("id")).size();
                    a.put(obj(c, "id", "category_name", "icon").put("total", String.valueOf(total)));
                }
                return listOrMarker(a, NO_DATA_LOWER);
            }
            case "img_sub_cat": {
                JSONArray a = new JSONArray();
                for (Map<String, String> s : rows("gallery_sub_categories")) {
                    if (!r.get("cat_id").isEmpty() && !r.get("cat_id").equals(s.get("cat_id"))) continue;
                    String total = String.valueOf(where("images", "sub_cat_id", s.get("id")).size());
                    a.put(obj(s, "id", "category_name", "icon").put("total", total));
                }
                return listOrMarker(a, NO_DATA_LOWER);
            }
            case "get_img_list": {
                List<JSONObject> all = new ArrayList<>();
                for (Map<String, String> img : rows("images")) {
                    String sub = img.get("sub_cat_id");
                    if (!r.get("sub_cat_id").isEmpty() && !r.get("sub_cat_id").equals(sub)) continue;
                    if (!r.get("cat_id").isEmpty() && !r.get("cat_id").equals(field("gallery_sub_categories", sub, "cat_id"))) continue;
                    all.add(obj(img, "id", "icon"));
                }
                return paged(all, r.get("limit"), NO_DATA);
            }
            case "get_video": {
                JSONArray a = new JSONArray();
                for (Map<String, String> c : rows("video_categories"))
                    a.put(obj(c, "id", "category_name", "icon").put("total", String.valueOf(where("videos", "cat_id", c.get("id")).size())));
                return listOrMarker(a, NO_DATA_LOWER);
            }
            case "get_video_cat": {
                List<JSONObject> all = new ArrayList<>();
                for (Map<String, String> v : where("videos", "cat_id", r.get("cat_id")))
                    all.add(obj(v, "id", "tittle_name", "video_id", "des"));
                return paged(all, r.get("limit"), NO_DATA);
            }
            case "get_norrilin": {
                List<JSONObject> all = new ArrayList<>();
                if (!r.get("cat_id").isEmpty()) {
                    // With cat_id: the articles of that category (for the article list screen).
                    String icon = field("article_categories", r.get("cat_id"), "icon");
                    for (Map<String, String> a : where("articles", "cat_id", r.get("cat_id")))
                        all.add(obj(a, "id", "cat_id", "title", "des").put("category_name", a.get("title")).put("icon", icon));
                } else {
                    for (Map<String, String> c : rows("article_categories"))
                        all.add(obj(c, "id", "category_name", "icon").put("total", String.valueOf(where("articles", "cat_id", c.get("id")).size())));
                }
                return paged(all, r.get("limit"), NO_DATA);
            }
            case "get_puthiya_varaugal": {
                List<JSONObject> all = new ArrayList<>();
                for (Map<String, String> n : rows("new_arrivals")) all.add(obj(n, "id", "category_name", "icon", "des"));
                return paged(all, r.get("limit"), NO_DATA);
            }
            case "getdistrict": {
                JSONArray a = new JSONArray();
                for (Map<String, String> d : rows("districts")) {
                    JSONArray cities = new JSONArray();
                    for (Map<String, String> c : where("cities", "district_id", d.get("id"))) cities.put(obj(c, "id", "tamil"));
                    a.put(obj(d, "id", "tamil").put("city", cities.toString()));
                }
                return json(a);
            }
            case "getcategory": {
                JSONArray a = new JSONArray();
                for (Map<String, String> c : rows(categories)) {
                    int total = 0, live = 0;
                    for (Map<String, String> s : where(profiles, "cat_id", c.get("id"))) {
                        if (!"0".equals(s.get("is_delete"))) continue;
                        total++;
                        if (listed(s)) live++;
                    }
                    a.put(obj(c, "id", "category_name", "icon", "social_media", "image_count")
                            .put("total", String.valueOf(total)).put("live_count", String.valueOf(live)));
                }
                return listOrMarker(a, NO_DATA);
            }
            case "get_service_list": {
                String cat = r.get("cat_id");
                if (!vanigam) {
                    // The home list's next-page request leaves cat_id out: it continues the last category asked for.
                    if (r.has("cat_id")) lastHomeListCategory = cat;
                    else cat = lastHomeListCategory;
                }
                List<JSONObject> all = new ArrayList<>();
                for (Map<String, String> s : newestFirst(rows(profiles))) {
                    if (!listed(s) || !cat.equals(s.get("cat_id"))) continue;
                    if (!any(r.get("district")) && !r.get("district").equals(s.get("district"))) continue;
                    if (!any(r.get("city")) && !r.get("city").equals(s.get("city"))) continue;
                    if (!any(r.get("exp")) && !r.get("exp").equals(s.get("exp"))) continue;
                    all.add(view(s, vanigam));
                }
                return paged(all, r.get("limit"), NO_DATA);
            }
            case "check_user": return checkUser(r, users, vanigam);
            case "user_status": {
                Map<String, String> u = find(users, "id", r.get("userid"));
                boolean has = false;
                for (Map<String, String> s : where(profiles, "userid", r.get("userid")))
                    if ("0".equals(s.get("is_delete")) && (r.get("cat_id").isEmpty() || r.get("cat_id").equals(s.get("cat_id")))) has = true;
                String status = u == null ? "new user" : "inactive".equals(u.get("status")) ? "inactive user" : "active user";
                return json(new JSONArray().put(new JSONObject().put("user_status", status).put("cat_status", has ? "1" : "0")));
            }
            case "get_service_admin": {
                // Paged lists come newest first; a plain reply keeps store order, so the caller's "last one wins" is the newest.
                boolean paging = r.has("limit") && r.get("row_id").isEmpty();
                List<Map<String, String>> mine = where(profiles, "userid", r.get("userid"));
                List<JSONObject> all = new ArrayList<>();
                for (Map<String, String> s : paging ? newestFirst(mine) : mine) {
                    if (!r.get("row_id").isEmpty() && !r.get("row_id").equals(s.get("id"))) continue;
                    if (!r.get("cat_id").isEmpty() && !r.get("cat_id").equals(s.get("cat_id"))) continue;
                    if (!any(r.get("district")) && !r.get("district").equals(s.get("district"))) continue;
                    if (!any(r.get("city")) && !r.get("city").equals(s.get("city"))) continue;
                    all.add(view(s, vanigam));
                }
                if (paging) return paged(all, r.get("limit"), NO_DATA);
                return listOrMarker(new JSONArray(all), NO_DATA);
            }
            case "get_qualification": {
                Map<String, String> c = find("home_categories", "id", r.get("cat_id"));
                if (c == null) return json(NO_DATA_LOWER);
                JSONArray q = new JSONArray();
                for (Map<String, String> x : where("qualifications", "cat_id", c.get("id"))) q.put(obj(x, "id", "qname"));
                return json(new JSONArray().put(obj(c, "id", "category_name", "icon", "social_media", "image_count")
                        .put("qualification", q.toString())));
            }
            case "add_service": return addService(r, vanigam);
            case "get_dnd": {
                Map<String, String> s = find(profiles, "id", r.get("row_id"));
                if (s == null) return json("{\"status\":\"Record Not Found\"}");
                s.put("is_dnd", "1".equals(r.get("dnd")) ? "1" : "0");
                return json("{\"status\":\"DND Updated Successfully\"}");
            }
            case "add_feedback": {
                if (find(profiles, "id", r.get("row_id")) == null) return json("{\"status\":\"Record Not Found\"}");
                if (r.get("feedback").trim().isEmpty()) return json("{\"status\":\"Feedback Empty\"}");
                rows("reports").add(row("area", vanigam ? "vanigam" : "home", "userid", r.get("userid"), "row_id", r.get("row_id"),
                        "cat_id", r.get("cat_id"), "feedback", r.get("feedback"), "cdate", today()));
                return json("{\"status\":\"Feedback Insert Successfully\"}");
            }
            default:
                return null;
        }
    }

    /** A profile shows in public lists while it is live: not deleted, active, not on "do not disturb". */
    private static boolean listed(Map<String, String> s) {
        return "0".equals(s.get("is_delete")) && "1".equals(s.get("is_active")) && !"1".equals(s.get("is_dnd"));
    }

    /** A service/business row as every caller reads it: stored columns plus names, plan and payment state. */
    private JSONObject view(Map<String, String> s, boolean vanigam) throws Exception {
        JSONObject o = obj(s);
        o.put("district_name", districtName(s.get("district")));
        o.put("city_name", cityName(s.get("city")));
        o.put("post_exp", field("experience", s.get("exp"), "label"));
        Map<String, String> owner = find(vanigam ? "vanigam_users" : "home_users", "id", s.get("userid"));
        o.put("user_active", owner != null && !"inactive".equals(owner.get("status")) ? "1" : "0");
        // No payment is ever taken, so every listing stays on "notpaid" with no plan.
        o.put("paystatus", "notpaid");
        for (String k : new String[]{"plan_name", "start_date", "end_date", "amount", "validity"}) o.put(k, "");
        o.put("payurl", "https://" + (vanigam ? "api.example/nam_veedu/vanigam" : "service.example/nam_veedu")
                + "/api/viewplan.php?userid=" + s.get("userid") + "&st=" + s.get("cat_id") + "&sid=" + s.get("id"));
        return o;
    }

    private Reply checkUser(Wire.Request r, String users, boolean vanigam) throws Exception {
        String mobile = r.get("mobileno").trim();
        if (!mobile.matches("\\d{10,13}")) return json("[{\"status\":\"Invalid Mobile Number\"}]");
        Map<String, String> u = find(users, "mobile", mobile);
        if (u == null) u = insert(users, row("mobile", mobile, "name", "", "email", "", "district", "", "city", "", "status", "active"));
        for (String k : new String[]{"name", "email", "district", "city"}) {
            if (!r.get(k).trim().isEmpty()) u.put(k, r.get(k).trim()); // the registration form sends the user's details
        }
        String otp = digits(4);
        u.put("otp", otp);
        rows("otps").add(row("area", vanigam ? "vanigam" : "home", "mobile", mobile, "otp", otp, "cdate", today()));
        String status = !vanigam || !u.get("name").isEmpty() ? REGISTERED : PENDING;
        JSONObject o = new JSONObject().put("otp", otp).put("status", status).put("userid", u.get("id"))
                .put("name", u.get("name")).put("mobile", mobile).put("email", u.get("email"))
                .put("district", u.get("district")).put("city", u.get("city"))
                .put("district_name", districtName(u.get("district"))).put("city_name", cityName(u.get("city")));
        return json(new JSONArray().put(o));
    }

    private static final String[] HOME_FIELDS = {"name", "phone_no", "alternative_mno", "district", "city", "address", "pincode",
            "qualification_type", "qualification", "exp", "email", "insta_url", "youtube_url", "fb_url", "website", "others"};
    private static final String[] BUSINESS_FIELDS = {"org_name", "name", "phone_no", "alternative_mno", "district", "city", "address",
            "pincode", "landmark", "email", "insta_url", "youtube_url", "fb_url", "website", "is_show", "others"};

    private Reply addService(Wire.Request r, boolean vanigam) throws Exception {
        String table = vanigam ? "businesses" : "services";
        Map<String, String> user = find(vanigam ? "vanigam_users" : "home_users", "id", r.get("userid"));
        if (user == null) return json("[{\"status\":\"Unknown User\"}]");
        if ("inactive".equals(user.get("status"))) return json("[{\"status\":\"inactive user\"}]");
        if (find(vanigam ? "business_categories" : "home_categories", "id", r.get("cat_id")) == null)
            return json("[{\"status\":\"Unknown Category\"}]");
        if (r.get("name").trim().isEmpty() || r.get("phone_no").trim().isEmpty() || (vanigam && r.get("org_name").trim().isEmpty()))
            return json("[{\"status\":\"Required Fields Missing\"}]");
        if (find("districts", "id", r.get("district")) == null) return json("[{\"status\":\"Unknown District\"}]");
        Map<String, String> s;
        boolean edit = !r.get("edit_id").isEmpty();
        if (edit) {
            s = find(table, "id", r.get("edit_id"));
            if (s == null || !r.get("userid").equals(s.get("userid"))) return json("[{\"status\":\"Record Not Found\"}]");
        } else {
            s = row("userid", r.get("userid"), "cat_id", r.get("cat_id"), "profile_image", "", "images", "",
                    "is_active", "1", "is_delete", "0", "is_dnd", "0", "viewcount", "0", "callcount", "0", "cdate", today());
        }
        for (String k : vanigam ? BUSINESS_FIELDS : HOME_FIELDS) s.put(k, r.get(k).trim());
        s.put("cat_id", r.get("cat_id"));
        String added = keepAll(r.files("image[]"), r.host);
        if (r.has("edit_image")) {
            StringBuilder kept = new StringBuilder();
            for (String u : set(r.get("edit_image"))) kept.append(kept.length() > 0 ? "," : "").append(u);
            s.put("images", kept + (kept.length() > 0 && !added.isEmpty() ? "," : "") + added);
        } else if (!added.isEmpty() || !edit) {
            s.put("images", added);
        }
        if (!vanigam) {
            String profile = keepAll(r.files("profile_image[]"), r.host);
            if (!profile.isEmpty()) s.put("profile_image", profile.split(",")[0]);
            else if (r.has("edit_profile_image")) s.put("profile_image", r.get("edit_profile_image"));
        }
        if (!edit) insert(table, s);
        String what = vanigam ? "Business" : "Service";
        JSONObject o = view(s, vanigam).put("status", what + (edit ? " Updated Successfully" : " Added Successfully"));
        return json(new JSONArray().put(o));
    }

    // ------------------------------------------------------------------ /rental/api/data.php

    private static final String[] POST_KEYS = {"type", "rent", "deposit", "images", "bedroom", "bathroom", "bathroom_type", "place",
            "kitchen", "balcony", "hall", "toilet_type", "barea", "tarea", "total_floor", "which_floor", "food", "food_type", "address1",
            "address2", "taluk", "district", "landmark", "map", "pincode", "furnished", "available_for", "facing", "maximum_members",
            "expectations", "available_from", "property_age", "water_availability", "owner_place", "parking", "contact",
            "contact_number", "name", "roof_type", "suitable_for", "description", "pooja_room", "study_room", "servent_room",
            "additional_room", "maintanance", "maintanance_fee", "other_charges", "prefered_time_to_call", "notice_period", "cdate",
            "type_id", "property_type"};

    private Reply rental(Wire.Request r) throws Exception {
        switch (r.get("action")) {
            case "login":
            case "check_user": {
                String mobile = (r.has("mobile") ? r.get("mobile") : r.get("mobileno")).trim();
                if (!mobile.matches("\\d{10,13}")) return json("[{\"status\":\"invalid mobile\"}]");
                Map<String, String> u = find("rental_users", "mobile", mobile);
                String otp = digits(6);
                rows("otps").add(row("area", "rental", "mobile", mobile, "otp", otp, "cdate", today()));
                if (u != null) u.put("otp", otp);
                JSONObject o = new JSONObject().put("status", u != null ? "user exit" : "new user").put("otp", otp)
                        .put("user_id", u != null ? u.get("id") : "");
                return json(new JSONArray().put(o));
            }
            case "login_check": {
                Map<String, String> u = find("rental_users", "id", r.get("user_id"));
                if (u == null || !"active".equals(u.get("status"))) return json("[{\"status\":\"inactive\"}]");
                return json(new JSONArray().put(obj(u, "name", "mobile", "otp", "email", "address1")
                        .put("status", "active").put("user_id", u.get("id"))));
            }
            case "register": {
                String mobile = r.get("mobile").trim(), otp = lastOtp("rental", mobile);
                if (otp.isEmpty() || !otp.equals(r.get("otp"))) return json("[{\"status\":\"invalid otp\"}]");
                if (r.get("name").trim().isEmpty()) return json("[{\"status\":\"name required\"}]");
                Map<String, String> u = find("rental_users", "mobile", mobile);
                if (u == null) u = insert("rental_users", row("mobile", mobile, "status", "active"));
                u.put("name", r.get("name").trim());
                u.put("email", r.get("email").trim());
                u.put("address1", r.get("address").trim());
                u.put("otp", otp);
                u.put("from_app", r.get("from_app"));
                return json(new JSONArray().put(new JSONObject().put("status", "success").put("user_id", u.get("id"))));
            }
            case "GetDistricttaluk": {
                JSONArray a = new JSONArray();
                for (Map<String, String> d : rows("districts")) {
                    JSONArray cities = new JSONArray();
                    for (Map<String, String> c : where("cities", "district_id", d.get("id")))
                        cities.put(new JSONObject().put("city_id", c.get("id")).put("city_name", c.get("tamil")));
                    a.put(new JSONObject().put("district_id", d.get("id")).put("district_name", d.get("tamil")).put("city", cities.toString()));
                }
                return json(a);
            }
            case "get_property": {
                JSONObject o = new JSONObject();
                for (String kind : new String[]{"availablefor", "expectations", "furniture", "amenities"}) {
                    JSONArray a = new JSONArray();
                    for (Map<String, String> x : where("property_options", "kind", kind))
                        if (r.get("type").isEmpty() || set(x.get("types")).contains(r.get("type"))) a.put(obj(x, "id", "name", "postkey"));
                    o.put(kind, a.toString());
                }
                return json(new JSONArray().put(o));
            }
            case "GetListView": return rentalList(r);
            case "EditSingleRentView": {
                Map<String, String> p = find("rental_posts", "id", r.get("id"));
                if (p == null) return json(NO_DATA);
                JSONObject post = new JSONObject();
                for (String k : POST_KEYS) post.put(k, p.get(k) == null ? "" : p.get(k));
                post.put("type_id", p.get("type"));
                post.put("district", p.get("district") + "-" + districtName(p.get("district")));
                post.put("taluk", p.get("taluk") + "-" + cityName(p.get("taluk")));
                post.put("name", field("rental_users", p.get("user_id"), "name"));
                post.put("furnished", set(p.get("furniture")).isEmpty() ? "0" : "1");
                JSONObject o = new JSONObject().put("property", new JSONArray().put(post).toString())
                        .put("furniture", nz(p.get("furniture"))).put("amenities", nz(p.get("amenities")));
                return json(new JSONArray().put(o));
            }
            case "InActivePost":
            case "ActivePost":
            case "RenewalPost": {
                Map<String, String> p = find("rental_posts", "id", r.get("id"));
                if (p == null) return json("[{\"status\":\"failed\"}]");
                p.put("post_status", r.get("action").equals("InActivePost") ? "inactive" : "active");
                if (r.get("action").equals("RenewalPost")) p.put("cdate", today());
                return json("[{\"status\":\"success\"}]");
            }
            case "rent_post": return rentPost(r);
            default:
                return null;
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private String lastOtp(String area, String mobile) {
        String otp = "";
        for (Map<String, String> o : rows("otps")) if (area.equals(o.get("area")) && mobile.equals(o.get("mobile"))) otp = o.get("otp");
        return otp;
    }

    private String names(String kindOrTable, String csv) {
        StringBuilder b = new StringBuilder();
        for (String id : set(csv)) {
            Map<String, String> m = null;
            if (kindOrTable.equals("facings")) m = find("facings", "id", id);
            else for (Map<String, String> x : where("property_options", "kind", kindOrTable)) if (id.equals(x.get("id"))) m = x;
            if (m == null) continue;
            b.append(b.length() > 0 ? ", " : "").append(m.get("name"));
        }
        return b.toString();
    }

    private Reply rentalList(Wire.Request r) throws Exception {
        boolean own = r.has("user_id");
        List<JSONObject> all = new ArrayList<>();
        for (Map<String, String> p : newestFirst(rows("rental_posts"))) {
            if (!r.get("get_rent_sale").isEmpty() && !r.get("get_rent_sale").equals(p.get("rent_sale"))) continue;
            if (own) {
                if (!r.get("user_id").equals(p.get("user_id"))) continue;
            } else {
                if (!"active".equals(p.get("post_status"))) continue;
                if (!r.get("type").isEmpty() && !r.get("type").equals(p.get("type"))) continue;
                if (!any(r.get("district")) && !r.get("district").equals(p.get("district"))) continue;
                if (!any(r.get("taluk")) && !r.get("taluk").equals(p.get("taluk"))) continue;
                if (!set(r.get("available_for")).isEmpty() && !overlaps(r.get("available_for"), p.get("available_for"))) continue;
                if (!any(r.get("bedroom")) && toInt(r.get("bedroom"), 0) != toInt(nz(p.get("bedroom")), -1)) continue;
                if (!set(r.get("facing")).isEmpty() && !overlaps(r.get("facing"), p.get("facing"))) continue;
                if (!r.get("roof_type").isEmpty() && !r.get("roof_type").equals(p.get("roof_type"))) continue;
                if (!set(r.get("toilet_type")).isEmpty() && !overlaps(r.get("toilet_type"), p.get("toilet_type"))) continue;
                if (!r.get("property_type").isEmpty() && !r.get("property_type").equals(p.get("property_type"))) continue;
                long rent = toLong(nz(p.get("rent")), 0);
                if (toLong(r.get("rentFrom"), -1) > 0 && rent < toLong(r.get("rentFrom"), 0)) continue;
                if (toLong(r.get("rentTo"), -1) > 0 && rent > toLong(r.get("rentTo"), 0)) continue;
            }
            JSONObject o = new JSONObject();
            for (String k : new String[]{"id", "rand", "cdate", "rent", "deposit", "address1", "address2", "images", "bedroom",
                    "post_status", "hall", "kitchen", "place", "posted_by"}) o.put(k, nz(p.get(k)));
            o.put("type_id", p.get("type"));
            o.put("district", districtName(p.get("district")));
            o.put("taluk", cityName(p.get("taluk")));
            o.put("available_for", names("availablefor", p.get("available_for")));
            o.put("facing", names("facings", p.get("facing")));
            all.add(o);
        }
        if (r.get("asc").equals("asc") || r.get("asc").equals("desc")) { // the list's sort by rent or price
            all.sort((x, y) -> Long.compare(toLong(x.optString("rent"), 0), toLong(y.optString("rent"), 0)));
            if (r.get("asc").equals("desc")) Collections.reverse(all);
        }
        return paged(all, r.get("last_id"), NO_DATA);
    }

    private Reply rentPost(Wire.Request r) throws Exception {
        Map<String, String> user = find("rental_users", "id", r.get("user_id"));
        if (user == null || !"active".equals(user.get("status"))) return json("[{\"status\":\"failed\",\"message\":\"unknown user\"}]");
        if (find("rental_types", "id", r.get("property[type]")) == null) return json("[{\"status\":\"failed\",\"message\":\"unknown type\"}]");
        if (find("districts", "id", r.get("property[district]")) == null) return json("[{\"status\":\"failed\",\"message\":\"unknown district\"}]");
        Map<String, String> p;
        boolean edit = !r.get("edit_id").isEmpty();
        if (edit) {
            p = find("rental_posts", "id", r.get("edit_id"));
            if (p == null || !r.get("user_id").equals(p.get("user_id"))) return json("[{\"status\":\"failed\",\"message\":\"unknown post\"}]");
        } else {
            p = row("user_id", r.get("user_id"), "rand", digits(6), "post_status", "active", "images", "");
        }
        for (Map.Entry<String, String> e : r.fields.entrySet()) {
            String k = e.getKey();
            if (k.startsWith("property[") && k.endsWith("]")) p.put(k.substring(9, k.length() - 1), e.getValue().trim());
        }
        p.put("rent_sale", "sale".equals(r.get("rent_sale")) ? "sale" : "rent");
        p.put("posted_by", r.get("posted_by"));
        p.put("furniture", r.get("furniture"));
        p.put("amenities", r.get("amenities"));
        // The form sends dd/mm/yyyy; the edit form reads yyyy-mm-dd back.
        String from = nz(p.get("available_from"));
        if (from.matches("\\d{1,2}/\\d{1,2}/\\d{4}")) {
            String[] d = from.split("/");
            p.put("available_from", String.format("%s-%02d-%02d", d[2], toInt(d[1], 1), toInt(d[0], 1)));
        }
        String added = keepAll(r.files("rental_images[]"), r.host);
        if (!added.isEmpty() || !edit) p.put("images", added);
        if (!edit) {
            p.put("cdate", today());
            insert("rental_posts", p);
        }
        return json(new JSONArray().put(new JSONObject().put("status", "success").put("id", p.get("id"))));
    }

    // ------------------------------------------------------------------ pages

    private Reply rentalPage(String id) {
        Map<String, String> p = find("rental_posts", "id", id);
        if (p == null) return new Reply(404, "text/html; charset=UTF-8",
                "<html><body><p>இந்தப் பதிவு கிடைக்கவில்லை.</p></body></html>".getBytes(StandardCharsets.UTF_8));
        String[][] rowsShown = {
                {"வகை", field("rental_types", p.get("type"), "name") + ("sale".equals(p.get("rent_sale")) ? " (விற்பனை)" : " (வாடகை)")},
                {"sale".equals(p.get("rent_sale")) ? "விலை" : "வாடகை", "₹ " + nz(p.get("rent"))},
                {"முன்பணம்", nz(p.get("deposit"))},
                {"மாவட்டம்", districtName(p.get("district"))},
                {"நகரம்", cityName(p.get("taluk"))},
                {"இடம்", nz(p.get("place"))},
                {"முகவரி", nz(p.get("address1"))},
                {"அடையாளம்", nz(p.get("landmark"))},
                {"படுக்கை அறைகள்", nz(p.get("bedroom"))},
                {"திசை", names("facings", p.get("facing"))},
                {"யாருக்கு", names("availablefor", p.get("available_for"))},
                {"வசதிகள்", names("amenities", p.get("amenities"))},
                {"எப்போது முதல்", nz(p.get("available_from"))},
                {"தொடர்புக்கு", nz(p.get("contact")) + " " + nz(p.get("contact_number"))},
                {"பதிவு செய்தவர்", nz(p.get("posted_by"))},
                {"பதிவு தேதி", nz(p.get("cdate"))},
                {"நிலை", nz(p.get("post_status"))}};
        StringBuilder b = new StringBuilder("<table>");
        for (String[] kv : rowsShown)
            if (!kv[1].trim().isEmpty()) b.append("<tr><td>").append(Wire.html(kv[0])).append("</td><td>").append(Wire.html(kv[1])).append("</td></tr>");
        b.append("</table><p>").append(Wire.html(nz(p.get("description")))).append("</p>");
        return page("பதிவு எண் " + p.get("id"), b.toString());
    }

    private static Reply terms(String title, String subject) {
        return page(title, "<p>" + Wire.html(subject) + " — இந்தச் செயலியில் நீங்கள் தரும் தகவல்கள் உண்மையானவையாக இருக்க வேண்டும்.</p>"
                + "<ol><li>ஒருவர் ஒரு கைபேசி எண்ணில் மட்டுமே பதிவு செய்யலாம்.</li>"
                + "<li>தவறான அல்லது பிறரைப் புண்படுத்தும் பதிவுகள் நீக்கப்படும்.</li>"
                + "<li>பதிவில் உள்ள தொடர்பு விவரங்கள் பயனர்களுக்குக் காட்டப்படும்.</li>"
                + "<li>பரிவர்த்தனைகளுக்குப் பதிவு செய்தவரே பொறுப்பு.</li></ol>");
    }

    private Reply plans(Wire.Request r, String area) {
        String table = area.equals("vanigam") ? "businesses" : "services";
        String category = field(area.equals("vanigam") ? "business_categories" : "home_categories", r.get("st"), "category_name");
        StringBuilder b = new StringBuilder();
        if (!category.isEmpty()) b.append("<p>பிரிவு: ").append(Wire.html(category)).append("</p>");
        Map<String, String> s = find(table, "id", r.get("sid"));
        if (s != null && s.get("userid").equals(r.get("userid")))
            b.append("<p>பதிவு எண் ").append(Wire.html(s.get("id"))).append(": கட்டணம் செலுத்தப்படவில்லை</p>");
        b.append("<table><tr><td>திட்டம்</td><td>தொகை</td><td>நாட்கள்</td></tr>");
        for (Map<String, String> p : where("plans", "area", area))
            b.append("<tr><td>").append(Wire.html(p.get("plan_name"))).append("</td><td>₹ ").append(Wire.html(p.get("amount")))
                    .append("</td><td>").append(Wire.html(p.get("validity"))).append("</td></tr>");
        b.append("</table><p><button disabled>கட்டணம் செலுத்தும் வசதி இப்போது இல்லை</button></p>");
        return page("திட்டங்கள்", b.toString());
    }

    private Reply businessPage(Wire.Request r) {
        Map<String, String> s = find("businesses", "id", r.get("id"));
        if (s == null || !"0".equals(s.get("is_delete"))) return new Reply(404, "text/html; charset=UTF-8",
                "<html><body><p>இந்த வணிகம் கிடைக்கவில்லை.</p></body></html>".getBytes(StandardCharsets.UTF_8));
        boolean admin = "admin".equals(r.get("usertype")), preview = "preview_page".equals(r.get("preview"));
        if (!admin && !preview) s.put("viewcount", String.valueOf(toInt(s.get("viewcount"), 0) + 1));
        String color = r.get("color").matches("[0-9a-fA-F]{6}") ? r.get("color") : "fad666";
        StringBuilder b = new StringBuilder("<div style=\"background:#" + color + ";padding:8px\">")
                .append("<b>").append(Wire.html(s.get("org_name"))).append("</b><br>")
                .append(Wire.html(field("business_categories", s.get("cat_id"), "category_name"))).append("</div><table>");
        boolean showOwner = admin || preview || "1".equals(s.get("is_show"));
        String[][] shown = {
                {"உரிமையாளர்", showOwner ? s.get("name") : ""},
                {"கைபேசி", showOwner ? s.get("phone_no") : ""},
                {"மற்றொரு எண்", showOwner ? s.get("alternative_mno") : ""},
                {"மின்னஞ்சல்", s.get("email")},
                {"முகவரி", s.get("address")},
                {"அடையாளம்", s.get("landmark")},
                {"நகரம்", cityName(s.get("city"))},
                {"மாவட்டம்", districtName(s.get("district"))},
                {"அஞ்சல் குறியீடு", s.get("pincode")},
                {"விவரம்", s.get("others")}};
        for (String[] kv : shown)
            if (kv[1] != null && !kv[1].trim().isEmpty())
                b.append("<tr><td>").append(Wire.html(kv[0])).append("</td><td>").append(Wire.html(kv[1])).append("</td></tr>");
        b.append("</table>");
        if (showOwner && !nz(s.get("phone_no")).isEmpty())
            b.append("<p><a href=\"tel:").append(Wire.html(s.get("phone_no"))).append("\">அழைக்க</a></p>");
        for (String k : new String[]{"website", "fb_url", "insta_url", "youtube_url"})
            if (nz(s.get(k)).startsWith("http")) b.append("<p><a href=\"").append(Wire.html(s.get(k))).append("\">")
                    .append(Wire.html(s.get(k))).append("</a></p>");
        if (admin) {
            b.append("<h4>உங்கள் பதிவு</h4><table><tr><td>பார்வைகள்</td><td>").append(Wire.html(s.get("viewcount")))
                    .append("</td></tr><tr><td><a href=\"javascript:Android.showToast('call_count','','vanigam')\">அழைப்புகள்</a></td><td>")
                    .append(Wire.html(s.get("callcount"))).append("</td></tr><tr><td>கட்டண நிலை</td><td>செலுத்தப்படவில்லை</td></tr></table>")
                    .append("<p><a href=\"https://api.example/nam_veedu/vanigam/api/viewplan.php?userid=").append(Wire.html(s.get("userid")))
                    .append("&amp;st=").append(Wire.html(s.get("cat_id"))).append("&amp;sid=").append(Wire.html(s.get("id")))
                    .append("\">திட்டத்தைத் தேர்ந்தெடுக்க</a></p>")
                    .append("<p><a href=\"javascript:Android.showToast('history','','vanigam')\">கட்டண வரலாறு</a></p>");
        }
        return page(nz(s.get("org_name")), b.toString());
    }

    // ------------------------------------------------------------------ push, referrer, feedback

    private Reply registerDevice(Wire.Request r) throws Exception {
        String token = r.get("regId").trim();
        boolean valid = !token.isEmpty() && !token.equals("null");
        if (valid) {
            Map<String, String> d = null;
            for (Map<String, String> x : rows("devices")) if (r.get("email").equals(x.get("email"))) d = x;
            if (d == null) rows("devices").add(d = row("email", r.get("email")));
            for (String k : new String[]{"regId", "vname", "vcode", "andver", "sw", "asw", "w", "h", "d"}) d.put(k, r.get(k));
            d.put("cdate", today());
        }
        return json(new JSONArray().put(new JSONObject().put("isvalid", valid ? 1 : 0)));
    }

    private Reply updateDevice(Wire.Request r) throws Exception {
        Map<String, String> d = null;
        for (Map<String, String> x : rows("devices")) if (r.get("email").equals(x.get("email"))) d = x;
        String token = r.get("regid").trim();
        boolean valid = d != null && !token.isEmpty() && !token.equals("null");
        if (valid) {
            d.put("regId", token);
            d.put("vname", r.get("vname"));
            d.put("vcode", r.get("vcode"));
        }
        return json(new JSONArray().put(new JSONObject().put("isvalid", valid ? 1 : 0)));
    }

    private Reply appFeedback(Wire.Request r) throws Exception {
        // The app URL-encodes the text itself before the form encoding, so it is decoded once more here.
        String text = r.get("feedback");
        try {
            text = URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException ignored) {
            // not encoded twice: keep as sent
        }
        if (text.trim().isEmpty()) return json("[{\"status\":\"failed\"}]");
        rows("feedback").add(row("type", r.get("type"), "feedback", text, "email", r.get("email"), "vcode", r.get("vcode"),
                "model", r.get("model"), "cdate", today()));
        return json("[{\"status\":\"success\"}]");
    }
}
