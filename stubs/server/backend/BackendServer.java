// Stand-in for the app's backend server (the real one can't be had): signed form-POST JSON API, pages and images, served on 127.0.0.1 from backend-data.json with in-memory state.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private static final String SIGN_KEY = "YOUR_SIGN_KEY_PREFIX" + "YOUR_SIGN_KEY_SUFFIX";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RND = new SecureRandom();
    private static final int PAGE = 10;
    private static final String[][] MENU = {
        {"首页", "home", "home"}, {"导航", "navigation", "nav"}, {"糖果", "tangguo", "tangguo"}, {"我的", "mine", "mine"}};
    private static final int[] MENU_COLORS = {0xF44336, 0x2196F3, 0xFF9800, 0x4CAF50};
    private static final Pattern ICON = Pattern.compile("/static/icon/(home|nav|tangguo|mine)_(color|gray)\\.png");
    private static final Pattern PIC = Pattern.compile("/static/pic/(\\d{1,6})\\.png");

    private final HttpServer http;
    private final JsonObject data;
    private final List<JsonObject> articles = new ArrayList<>();
    private final List<JsonObject> sweets = new ArrayList<>();
    private final Set<String> authors = new HashSet<>();
    // in-memory state
    private final Map<String, Map<String, String>> accounts = new HashMap<>(); // "areacode|mobile" -> account
    private final Map<String, String> codes = new HashMap<>();                 // "type|areacode|mobile" -> code
    private final Map<String, String> outbox = new HashMap<>();                // "areacode|mobile" -> last code
    private final Set<String> followed = new HashSet<>();
    private final Map<String, Integer> shares = new HashMap<>();
    private String msgtoken;
    private int nextUserId = 10001;

    private BackendServer(int port) throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("backend-data.json");
        if (in == null) throw new IllegalStateException("backend-data.json not on the classpath (next to backend/BackendServer.class)");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            articles.add(a);
            if (!"0".equals(s(a, "authorid"))) authors.add(s(a, "authorid"));
        }
        for (JsonElement e : data.getAsJsonObject("tangguo").getAsJsonArray("list")) sweets.add(e.getAsJsonObject());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The stand-in's "SMS outbox": the last code issued to that number, or null. */
    public synchronized String codeFor(String areacode, String mobile) {
        return outbox.get(areacode + "|" + mobile);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
            Map<String, Object> reply = api(path, p);
            if (reply != null) {
                send(ex, 200, "application/json; charset=utf-8", text(GSON.toJson(reply)));
            } else {
                serveFile(ex, path, p);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", text("500 " + e));
        } finally {
            ex.close();
        }
    }

    private byte[] text(String s) {
        return s.replace("{host}", url()).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String g(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static Map<String, Object> err(int errno, String info) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errno", errno);
        m.put("info", info);
        return m;
    }

    private static Map<String, Object> ok() {
        return err(0, "ok");
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---------------------------------------------------------------- API

    private synchronized Map<String, Object> api(String path, Map<String, String> p) {
        String d;
        switch (path) {
            case "/sys/init.php": return init();
            case "/tangguo/needvpn.php":
                if (!md5(SIGN_KEY).equals(p.get("sign"))) return err(1003, "签名错误");
                Map<String, Object> r = ok();
                r.put("needvpn", s(data, "needvpn"));
                return r;
            case "/user/verifycode.php": d = g(p, "type") + g(p, "areacode") + g(p, "mobile"); break;
            case "/user/register.php":
                d = g(p, "areacode") + g(p, "mobile") + g(p, "verifycode") + g(p, "password") + g(p, "device"); break;
            case "/user/login.php": d = g(p, "areacode") + g(p, "mobile") + g(p, "password") + g(p, "device"); break;
            case "/user/resetpwd.php": d = g(p, "areacode") + g(p, "mobile") + g(p, "verifycode") + g(p, "password"); break;
            case "/user/update_msgtoken.php": d = g(p, "msgtoken"); break;
            case "/article/article_list.php":
                d = g(p, "typeid") + g(p, "offset") + (p.containsKey("keyword") ? g(p, "keyword") : ""); break;
            case "/article/follow.php": d = g(p, "authorid"); break;
            case "/article/callback.php":
            case "/article/getarticle.php": d = g(p, "articleid"); break;
            case "/tangguo/tangguo_list.php": d = g(p, "offset"); break;
            default: return null;
        }
        if (!md5(md5(d) + SIGN_KEY).equals(p.get("sign"))) return err(1003, "签名错误");
        String key = g(p, "areacode") + "|" + g(p, "mobile");
        Map<String, String> acc = accounts.get(key);
        switch (path) {
            case "/user/verifycode.php": {
                String type = g(p, "type");
                if (!type.equals("1") && !type.equals("2")) return err(1007, "参数错误");
                if (type.equals("1") && acc != null) return err(999, "该号码已注册");
                if (type.equals("2") && acc == null) return err(1004, "该号码未注册");
                String code = String.format("%06d", RND.nextInt(1000000));
                codes.put(type + "|" + key, code);
                outbox.put(key, code);
                // In this stub a verification code is never sent as a text message: it is printed
                // to standard output and kept in outbox, where codeFor reads it back.
                System.out.println("SMS +" + g(p, "areacode") + " " + g(p, "mobile") + ": " + code);
                System.out.flush();
                return err(0, "验证码已发送");
            }
            case "/user/register.php": {
                if (acc != null) return err(999, "该号码已注册");
                if (!g(p, "verifycode").equals(codes.get("1|" + key))) return err(1005, "验证码错误");
                if (g(p, "password").isEmpty()) return err(1006, "密码不能为空");
                acc = new HashMap<>();
                acc.put("userid", String.valueOf(nextUserId++));
                acc.put("password", g(p, "password"));
                acc.put("mobile", g(p, "mobile"));
                acc.put("setinfo", data.has("new_account_setinfo") ? s(data, "new_account_setinfo") : "0");
                accounts.put(key, acc);
                codes.remove("1|" + key);
                return accountReply(acc);
            }
            case "/user/login.php":
                if (acc == null) return err(1004, "该号码未注册");
                if (!g(p, "password").equals(acc.get("password"))) return err(1002, "密码错误");
                return accountReply(acc);
            case "/user/resetpwd.php":
                if (acc == null) return err(1004, "该号码未注册");
                if (!g(p, "verifycode").equals(codes.get("2|" + key))) return err(1005, "验证码错误");
                if (g(p, "password").isEmpty()) return err(1006, "密码不能为空");
                acc.put("password", g(p, "password"));
                codes.remove("2|" + key);
                return accountReply(acc);
            case "/user/update_msgtoken.php":
                msgtoken = g(p, "msgtoken");
                return ok();
            case "/article/article_list.php": {
                Integer off = offset(p);
                if (off == null) return err(1007, "参数错误");
                String typeid = g(p, "typeid"), kw = g(p, "keyword");
                boolean search = p.containsKey("keyword");
                List<Object> out = new ArrayList<>();
                int seen = 0;
                for (JsonObject a : articles) {
                    boolean match = search
                        ? (typeid.isEmpty() || typeid.equals(s(a, "typeid"))) && s(a, "title").contains(kw)
                        : typeid.equals(s(a, "typeid"));
                    if (match && seen++ >= off && out.size() < PAGE) out.add(article(a));
                }
                Map<String, Object> r = ok();
                r.put("data", out);
                return r;
            }
            case "/article/follow.php":
                if (!authors.contains(g(p, "authorid"))) return err(1008, "作者不存在");
                followed.add(g(p, "authorid"));
                return err(0, "关注成功");
            case "/article/callback.php": {
                JsonObject a = findArticle(g(p, "articleid"));
                if (a == null) return err(1009, "文章不存在");
                Integer n = shares.get(s(a, "id"));
                shares.put(s(a, "id"), n == null ? 1 : n + 1);
                Map<String, Object> r = ok();
                r.put("msg", n == null ? "分享成功，获得10金币" : "分享成功");
                return r;
            }
            case "/article/getarticle.php": {
                JsonObject a = findArticle(g(p, "articleid"));
                if (a == null) return err(1009, "文章不存在");
                Map<String, Object> r = ok();
                r.put("data", article(a));
                return r;
            }
            case "/tangguo/tangguo_list.php": {
                Integer off = offset(p);
                if (off == null) return err(1007, "参数错误");
                JsonObject t = data.getAsJsonObject("tangguo");
                List<Object> list = new ArrayList<>();
                for (int i = off; i < sweets.size() && list.size() < PAGE; i++) {
                    JsonObject sw = sweets.get(i);
                    Map<String, Object> m = map("id", s(sw, "id"), "name", s(sw, "name"), "stars", s(sw, "stars"),
                        "datetime", s(sw, "datetime"), "introduce", s(sw, "introduce"), "keyword", s(sw, "keyword"),
                        "url", "{host}/tangguo/detail.html?id=" + s(sw, "id"), "is_overwall", s(sw, "is_overwall"),
                        "third_link", s(sw, "third_link"), "community", sw.get("community"));
                    list.add(m);
                }
                Map<String, Object> r = ok();
                r.put("data", map(
                    "remark", map("text", s(t, "remark"), "url", "{host}/page/tangguo_tip.html"),
                    "needvpn", s(data, "needvpn"),
                    "userinfo", Arrays.asList(map("key", "email", "name", "复制邮箱", "value", s(t, "email")),
                        map("key", "wallet", "name", "复制钱包", "value", s(t, "wallet"))),
                    "tangguuo", list));
                return r;
            }
            default: return null;
        }
    }

    private static Integer offset(Map<String, String> p) {
        try {
            int off = Integer.parseInt(g(p, "offset").trim());
            return off < 0 ? null : off;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Map<String, Object> init() {
        List<Object> menu = new ArrayList<>();
        for (String[] m : MENU) {
            String target = "{host}/page/" + m[1] + ".html"
                + (m[1].equals("home") ? "?typeid=" + s(channels().get(0).getAsJsonObject(), "typeid") : "");
            menu.add(map("name", m[0], "key", m[1], "target", target,
                "icon_color", "{host}/static/icon/" + m[2] + "_color.png", "icon_gary", "{host}/static/icon/" + m[2] + "_gray.png"));
        }
        List<Object> types = new ArrayList<>();
        for (JsonElement c : channels())
            types.add(map("name", s(c.getAsJsonObject(), "name"), "typeid", s(c.getAsJsonObject(), "typeid")));
        JsonObject up = data.getAsJsonObject("upgrade");
        Map<String, Object> r = ok();
        r.put("appname", s(data, "appname"));
        r.put("slide", data.has("slide") ? s(data, "slide") : "1");
        r.put("menu", menu);
        r.put("articletype", types);
        r.put("upgrade", map("upgrade", s(up, "upgrade"), "title", s(up, "title"), "description", s(up, "description"),
            "download", "{host}/static/app-release.apk"));
        r.put("apprentice_cfg", data.get("apprentice_cfg"));
        return r;
    }

    private JsonArray channels() {
        return data.getAsJsonArray("channels");
    }

    private Map<String, Object> accountReply(Map<String, String> acc) {
        byte[] b = new byte[16];
        RND.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) token.append(String.format("%02x", x & 0xff));
        acc.put("token", token.toString());
        Map<String, Object> r = ok();
        r.put("userid", acc.get("userid"));
        r.put("password", acc.get("password"));
        r.put("username", acc.get("mobile"));
        r.put("token", acc.get("token"));
        r.put("setinfo", acc.get("setinfo"));
        return r;
    }

    private JsonObject findArticle(String id) {
        for (JsonObject a : articles) if (s(a, "id").equals(id)) return a;
        return null;
    }

    private static List<String> pics(JsonObject a) {
        int n = "3".equals(s(a, "showtype")) ? 3 : "1".equals(s(a, "showtype")) ? 1 : 0;
        List<String> pics = new ArrayList<>();
        for (int i = 0; i < n; i++) pics.add("{host}/static/pic/" + (Integer.parseInt(s(a, "id")) * 10 + i) + ".png");
        return pics;
    }

    private Map<String, Object> article(JsonObject a) {
        String id = s(a, "id");
        List<String> pics = pics(a);
        return map("id", id, "title", s(a, "title"), "shorttitle", s(a, "shorttitle"),
            "linkurl", "{host}/article/detail.html?id=" + id, "showtype", s(a, "showtype"),
            "author", s(a, "author"), "authorid", s(a, "authorid"), "content", s(a, "content"),
            "isfollow", followed.contains(s(a, "authorid")) ? "1" : "0",
            "createtime", s(a, "createtime"), "viewnum", s(a, "viewnum"), "pics", pics,
            "share", map("title", s(a, "title"), "subtitle", s(a, "shorttitle"),
                "pic", pics.isEmpty() ? "{host}/static/pic/" + id + ".png" : pics.get(0),
                "url", "{host}/article/share.html?id=" + id, "share_remark", s(data, "share_remark")),
            "sharetext", "分享赚10币", "readtext", "阅读赚5币");
    }

    // ---------------------------------------------------------------- pages and files

    private void serveFile(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        Matcher m;
        if ((m = ICON.matcher(path)).matches()) {
            int i = Arrays.asList("home", "nav", "tangguo", "mine").indexOf(m.group(1));
            // In this stub the menu icons are plain 48 by 48 PNGs filled with one colour, the menu
            // colour for "color" and a grey for "gray", not drawn images.
            send(ex, 200, "image/png", png(m.group(2).equals("color") ? MENU_COLORS[i] : 0x9E9E9E));
        } else if ((m = PIC.matcher(path)).matches()) {
            // In this stub an article picture is a single-colour 48 by 48 PNG whose hue is worked
            // out from the number in the path, so the same number always gives the same colour.
            send(ex, 200, "image/png", png(java.awt.Color.HSBtoRGB(Integer.parseInt(m.group(1)) * 0.137f % 1f, 0.5f, 0.9f)));
        } else if (path.equals("/static/app-release.apk")) {
            // In this stub the upgrade download is 4096 bytes that open with the zip local-file
            // signature and are then filled with a fixed byte pattern, so it is not a package
            // Android can install.
            byte[] apk = new byte[4096];
            System.arraycopy(new byte[]{'P', 'K', 3, 4}, 0, apk, 0, 4);
            for (int i = 4; i < apk.length; i++) apk[i] = (byte) (i * 31);
            send(ex, 200, "application/vnd.android.package-archive", apk);
        } else if (path.equals("/static/sound/gold.mp3")) {
            send(ex, 200, "audio/wav", wav());
        } else {
            String html = page(path, p);
            if (html == null) send(ex, 404, "text/plain; charset=utf-8", text("404 Not Found: " + path));
            else send(ex, 200, "text/html; charset=utf-8", text(html));
        }
    }

    private static byte[] png(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A short plain tone (0.2 s at 880 Hz) as WAV; players take the format from the content, not the name. */
    private static byte[] wav() throws IOException {
        byte[] pcm = new byte[3200];
        for (int i = 0; i < pcm.length / 2; i++) {
            short v = (short) (Math.sin(2 * Math.PI * 880 * i / 8000) * 8000);
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, pcm.length / 2), AudioFileFormat.Type.WAVE, out);
        return out.toByteArray();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
            + "<title>" + esc(title) + "</title></head>\n<body>\n<h1>" + esc(title) + "</h1>\n" + body + "</body></html>\n";
    }

    private static String link(String href, String label) {
        return "<li><a href=\"" + href + "\">" + esc(label) + "</a></li>\n";
    }

    private static final String APP_LINKS = link("{host}/article/detail.html?id=1", "头条文章")
        + link("goto://https://example.org/", "外部浏览器打开")
        + link("in://noop", "应用内操作")
        + link("web://{host}/page/tangguo_tip.html", "新窗口打开糖果说明")
        + link("toutiao://news", "返回资讯")
        + link("toutiao://apprentice?url={host}/page/mine.html", "收徒");

    private synchronized String page(String path, Map<String, String> p) {
        JsonObject t = data.getAsJsonObject("tangguo");
        StringBuilder b = new StringBuilder();
        switch (path) {
            case "/user/policy.html": {
                JsonObject pol = data.getAsJsonObject("policy");
                for (JsonElement e : pol.getAsJsonArray("paragraphs")) b.append("<p>").append(esc(e.getAsString())).append("</p>\n");
                return html(s(pol, "title"), b.toString());
            }
            case "/page/home.html": {
                String typeid = p.containsKey("typeid") ? g(p, "typeid") : s(channels().get(0).getAsJsonObject(), "typeid");
                b.append("<ul>\n");
                for (JsonObject a : articles)
                    if (s(a, "typeid").equals(typeid)) b.append(link("{host}/article/detail.html?id=" + s(a, "id"), s(a, "title")));
                return html(s(data, "appname"), b.append("</ul>\n").toString());
            }
            case "/page/navigation.html":
            case "/page/mine.html": {
                JsonObject o = data.getAsJsonObject(path.contains("mine") ? "mine" : "navigation");
                b.append("<p>").append(esc(s(o, "text"))).append("</p>\n<ul>\n").append(APP_LINKS);
                if (path.contains("mine")) b.append(link("{host}/user/setinfo.php?func_name=save_userinfo()&func_text=保存", "完善资料"))
                    .append(link("{host}/user/policy.html", "用户协议"));
                return html(s(o, "title"), b.append("</ul>\n").toString());
            }
            case "/page/tangguo.html":
                b.append("<p><a href=\"{host}/page/tangguo_tip.html\">").append(esc(s(t, "remark"))).append("</a></p>\n<ul>\n");
                for (JsonObject sw : sweets) b.append(link("{host}/tangguo/detail.html?id=" + s(sw, "id"), s(sw, "name")));
                return html(s(t, "title"), b.append("</ul>\n").toString());
            case "/page/tangguo_tip.html":
                for (JsonElement e : t.getAsJsonArray("tip")) b.append("<p>").append(esc(e.getAsString())).append("</p>\n");
                return html(s(t, "remark"), b.toString());
            case "/article/detail.html":
            case "/article/share.html": {
                JsonObject a = findArticle(g(p, "id"));
                if (a == null) return null;
                b.append("<p>").append(esc(s(a, "author"))).append(" ").append(esc(s(a, "createtime"))).append("</p>\n");
                for (String pic : pics(a)) b.append("<img src=\"").append(pic).append("\" width=\"96\">\n");
                b.append("<p>").append(esc(s(a, "content"))).append("</p>\n");
                if (path.contains("share")) b.append("<p>").append(esc(s(data, "share_remark"))).append("</p>\n<p><a href=\"{host}/article/detail.html?id=")
                    .append(s(a, "id")).append("\">阅读全文</a></p>\n");
                return html(s(a, "title"), b.toString());
            }
            case "/tangguo/detail.html": {
                JsonObject sw = null;
                for (JsonObject x : sweets) if (s(x, "id").equals(g(p, "id"))) sw = x;
                if (sw == null) return null;
                b.append("<p>").append(esc(s(sw, "datetime"))).append(" ★").append(esc(s(sw, "stars"))).append("</p>\n<p>")
                    .append(esc(s(sw, "introduce"))).append("</p>\n<ul>\n");
                for (JsonElement c : sw.getAsJsonArray("community"))
                    b.append(link(esc(s(c.getAsJsonObject(), "url")), s(c.getAsJsonObject(), "name")));
                return html(s(sw, "name"), b.append("</ul>\n").toString());
            }
            case "/user/setinfo.php":
                return html("完善资料", "<form id=\"f\" onsubmit=\"save_userinfo();return false;\">\n"
                    + "<p>昵称 <input name=\"nickname\"></p>\n<p>邮箱 <input name=\"email\"></p>\n<p>钱包 <input name=\"wallet\"></p>\n"
                    + "<button type=\"submit\">保存</button></form>\n<p id=\"msg\"></p>\n"
                    + "<script>function save_userinfo(){document.getElementById('msg').textContent='已保存';return '1';}</script>\n");
            default:
                return null;
        }
    }
}
