// Stand-in for the shop's HTTP server, which can't be had here:
// serves the app's endpoints from stubs/standin/data/shop.json.
package standin;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ShopServer {
    static final Path DIR = Paths.get("stubs", "standin", "data");

    public final JSONObject data;
    private final HttpServer server;

    private ShopServer(JSONObject data, HttpServer server) {
        this.data = data;
        this.server = server;
    }

    public static ShopServer start(int port) throws IOException {
        JSONObject data;
        try {
            data = new JSONObject(new String(Files.readAllBytes(DIR.resolve("shop.json")), UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad shop.json", e);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ShopServer shop = new ShopServer(data, server);
        server.createContext("/", shop::handle);
        server.start();
        return shop;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(8700);
        System.out.println("Shop stand-in listening on http://127.0.0.1:8700/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            route(ex);
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> f = form(ex.getRequestURI().getRawQuery());
        f.putAll(form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort()) + "/";
        switch (path) {
            case "akun/get_chat_barang.php": chatBarang(ex, f, base); break;
            case "akun/get_chat.php": chat(ex, f); break;
            case "akun/saldo/override_topup.php": overrideTopup(ex); break;
            case "akun/saldo/set_topup.php": json(ex, status(data.remove("topup") != null ? "ok" : "none")); break;
            case "transaksi/override_transaksi.php": overrideTransaksi(ex, f); break;
            case "riwayat_transaksi/detail_transaksi.php": detail(ex, f); break;
            case "riwayat_transaksi/get_icon.php": json(ex, new JSONObject().put("url", base + "icon.png")); break;
            case "template_struk.html": templates(ex); break;
            case "qr": case "qr/": qr(ex, f); break;
            default: file(ex, path);
        }
    }

    private String user(Map<String, String> f) {
        String id = f.getOrDefault("nomor_identifikasi", "");
        int i = id.indexOf(':');
        if (i < 0 || !id.substring(0, i).equals(data.optString("shop_id"))) return null;
        String user = id.substring(i + 1).trim();
        return user.isEmpty() ? null : user;
    }

    private static JSONObject badUser() throws JSONException {
        return status("error").put("message", "Nomor identifikasi tidak valid");
    }

    private void chatBarang(HttpExchange ex, Map<String, String> f, String base) throws Exception {
        String id = user(f);
        if (id == null) { json(ex, badUser()); return; }
        JSONObject u = data.getJSONObject("users").optJSONObject(id);
        JSONArray rows = new JSONArray();
        for (Iterator<String> k = u == null ? null : u.keys(); k != null && k.hasNext(); ) {
            String key = k.next();
            if (key.equals("admin")) continue;
            JSONObject b = data.getJSONObject("barang").optJSONObject(key);
            if (b == null) b = new JSONObject();
            JSONArray msgs = u.optJSONArray(key);
            int unread = 0;
            for (int i = 0; msgs != null && i < msgs.length(); i++) {
                if (!msgs.getJSONObject(i).optBoolean("dibaca", true)) unread++;
            }
            rows.put(new JSONObject().put("nama_barang", b.optString("nama_barang")).put("id_barang", key)
                    .put("url_gambar_barang", base + b.optString("gambar")).put("cek_notif", unread)
                    .put("stok_barang", b.optInt("stok_barang")));
        }
        json(ex, new JSONObject().put("data", rows.length() > 0 ? rows : none()));
    }

    private void chat(HttpExchange ex, Map<String, String> f) throws Exception {
        String id = user(f);
        if (id == null) { json(ex, badUser()); return; }
        JSONObject u = data.getJSONObject("users").optJSONObject(id);
        JSONArray msgs = u == null ? null : u.optJSONArray(f.getOrDefault("id_barang", ""));
        JSONArray rows = new JSONArray();
        for (int i = 0; msgs != null && i < msgs.length(); i++) {
            JSONObject m = msgs.getJSONObject(i);
            rows.put(new JSONObject().put("pengirim", m.optString("pengirim")).put("pesan", m.optString("pesan")));
        }
        json(ex, new JSONObject().put("data", rows.length() > 0 ? rows : none()));
    }

    private void overrideTopup(HttpExchange ex) throws Exception {
        JSONObject t = data.optJSONObject("topup");
        if (t == null) html(ex, "<p>Tidak ada top up yang menunggu pembayaran.</p>");
        else if (t.getLong("jumlah") < data.getLong("minimum_bayar")) json(ex, status("amount_to_low"));
        else json(ex, new JSONObject().put("url", t.getString("url")));
    }

    private JSONObject transaksi(Map<String, String> f) throws JSONException {
        return data.getJSONObject("transaksi").optJSONObject(f.getOrDefault("nomor_pembayaran", ""));
    }

    static long total(JSONObject t) throws JSONException {
        long sum = t.optLong("kode_unik") - t.optLong("voucher");
        JSONArray carts = t.getJSONArray("keranjang");
        for (int i = 0; i < carts.length(); i++) {
            JSONObject cart = carts.getJSONObject(i);
            sum += cart.optLong("ongkir");
            JSONArray items = cart.getJSONArray("produk");
            for (int j = 0; j < items.length(); j++) sum += items.getJSONObject(j).optLong("total_harga");
        }
        return sum;
    }

    private void overrideTransaksi(HttpExchange ex, Map<String, String> f) throws Exception {
        JSONObject t = transaksi(f);
        if (t == null) html(ex, "<p>Transaksi tidak ditemukan.</p>");
        else if (total(t) < data.getLong("minimum_bayar")) json(ex, status("amount_to_low"));
        else json(ex, new JSONObject().put("url", t.getString("url")));
    }

    private void detail(HttpExchange ex, Map<String, String> f) throws Exception {
        JSONObject t = transaksi(f);
        if (t == null) { json(ex, status("none")); return; }
        JSONObject out = status("ok").put("nomor_pembayaran", f.get("nomor_pembayaran"));
        for (Iterator<String> k = t.keys(); k.hasNext(); ) {
            String key = k.next();
            if (!key.equals("url")) out.put(key, t.get(key));
        }
        json(ex, out);
    }

    private void templates(HttpExchange ex) throws Exception {
        JSONArray all = data.getJSONArray("templates"), rows = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject t = all.getJSONObject(i);
            rows.put(new JSONObject().put("nama_template", t.getString("nama_template"))
                    .put("id_template", t.getString("id_template"))
                    .put("data_template", t.getJSONArray("elemen").toString()));
        }
        json(ex, status("ok").put("data", rows));
    }

    private void qr(HttpExchange ex, Map<String, String> f) throws Exception {
        String[] size = f.getOrDefault("size", "200x200").split("x");
        int w = Integer.parseInt(size[0].trim()), h = Integer.parseInt(size[size.length - 1].trim());
        BitMatrix m = new QRCodeWriter().encode(f.getOrDefault("data", ""), BarcodeFormat.QR_CODE, w, h,
                Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private void file(HttpExchange ex, String path) throws IOException {
        Path p = DIR.resolve(path).normalize();
        if (!ex.getRequestMethod().equals("GET") || path.isEmpty() || !p.startsWith(DIR) || !Files.isRegularFile(p)) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
            return;
        }
        String n = p.getFileName().toString().toLowerCase();
        String type = n.endsWith(".png") ? "image/png"
                : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".json") ? "application/json; charset=utf-8"
                : n.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(p));
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
        }
        return m;
    }

    private static JSONObject status(String s) throws JSONException {
        return new JSONObject().put("status", s);
    }

    private static JSONArray none() throws JSONException {
        return new JSONArray().put(status("none"));
    }

    private static void json(HttpExchange ex, JSONObject o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(UTF_8));
    }

    private static void html(HttpExchange ex, String s) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", s.getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }
}
