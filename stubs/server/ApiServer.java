// Stand-in for the app's web API (all six of its hosts, told apart by path only), serving on 127.0.0.1 from in-memory data.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Run: {@code java stubs/server/ApiServer.java <port>}. In tests: {@code ApiServer s = ApiServer.start(0); s.port(); s.stop();}
 * Paths are served under /v1.0/ (trailing slash optional); the app's hosts are rewritten to http://127.0.0.1:PORT.
 * Seeded logins (password "secret" for each):
 *   user@example.com        complete profile, email verified, 1000000 points
 *   unverified@example.com  complete profile, email_verified "0"
 *   incomplete@example.com  verified, but empty street and Pekerjaan
 * Every path but check/appsversion and login needs the token from login in the Authorization header
 * (sent as is, or as "Bearer <token>"). Errors: {"status":false,"msg":...} with 401, 404, 405, 412 or 422.
 * Image URLs point at this server (/img/NAME.png, a solid PNG of a colour taken from NAME).
 */
public final class ApiServer {
    private static volatile String minVersion = "1.0";
    private static final List<String[]> MAINTENANCE = new CopyOnWriteArrayList<>();

    /** Minimum app version: check/appsversion answers status true for any older version. Default "1.0". */
    public static void setMinVersion(String v) { minVersion = v == null ? "1.0" : v; }
    /** Adds an entry to the maintenance list (activities_name, activities_detail_id; null id is sent as ""). */
    public static void addMaintenance(String activitiesName, String activitiesDetailId) {
        MAINTENANCE.add(new String[]{activitiesName, activitiesDetailId == null ? "" : activitiesDetailId});
    }
    private static final List<String[]> WINNERS = new CopyOnWriteArrayList<>();
    /** Puts a winner (name, prize text as given) at the top of the wof list, from its next request on. */
    public static void addWinner(String name, String prize) { WINNERS.add(new String[]{name, prize}); }
    private static final Map<String, Object[]> ANSWERS = Collections.synchronizedMap(new HashMap<>());
    /** Makes a path (as named in routes(), e.g. "affiliate/list") answer this code and raw body instead. */
    public static void answer(String path, int code, String body) { ANSWERS.put(path, new Object[]{code, body}); }
    /** Back to the defaults: minimum version "1.0", no maintenance entries, no added winners, no given answers. */
    public static void resetOptions() { setMinVersion(null); MAINTENANCE.clear(); WINNERS.clear(); ANSWERS.clear(); }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("API stand-in on http://127.0.0.1:" + s.port());
    }

    /** Starts a server with fresh seeded data; port 0 picks a free port. */
    public static ApiServer start(int port) throws IOException { return new ApiServer(port); }
    public int port() { return http.getAddress().getPort(); }
    public void stop() { http.stop(0); }

    // ---------------------------------------------------------------- plumbing
    private static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg, null, false, false); this.code = code; }
    }
    private static final class Req {
        final Map<String, String> p = new HashMap<>();
        User u;
        int bad = 422;
        String need(String k) {
            String v = p.get(k);
            if (v == null || v.isBlank()) throw new Fail(bad, "Parameter " + k + " wajib diisi");
            return v.trim();
        }
        String opt(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
    }
    private record Route(String method, boolean auth, Function<Req, Object> h) {}
    private static final class User {
        String email, pass, name, zip, street, birthday, gender, job, verified, telno;
        int points, quota = 3;
        final List<Map<String, Object>> events = new ArrayList<>();
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, byte[]> pngs = new HashMap<>();
    private final SecureRandom rnd = new SecureRandom();
    private String base = "";
    private int trx = 1000;

    private ApiServer(int port) throws IOException {
        seed();
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", x -> { try { handle(x); } finally { x.close(); } });
        http.start();
    }

    private void on(String method, String path, boolean auth, Function<Req, Object> h) { routes.put(path, new Route(method, auth, h)); }

    private synchronized void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        String host = x.getRequestHeaders().getFirst("Host");
        base = "http://" + (host == null || host.isBlank() ? "127.0.0.1:" + port() : host);
        if (path.startsWith("/img/")) {
            String name = path.substring(5).replaceAll("\\.png$", "");
            send(x, 200, "image/png", pngs.computeIfAbsent(name, ApiServer::png));
            return;
        }
        if (path.startsWith("/go/")) {
            String page = "<html><body><h1>" + path.substring(4).replaceAll("[^A-Za-z0-9_-]", "") + "</h1></body></html>";
            send(x, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        Req r = new Req();
        form(x.getRequestURI().getRawQuery(), r.p);
        form(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), r.p);
        int code = 200;
        Object out;
        try {
            String key = path.replaceFirst("^/v1\\.0/", "").replaceAll("/+$", "");
            Route rt = routes.get(key);
            Object[] given = ANSWERS.get(key);
            if (given != null) { send(x, (Integer) given[0], "application/json; charset=UTF-8", given[1].toString().getBytes(StandardCharsets.UTF_8)); return; }
            if (key.startsWith("redeem")) r.bad = 412;
            if (rt == null) throw new Fail(404, "Path tidak dikenal: " + path);
            if (!rt.method.equals(x.getRequestMethod())) throw new Fail(405, "Metode harus " + rt.method);
            if (rt.auth) {
                String a = Objects.toString(x.getRequestHeaders().getFirst("Authorization"), "").trim();
                r.u = tokens.get(a.regionMatches(true, 0, "Bearer ", 0, 7) ? a.substring(7).trim() : a);
                if (r.u == null) throw new Fail(401, "Sesi tidak valid, silakan login kembali");
            }
            out = rt.h.apply(r);
        } catch (Fail f) {
            code = f.code;
            out = m("status", false, "msg", f.getMessage());
        }
        StringBuilder sb = new StringBuilder();
        json(sb, out);
        send(x, code, "application/json; charset=UTF-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length);
        x.getResponseBody().write(body);
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            if (!k.isEmpty()) into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** JSON writer: Map, Collection, Number, Boolean, null, else a string. Keys starting with "_" are internal and
     *  skipped; strings starting with "@/" are paths on this server and get its base URL. */
    private void json(StringBuilder b, Object o) {
        if (o == null || o instanceof Number || o instanceof Boolean) { b.append(o); return; }
        if (o instanceof Map<?, ?> mp) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : mp.entrySet()) {
                String k = e.getKey().toString();
                if (k.startsWith("_")) continue;
                b.append(sep);
                str(b, k);
                b.append(':');
                json(b, e.getValue());
                sep = ",";
            }
            b.append('}');
        } else if (o instanceof Collection<?> c) {
            b.append('[');
            String sep = "";
            for (Object e : c) { b.append(sep); json(b, e); sep = ","; }
            b.append(']');
        } else {
            String s = o.toString();
            str(b, s.startsWith("@/") ? base + s.substring(1) : s);
        }
    }

    private static void str(StringBuilder b, String s) {
        b.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        b.append('"');
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }
    private static Map<String, Object> ok(Object data) { return m("status", true, "msg", "Berhasil", "data", data); }
    private static List<Map<String, Object>> where(List<Map<String, Object>> l, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> e : l) if (p.test(e)) r.add(e);
        return r;
    }
    private static Map<String, Object> find(List<Map<String, Object>> l, String key, String val) {
        for (Map<String, Object> e : l) if (String.valueOf(e.get(key)).equals(val)) return e;
        return null;
    }
    private static boolean has(Map<String, Object> e, String kw, String... keys) {
        for (String k : keys) if (String.valueOf(e.get(k)).toLowerCase(Locale.ROOT).contains(kw)) return true;
        return false;
    }
    private static int num(Object o) { return ((Number) o).intValue(); }
    private static String img(String name) { return "@/img/" + name + ".png"; }

    /** A solid PNG; the colour comes from the name, banners and detail images are wide. */
    private static byte[] png(String name) {
        int rgb = (name.hashCode() * 0x9E3779B1) >>> 8 | 0x303030;
        boolean wide = name.startsWith("banner") || name.contains("detail");
        int w = wide ? 320 : 96, h = wide ? 160 : 96;
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), z = new ByteArrayOutputStream(), o = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) { raw.write(rgb >> 16 & 255); raw.write(rgb >> 8 & 255); raw.write(rgb & 255); }
        }
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw.toByteArray()); } catch (IOException e) { throw new RuntimeException(e); }
        o.writeBytes(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(o, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(o, "IDAT", z.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return o.toByteArray();
    }
    private static void chunk(ByteArrayOutputStream o, String type, byte[] data) {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        o.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        o.writeBytes(t);
        o.writeBytes(data);
        o.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---------------------------------------------------------------- data
    private final List<User> users = new ArrayList<>();
    private final List<Map<String, Object>> categories = new ArrayList<>(), items = new ArrayList<>(), bills = new ArrayList<>(),
            areas = new ArrayList<>(), shopCats = new ArrayList<>(), affiliates = new ArrayList<>(), vouchers = new ArrayList<>(),
            bonus = new ArrayList<>(), partners = new ArrayList<>(), banners = new ArrayList<>(), prizes = new ArrayList<>(),
            winners = new ArrayList<>();
    private final Map<String, Integer> searches = new HashMap<>();
    private static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"),
            END = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private User user(String email, String name, String street, String job, String verified, String telno, int points) {
        User u = new User();
        u.email = email; u.pass = "secret"; u.name = name; u.zip = "10110"; u.street = street; u.birthday = "1990-05-17";
        u.gender = "L"; u.job = job; u.verified = verified; u.telno = telno; u.points = points;
        users.add(u);
        return u;
    }

    private void item(String id, String ctg, String name, String code, int price, int stock, String kind, String desc) {
        String title = find(categories, "exchange_ctg_id", ctg).get("exchange_ctg_title").toString();
        items.add(m("exchange_point_item_id", id, "exchange_name", name, "exchange_title", name, "exchange_code", code,
                "exchange_price", price, "exchange_img_url", img("item-" + id), "tag_id", ctg, "tag_name", title, "exchange_ctg_id", ctg,
                "exchange_detail_description", desc,
                "exchange_detail_condition", "Penukaran tidak dapat dibatalkan. Point dipotong saat penukaran berhasil.",
                "_stock", stock, "_kind", kind));
    }

    private void bill(String kind, String id, String name, int amount, String area) {
        bills.add(m("_kind", kind, "customer_number", id, "name", name, "period", YearMonth.now().toString(), "before_adm", amount,
                "_area", area, "_paid", false));
    }

    private void voucher(String adId, String aff, String cat, String name, String desc, String code, int point) {
        Map<String, Object> a = find(affiliates, "affiliate_id", aff);
        vouchers.add(m("ad_id", adId, "affiliate_id", aff, "affiliate_name", a.get("name"), "affiliate_name_url", a.get("name_url"),
                "coupon_name", name, "coupon_description", desc, "coupon_image_url", img("coupon-" + adId), "coupon_code", code,
                "coupon_type", code.isEmpty() ? "cashback" : "voucher", "given_point", String.valueOf(point),
                "ad_end_at", LocalDateTime.now().plusDays(30).withNano(0).format(END), "_cat", cat));
    }

    private void bonusPromo(String adId, String label, String title, String aff, int point) {
        Map<String, Object> a = find(affiliates, "affiliate_id", aff);
        bonus.add(m("ad_id", adId, "label", label, "ad_title", title, "ad_list_description", label + " di " + a.get("name"),
                "ad_detail_description", "<b>" + title + "</b>: dapatkan " + point + " point dari " + a.get("name") + ".",
                "ad_instruction_mobile", "1. Tekan tombol di bawah. 2. Selesaikan aksi " + label + ". 3. Point masuk setelah dikonfirmasi.",
                "ad_img_url", img("promo-" + adId + "-detail"), "ad_img_mobile_url", img("promo-" + adId),
                "ad_target_url", "@/go/" + a.get("name_url"), "given_point", String.valueOf(point),
                "ad_end_at", LocalDateTime.now().plusDays(14).withNano(0).format(END),
                "affiliate_id", aff, "affiliate_name", a.get("name"), "affiliate_name_url", a.get("name_url")));
    }

    private Map<String, Object> event(User u, int daysAgo, String type, String category, String title, int point, String status) {
        Map<String, Object> e = m("date", LocalDateTime.now().minusDays(daysAgo).format(TS), "category", category, "title", title,
                "id", "TRX" + (++trx), "point", String.valueOf(point), "status", status, "type", type, "read_flag", daysAgo > 3 ? "1" : "0");
        u.events.add(0, e);
        return e;
    }

    private void seed() {
        User main = user("user@example.com", "Budi Santoso", "Jl. Merdeka No. 1, Jakarta", "Karyawan Swasta", "1", "081234567890", 1000000);
        user("unverified@example.com", "Siti Rahma", "Jl. Melati No. 7, Bandung", "Guru", "0", "081298765432", 50000);
        user("incomplete@example.com", "Agus Pratama", "", "", "1", "081311112222", 50000);
        event(main, 45, "3", "Wheel of Fortune", "[WOF] 50 Point", 50, "DISETUJUI");
        event(main, 20, "2", "Tukar Point", "Pulsa 10.000 (1x)", 11000, "DISETUJUI");
        event(main, 8, "1", "Bonus Point", "Review Toko Kilat", 2000, "DITOLAK");
        event(main, 5, "MENUNGGU KONFIRMASI", "Belanja Online", "Cashback Belanja Hemat", 12000, "MENUNGGU KONFIRMASI");
        event(main, 2, "1", "Bonus Point", "Daftar di Toko Kilat", 5000, "DISETUJUI");

        String[][] ctg = {{"1", "Pembayaran"}, {"2", "Pulsa"}, {"3", "Gadget"}, {"4", "Voucher Belanja"}};
        for (String[] c : ctg)
            categories.add(m("exchange_ctg_id", c[0], "exchange_ctg_title", c[1], "exchange_ctg_img_url", img("category-" + c[0])));
        item("101", "1", "PLN Pascabayar", "PLN_POSTPAID", 2500, -1, "pln", "Bayar tagihan listrik PLN pascabayar dengan point.");
        item("102", "1", "PDAM", "PDAM_POSTPAID", 2000, -1, "pdam", "Bayar tagihan air PDAM dengan point.");
        item("103", "1", "BPJS Kesehatan", "BPJS_KESEHATAN", 2500, -1, "bpjs", "Bayar iuran BPJS Kesehatan dengan point.");
        item("104", "1", "Telkom Pascabayar", "TELKOM_POSTPAID", 3000, -1, "telkom", "Bayar tagihan telepon rumah Telkom dengan point.");
        item("105", "1", "Token Listrik 20.000", "PLN_PREPAID_20K", 22000, -1, "pln_prepaid", "Token listrik PLN prabayar senilai 20.000.");
        item("201", "2", "Pulsa 10.000", "PULSA_10K", 11000, -1, "pulsa", "Pulsa semua operator senilai 10.000 ke nomor HP Anda.");
        item("202", "2", "Pulsa 25.000", "PULSA_25K", 26000, -1, "pulsa", "Pulsa semua operator senilai 25.000 ke nomor HP Anda.");
        item("301", "3", "Headphone Bluetooth", "GDT_HEADPHONE", 75000, 5, null, "Headphone nirkabel dengan baterai 20 jam.");
        item("302", "3", "Power Bank 10000mAh", "GDT_POWERBANK", 120000, 0, null, "Power bank 10000mAh dengan dua port USB.");
        item("303", "3", "Smartwatch Sport", "GDT_SMARTWATCH", 1500000, 3, null, "Jam pintar tahan air dengan GPS.");
        item("401", "4", "Voucher Belanja 50.000", "VCR_BELANJA_50K", 55000, 20, null, "Voucher belanja senilai 50.000 di toko mitra.");
        item("402", "4", "Voucher Makan 25.000", "VCR_MAKAN_25K", 27000, 12, null, "Voucher makan senilai 25.000 di restoran mitra.");
        item("403", "4", "Gratis Ongkir", "VCR_ONGKIR", 0, -1, null, "Bebas ongkos kirim untuk satu pesanan di toko mitra.");

        bill("pln", "512345678901", "Budi Santoso", 148500, null);
        bill("pln", "512345678902", "Dewi Lestari", 1250000, null);
        bill("pdam", "1001001", "Andi Wijaya", 87500, "JKT");
        bill("pdam", "2002002", "Sari Puspita", 64000, "BDG");
        bill("bpjs", "8888801234567890", "Budi Santoso", 150000, null);
        bill("telkom", "0215551234", "Rudi Hartono", 215000, null);
        areas.add(m("code", "JKT", "description", "PDAM Jakarta"));
        areas.add(m("code", "BDG", "description", "PDAM Bandung"));
        areas.add(m("code", "SBY", "description", "PDAM Surabaya"));

        String[][] shops = {{"21", "Fashion"}, {"22", "Elektronik"}, {"23", "Travel"}};
        for (String[] s : shops) shopCats.add(m("id", s[0], "name", s[1], "img_url", img("shop-" + s[0])));
        String[][] affs = {{"11", "Toko Kilat", "tokokilat"}, {"12", "Belanja Hemat", "belanjahemat"}, {"13", "Jalan Jalan", "jalanjalan"}};
        for (String[] a : affs) affiliates.add(m("affiliate_id", a[0], "name", a[1], "name_url", a[2], "img_url", img("affiliate-" + a[0])));
        voucher("601", "11", "21", "Diskon Fashion 10%", "Potongan 10% untuk semua pakaian.", "KILAT10", 5);
        voucher("602", "11", "22", "Cashback Elektronik", "Cashback point untuk belanja elektronik.", "", 250);
        voucher("603", "12", "21", "Cashback Sepatu", "Cashback point untuk sepatu dan tas.", "", 8);
        voucher("604", "12", "22", "Voucher Gadget 50rb", "Potongan 50rb untuk gadget pilihan.", "HEMAT50", 150);
        voucher("605", "13", "23", "Tiket Pesawat Hemat", "Cashback point untuk tiket pesawat.", "TERBANG", 3);
        voucher("606", "13", "23", "Hotel Cashback", "Cashback point untuk pemesanan hotel.", "", 500);
        bonusPromo("701", "Daftar", "Daftar di Toko Kilat", "11", 5000);
        bonusPromo("702", "Daftar", "Daftar di Jalan Jalan", "13", 3000);
        bonusPromo("703", "Survey", "Survey Belanja Hemat", "12", 1500);
        bonusPromo("704", "Review", "Review Toko Kilat", "11", 2000);
        bonusPromo("705", "Download", "Download aplikasi Jalan Jalan", "13", 2500);
        bonusPromo("706", "Klik", "Klik iklan Belanja Hemat", "12", 100);

        String[][] ps = {{"31", "Kopi Senja", "kopisenja"}, {"32", "Bengkel Prima", "bengkelprima"}, {"33", "Apotek Sehat", "apoteksehat"}};
        for (String[] p : ps)
            partners.add(m("partner_id", p[0], "partner_name", p[1], "category_image_url", img("partner-" + p[0]),
                    "detail_page_image_url", img("partner-" + p[0] + "-detail"), "app_store_url", "@/go/" + p[2] + "-ios",
                    "play_store_url", "@/go/" + p[2] + "-android", "description", p[1] + " adalah partner tempat Anda mengumpulkan point.",
                    "how_to_earn_point", "Tunjukkan aplikasi saat membayar di " + p[1] + " dan point masuk otomatis.", "display_flag", "1"));
        banners.add(m("img_url", img("banner-1"), "promo_type", "affiliate", "affiliate_id", "11", "campaign_id", ""));
        banners.add(m("img_url", img("banner-2"), "promo_type", "campaign", "affiliate_id", "", "campaign_id", "801"));
        banners.add(m("img_url", img("banner-3"), "promo_type", "affiliate", "affiliate_id", "12", "campaign_id", ""));
        banners.add(m("img_url", img("banner-4"), "promo_type", "campaign", "affiliate_id", "", "campaign_id", "802"));

        int[] pts = {10, 20, 50, 100, 200, 500};
        for (int i = 0; i < pts.length; i++)
            prizes.add(m("id", i + 1, "given_point", String.valueOf(pts[i]), "prize", "[WOF] " + pts[i] + " Point", "s3_file_path", img("wof-" + (i + 1))));
        winners.add(m("name", "Rina", "prize", "[WOF] 100 Point", "date", LocalDateTime.now().minusDays(1).format(TS)));
        winners.add(m("name", "Agus", "prize", "[WOF] 20 Point", "date", LocalDateTime.now().minusDays(2).format(TS)));
        searches.putAll(Map.of("pulsa", 12, "pln", 9, "voucher", 7, "headphone", 5, "bpjs", 3, "token", 2));
    }

    // ---------------------------------------------------------------- paths
    private void routes() {
        on("POST", "check/appsversion", false, r -> {
            String v = r.opt("version");
            boolean older = cmp(v, minVersion) < 0;
            return m("status", older, "msg", older ? "Versi baru tersedia" : "Versi terbaru", "data", m("version", v, "min_version", minVersion));
        });
        on("POST", "login", false, this::login);
        on("GET", "maintenance", true, r -> {
            List<Object> l = new ArrayList<>();
            for (String[] e : MAINTENANCE) l.add(m("activities_name", e[0], "activities_detail_id", e[1]));
            return ok(l);
        });
        on("POST", "point/history", true, this::history);
        on("GET", "promo/banner", true, r -> ok(banners));
        on("GET", "promo/categories", true, r -> ok(shopCats));
        on("GET", "partner/list", true, r -> ok(partners));
        on("POST", "promo/material", true, r -> ok(bonus));
        on("POST", "promo/category/detail", true, r -> { String id = r.need("id"); return ok(where(vouchers, v -> v.get("_cat").equals(id))); });
        on("GET", "affiliate/list", true, r -> ok(affiliates));
        on("POST", "voucher/regular", true, r -> { String id = r.need("affiliate_id"); return ok(where(vouchers, v -> v.get("affiliate_id").equals(id))); });
        on("POST", "affiliate/networks", true, this::network);
        on("GET", "point/categories", true, r -> ok(categories));
        on("POST", "point/productxtag", true, r -> { String id = r.need("tag_id"); return ok(where(items, i -> i.get("tag_id").equals(id))); });
        on("POST", "point/item_detail", true, this::itemDetail);
        on("POST", "redeem", true, this::redeem);
        on("POST", "redeem/pulsa", true, this::pulsa);
        on("GET", "redeem/pdam_area", true, r -> ok(areas));
        for (String k : new String[]{"pln", "pdam", "bpjs", "telkom"}) {
            on("POST", "invoice/" + k, true, r -> invoice(r, k));
            on("POST", "redeem/" + k, true, r -> payBill(r, k));
        }
        on("GET", "search/favorite", true, r -> {
            List<Map.Entry<String, Integer>> l = new ArrayList<>(searches.entrySet());
            l.sort(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, Integer> e : l.subList(0, Math.min(6, l.size()))) out.add(m("query", e.getKey(), "count", e.getValue()));
            return ok(out);
        });
        on("POST", "search/point", true, r -> {
            String kw = r.need("keyword").toLowerCase(Locale.ROOT);
            searches.merge(kw, 1, Integer::sum);
            return ok(where(items, i -> has(i, kw, "exchange_name", "exchange_detail_description")));
        });
        on("POST", "search/voucher", true, r -> {
            String kw = r.need("keyword").toLowerCase(Locale.ROOT);
            return ok(where(vouchers, v -> has(v, kw, "coupon_name", "coupon_description", "affiliate_name")));
        });
        on("GET", "wof", true, r -> {
            for (String[] w : WINNERS) winners.add(0, m("name", w[0], "prize", w[1], "date", LocalDateTime.now().format(TS)));
            WINNERS.clear();
            return ok(m("prize", prizes, "winner", winners.subList(0, Math.min(10, winners.size())), "quota", r.u.quota));
        });
        on("POST", "wof/play", true, this::play);
    }

    /** Compares dotted versions number by number ("1.10" > "1.9"; missing parts are 0). */
    static int cmp(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(part(x, i), part(y, i));
            if (c != 0) return c;
        }
        return 0;
    }
    private static long part(String[] p, int i) {
        String d = i < p.length ? p[i].replaceAll("\\D", "") : "";
        return d.isEmpty() ? 0 : Long.parseLong(d.length() > 18 ? d.substring(0, 18) : d);
    }

    private Object login(Req r) {
        String email = r.need("email"), pass = r.need("password");
        for (User u : users) {
            if (u.email.equalsIgnoreCase(email) && u.pass.equals(pass)) {
                byte[] b = new byte[20];
                rnd.nextBytes(b);
                String token = HexFormat.of().formatHex(b);
                tokens.put(token, u);
                return m("status", true, "msg", "Login berhasil", "access_token", token, "token_type", "Bearer",
                        "user", m("name", u.name, "email", u.email, "zipcode", u.zip, "street", u.street, "birthday", u.birthday,
                                "gender", u.gender, "Pekerjaan", u.job, "email_verified", u.verified, "telno", u.telno, "point", u.points));
            }
        }
        throw new Fail(401, "Email atau password salah");
    }

    private Object history(Req r) {
        String from = date(r.opt("start_date")), to = date(r.opt("end_date")), st = r.opt("status");
        boolean all = st.isEmpty() || st.equalsIgnoreCase("SEMUA STATUS") || st.equalsIgnoreCase("All");
        return ok(where(r.u.events, e -> {
            String d = e.get("date").toString().substring(0, 10);
            return (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0)
                    && (all || st.equalsIgnoreCase(e.get("status").toString()));
        }));
    }
    private static String date(String s) {
        if (!s.isEmpty() && !s.matches("\\d{4}-\\d{2}-\\d{2}")) throw new Fail(422, "Format tanggal harus yyyy-MM-dd");
        return s;
    }

    private Object network(Req r) {
        String ad = r.need("ad_id");
        Map<String, Object> v = find(vouchers, "ad_id", ad);
        if (v == null) v = find(bonus, "ad_id", ad);
        if (v == null) throw new Fail(422, "Promo tidak ditemukan");
        String value = HexFormat.of().formatHex((r.u.email + ":" + ad).getBytes(StandardCharsets.UTF_8));
        return ok(m("redirect_url", "@/go/" + v.get("affiliate_name_url") + "?ad_id=" + ad,
                "cookie", m("encName", "aff_" + v.get("affiliate_id"), "encValue", value,
                        "expires", LocalDateTime.now().plusDays(30).withNano(0).format(END), "path", "/", "domain", "127.0.0.1")));
    }

    private Map<String, Object> itemById(Req r) {
        Map<String, Object> it = find(items, "exchange_point_item_id", r.need("exchange_point_item_id"));
        if (it == null) throw new Fail(r.bad, "Barang tidak ditemukan");
        return it;
    }

    private Object itemDetail(Req r) {
        Map<String, Object> it = new LinkedHashMap<>(itemById(r));
        int s = num(it.get("_stock"));
        it.put("stock", m("available", s != 0, "available_stock", s < 0 ? null : s, "use_stock", s >= 0));
        return ok(it);
    }

    private void take(User u, int cost) {
        if (u.points < cost) throw new Fail(412, "Point Anda tidak mencukupi (perlu " + cost + ", sisa " + u.points + ")");
        u.points -= cost;
    }

    private Object redeem(Req r) {
        Map<String, Object> it = itemById(r);
        if (it.get("_kind") != null) throw new Fail(412, "Barang ini ditukar lewat menu pembayaran atau pulsa");
        int q;
        try { q = Integer.parseInt(r.need("quantity")); } catch (NumberFormatException e) { q = 0; }
        if (q < 1) throw new Fail(412, "Jumlah barang tidak valid");
        int stock = num(it.get("_stock")), cost = q * num(it.get("exchange_price"));
        if (stock < q) throw new Fail(412, "Stok tidak mencukupi (sisa " + stock + ")");
        take(r.u, cost);
        it.put("_stock", stock - q);
        Map<String, Object> e = event(r.u, 0, "2", "Tukar Point", it.get("exchange_name") + " (" + q + "x)", cost, "DISETUJUI");
        return ok(m("transaction_id", e.get("id"), "exchange_point_item_id", it.get("exchange_point_item_id"), "quantity", q,
                "total_point", cost, "remaining_point", r.u.points, "remaining_stock", stock - q));
    }

    private Object pulsa(Req r) {
        Map<String, Object> it = find(items, "exchange_code", r.need("exchange_code"));
        if (it == null || !"pulsa".equals(it.get("_kind"))) throw new Fail(412, "Kode pulsa tidak dikenal");
        int cost = num(it.get("exchange_price"));
        take(r.u, cost);
        Map<String, Object> e = event(r.u, 0, "2", "Pulsa", it.get("exchange_name") + " ke " + r.u.telno, cost, "DISETUJUI");
        return ok(m("transaction_id", e.get("id"), "phone_number", r.u.telno, "exchange_code", it.get("exchange_code"),
                "total_point", cost, "remaining_point", r.u.points));
    }

    private static String customerId(Req r, String kind) {
        String id = r.opt(kind + "_id");
        return id.isEmpty() ? r.opt("id_" + kind) : id;
    }

    private Map<String, Object> billOf(Req r, String kind, int code) {
        String id = customerId(r, kind);
        if (id.isEmpty()) throw new Fail(code, "Nomor pelanggan wajib diisi");
        for (Map<String, Object> b : bills) {
            if (b.get("_kind").equals(kind) && b.get("customer_number").equals(id)) {
                if (b.get("_area") != null && !r.opt("pdam_area").isEmpty() && !b.get("_area").equals(r.opt("pdam_area")))
                    throw new Fail(code, "Nomor pelanggan " + id + " tidak terdaftar di area ini");
                return b;
            }
        }
        throw new Fail(code, "Nomor pelanggan " + id + " tidak ditemukan");
    }

    private int adm(Req r, String kind) {
        Map<String, Object> it = find(items, "exchange_code", r.opt("exchange_code"));
        if (it == null || !kind.equals(it.get("_kind"))) it = find(items, "_kind", kind);
        return num(it.get("exchange_price"));
    }

    private Object invoice(Req r, String kind) {
        Map<String, Object> b = new LinkedHashMap<>(billOf(r, kind, 422));
        int adm = adm(r, kind);
        b.put("adm_charge", adm);
        b.put("bills", num(b.get("before_adm")) + adm);
        b.put("paid", b.get("_paid"));
        return ok(b);
    }

    private Object payBill(Req r, String kind) {
        if (kind.equals("pln")) {
            Map<String, Object> it = find(items, "exchange_code", r.opt("exchange_code"));
            if (it != null && "pln_prepaid".equals(it.get("_kind"))) return plnToken(r, it);
        }
        Map<String, Object> b = billOf(r, kind, 412);
        if ((Boolean) b.get("_paid")) throw new Fail(412, "Tagihan " + b.get("customer_number") + " periode " + b.get("period") + " sudah dibayar");
        int total = num(b.get("before_adm")) + adm(r, kind);
        if (!r.opt("bill").isEmpty() && !r.opt("bill").equals(String.valueOf(total)))
            throw new Fail(412, "Jumlah tagihan tidak sesuai, silakan cek tagihan kembali");
        take(r.u, total);
        b.put("_paid", true);
        Map<String, Object> e = event(r.u, 0, "2", "Pembayaran", kind.toUpperCase(Locale.ROOT) + " " + b.get("customer_number"), total, "DISETUJUI");
        return ok(m("transaction_id", e.get("id"), "customer_number", b.get("customer_number"), "name", b.get("name"),
                "period", b.get("period"), "bills", total, "remaining_point", r.u.points));
    }

    private Object plnToken(Req r, Map<String, Object> it) {
        String meter = customerId(r, "pln");
        if (!meter.matches("\\d{6,13}")) throw new Fail(412, "Nomor meter / ID pelanggan tidak valid");
        int cost = num(it.get("exchange_price"));
        take(r.u, cost);
        StringBuilder tok = new StringBuilder();
        for (int i = 0; i < 20; i++) tok.append(i > 0 && i % 4 == 0 ? "-" : "").append(rnd.nextInt(10));
        Map<String, Object> e = event(r.u, 0, "2", "Pembayaran", it.get("exchange_name") + " " + meter, cost, "DISETUJUI");
        return ok(m("transaction_id", e.get("id"), "id_pln", meter, "token", tok.toString(), "exchange_code", it.get("exchange_code"),
                "total_point", cost, "remaining_point", r.u.points));
    }

    private Object play(Req r) {
        User u = r.u;
        if (u.quota <= 0) throw new Fail(412, "Kuota permainan Anda sudah habis, coba lagi besok");
        Map<String, Object> p = prizes.get(rnd.nextInt(prizes.size()));
        int pts = Integer.parseInt(p.get("given_point").toString());
        u.quota--;
        u.points += pts;
        winners.add(0, m("name", u.name, "prize", p.get("prize"), "date", LocalDateTime.now().format(TS)));
        event(u, 0, "3", "Wheel of Fortune", p.get("prize").toString(), pts, "DISETUJUI");
        return ok(m("reward", p.get("id"), "prize", p.get("prize"), "given_point", p.get("given_point"),
                "remaining_quota", u.quota, "point", u.points));
    }
}
