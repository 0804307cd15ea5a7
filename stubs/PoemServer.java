// A stand-in replacement for the app's vanished server, used by the README and by the tests.
// Every answer is computed from the data file (default stubs/poemdata.tsv.gz, relative to the
// working directory; override with -Dpoemserver.data=PATH). Gzipped UTF-8 lines, tab-separated,
// with \\ \n \t escapes:  P <id> <title> <body> <notes>   and   A <author id> <intro>.
// Form fields are read as UTF-8 from the POST body or the query string; answers are GB2312.
// Run from the repository root:  java stubs/PoemServer.java [port]   (listens on 127.0.0.1:18080)
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

public class PoemServer {

    public static final int DEFAULT_PORT = 18080;
    public static final String DATA_PROPERTY = "poemserver.data";
    public static final String DEFAULT_DATA = "stubs/poemdata.tsv.gz";
    /** Most ids a querypoem answer holds. */
    public static final int MAX_RESULTS = 600;

    private static final Charset GB2312 = Charset.forName("GB2312");

    /** A poem from the data file: [0] title, [1] body, [2] notes. */
    private static TreeMap<Long, String[]> poems;
    private static Map<String, String> authors;
    private static List<Long> poemIds;
    private static String loadedFrom;
    private static final Set<String> favorites = new LinkedHashSet<String>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("PoemServer: " + poems.size() + " poems, " + authors.size()
                + " authors from " + loadedFrom + "; listening on http://127.0.0.1:" + port + "/");
    }

    /** Loads the data, starts the server on 127.0.0.1:port and returns it (stop it with stop(0)). */
    public static HttpServer start(int port) throws IOException {
        load();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", PoemServer::handle);
        server.start();
        return server;
    }

    /** The ids addfavorites recorded and delfavorites has not removed since, in order of adding. */
    public static synchronized Set<String> favorites() {
        return Collections.unmodifiableSet(new LinkedHashSet<String>(favorites));
    }

    public static synchronized void clearFavorites() {
        favorites.clear();
    }

    /** Reads the data file once (again only if the data path property changes). */
    private static synchronized void load() throws IOException {
        String path = System.getProperty(DATA_PROPERTY, DEFAULT_DATA);
        if (path.equals(loadedFrom)) return;
        TreeMap<Long, String[]> p = new TreeMap<Long, String[]>();
        Map<String, String> a = new HashMap<String, String>();
        if (!new File(path).isFile()) throw new FileNotFoundException("PoemServer: no data file "
                + new File(path).getAbsolutePath() + " (set -D" + DATA_PROPERTY + "=PATH)");
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                new GZIPInputStream(new FileInputStream(path)), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] f = line.split("\t", -1);
                if (f[0].equals("P") && f.length >= 4) {
                    Long id = parseId(f[1]);
                    if (id == null) throw new IOException(path + ": bad poem id in: " + line);
                    p.put(id, new String[] {unescape(f[2]), unescape(f[3]),
                            f.length > 4 ? unescape(f[4]) : ""});
                } else if (f[0].equals("A") && f.length >= 3) {
                    a.put(key(f[1]), unescape(f[2]));
                } else if (!line.isEmpty()) {
                    throw new IOException(path + ": unreadable line: " + line);
                }
            }
        }
        poems = p;
        authors = a;
        poemIds = new ArrayList<Long>(p.keySet());
        loadedFrom = path;
    }

    private static String unescape(String s) {
        if (s.indexOf('\\') < 0) return s;
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                b.append(n == 'n' ? '\n' : n == 't' ? '\t' : n);
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    private static Long parseId(String s) {
        try {
            return s == null ? null : Long.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A numeric id in its plain form ("007" and "7" are one id); anything else trimmed. */
    private static String key(String s) {
        Long id = parseId(s);
        return id != null ? id.toString() : s == null ? null : s.trim();
    }

    private static void handle(HttpExchange ex) throws IOException {
        int[] status = {200};
        String text;
        try {
            String method = ex.getRequestMethod();
            if (method.equals("POST") || method.equals("GET")) {
                Map<String, String> form = new HashMap<String, String>();
                readForm(ex.getRequestURI().getRawQuery(), form);
                readForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), form);
                load();
                text = reply(ex.getRequestURI().getPath(), form, status);
            } else {
                status[0] = 405;
                text = "只接受 GET 与 POST";
            }
        } catch (IllegalArgumentException e) {
            status[0] = 400;
            text = "请求格式有误";
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            status[0] = 500;
            text = "服务器出错";
        }
        try {
            answer(ex, status[0], text);
        } finally {
            ex.close();
        }
    }

    /** The answer text for one request; status[0] is set when it is not 200. */
    private static String reply(String path, Map<String, String> form, int[] status) {
        Long id = parseId(form.get("id"));
        String[] poem = id == null ? null : poems.get(id);
        switch (path) {
            case "/getpoem":
                if (poem == null) break;
                return noBar(poem[1]) + "|" + poem[2];
            case "/getpoemwidget":
                if (id == null || poemIds.isEmpty()) break;
                // A held id answers itself; any other id picks a held one by its position.
                Long chosen = poem != null ? id : poemIds.get((int) Math.floorMod(id, (long) poemIds.size()));
                return noBar(poems.get(chosen)[1]) + "|" + chosen;
            case "/querypoem":
                return query(form.get("keyword"));
            case "/getannotation":
                if (poem == null || poem[2].trim().isEmpty()) break;
                return poem[2];
            case "/getauthorinfo":
                String intro = form.get("id") == null ? null : authors.get(key(form.get("id")));
                if (intro == null) break;
                return intro;
            case "/addfavorites":
            case "/delfavorites":
                if (poem == null) break;
                boolean add = path.equals("/addfavorites");
                synchronized (PoemServer.class) {
                    if (add) favorites.add(id.toString());
                    else favorites.remove(id.toString());
                }
                return (add ? "已收藏 " : "已取消收藏 ") + id;
            case "/getreginfo":
                // Registration stand-in: whatever it is sent, it answers unregistered.
                String regnum = form.get("regnum");
                return "注册号：" + (regnum == null ? "" : regnum.trim())
                        + "</BR>注册状态：未注册</BR>本服务器只是替代品，不办理注册。";
            default:
                status[0] = 404;
                return "无此服务：" + path;
        }
        status[0] = 404;
        return "未找到：" + (form.get("id") == null ? "缺少 id" : "id " + form.get("id"));
    }

    /** Ids of poems whose title or body holds the keyword, in id order, comma-separated. */
    private static String query(String keyword) {
        StringBuilder out = new StringBuilder();
        if (keyword == null || keyword.trim().isEmpty()) return "";
        keyword = keyword.trim();
        int n = 0;
        for (Map.Entry<Long, String[]> e : poems.entrySet()) {
            if (e.getValue()[0].contains(keyword) || e.getValue()[1].contains(keyword)) {
                if (n++ > 0) out.append(',');
                out.append(e.getKey());
                if (n == MAX_RESULTS) break;
            }
        }
        return out.toString();
    }

    /** The app splits at the first "|", so a body must not hold one. */
    private static String noBar(String body) {
        return body.replace('|', '｜');
    }

    private static void readForm(String raw, Map<String, String> form) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            form.put(name, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
            if (out.size() > 1 << 20) throw new IllegalArgumentException("request too large");
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange ex, int status, String text) throws IOException {
        CharsetEncoder enc = GB2312.newEncoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE);
        byte[] bytes;
        try {
            ByteBuffer bb = enc.encode(CharBuffer.wrap(text));
            bytes = new byte[bb.remaining()];
            bb.get(bytes);
        } catch (CharacterCodingException e) {
            bytes = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=GB2312");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
