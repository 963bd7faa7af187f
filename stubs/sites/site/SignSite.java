/*
 * Stand-in for the sign-language sites the app reads (www.app-server.example, www.xkrjy.com,
 * shouyu.51240.com, shouyu.z12345.com), used by the tests and the start command; not part of
 * the app. Every page and image is made from signs.txt beside this file.
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * 手语网站替身: 80 端口 http, 443 端口 https, 只监听 127.0.0.1
 */
public class SignSite {
    private static final Pattern SHOW = Pattern.compile("w=([^&]*)&p=(\\d{1,9})");
    private static final Pattern SEARCH = Pattern.compile("/(.*)__shouyus/");
    private static final Pattern SEARCH2 = Pattern.compile("/1-(.*)\\.html");
    private static final Pattern IMG = Pattern.compile("/img/(\\d{1,9})\\.png");

    /** 每个手语: 分类, 名称, 说明; 编号为行号(从1起) */
    private static final List<String[]> SIGNS = new ArrayList<>();

    /**
     * 启动替身, 每个 JVM 只启动一次(可能有多个类加载器, 所以用系统属性标记)
     */
    public static synchronized void start() {
        if ("true".equals(System.getProperty("site.started"))) {
            return;
        }
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(SignSite.class.getResourceAsStream("signs.txt"), "UTF-8"));
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.isEmpty()) {
                    SIGNS.add(line.split("\t", 3));
                }
            }
            in.close();
            char[] pw = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            KeyStore ks = KeyStore.getInstance("JKS");
            try (InputStream f = new FileInputStream(System.getProperty("site.keystore"))) {
                ks.load(f, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "site");
                t.setDaemon(true);
                return t;
            });
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.createContext("/", SignSite::handle);
                s.setExecutor(pool);
                s.start();
            }
            System.setProperty("site.started", "true");
        } catch (Exception e) {
            throw new IllegalStateException("sign site not started", e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String html = null;
        byte[] png = null;
        Matcher m;
        boolean down = "true".equals(System.getProperty("site.down"));
        if (down) {
            // 503, 无内容
        } else if (path.equals("/mulu.php")) {
            html = types();
        } else if (path.equals("/show.php") && (m = SHOW.matcher(String.valueOf(ex.getRequestURI().getRawQuery()))).matches()) {
            html = show(URLDecoder.decode(m.group(1), "GBK"), Integer.parseInt(m.group(2)));
        } else if ((m = SEARCH.matcher(path)).matches()) {
            html = search(m.group(1), true);
        } else if ((m = SEARCH2.matcher(path)).matches()) {
            html = search(m.group(1), false);
        } else if ((m = IMG.matcher(path)).matches() && Integer.parseInt(m.group(1)) >= 1 && Integer.parseInt(m.group(1)) <= SIGNS.size()) {
            png = png(Integer.parseInt(m.group(1)));
        }
        byte[] out = png != null ? png : html != null ? html.getBytes("UTF-8") : null;
        ex.getResponseHeaders().set("Content-Type", png != null ? "image/png" : "text/html; charset=UTF-8");
        ex.sendResponseHeaders(down ? 503 : out != null ? 200 : 404, out != null ? out.length : -1);
        if (out != null) {
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    /** 分类目录: 一个导航链接, 然后每个分类一个 <a>, 文字为 "名称 (数量)" */
    private static String types() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String[] s : SIGNS) {
            counts.merge(s[0], 1, Integer::sum);
        }
        StringBuilder b = new StringBuilder("<p><a href=\"/\">首页</a></p><ul>");
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            b.append("<li><a>").append(e.getKey()).append(" (").append(e.getValue()).append(")</a></li>");
        }
        return page(b.append("</ul>"));
    }

    /** 分类详情第 p 页, 每页 10 个 */
    private static String show(String type, int p) {
        StringBuilder b = new StringBuilder();
        int k = 0;
        for (int i = 0; i < SIGNS.size(); i++) {
            String[] s = SIGNS.get(i);
            if (s[0].equals(type) && k++ / 10 == p - 1) {
                b.append("<div id=\"cy\"><div class=\"box1\"><p><a>").append(s[1]).append("</a></p>").append(s[2])
                        .append("</div><div class=\"box2\"><img src=\"img/").append(i + 1).append(".png\"></div></div>");
            }
        }
        return page(b);
    }

    /** 搜索: 名称出现在文字中, 或名称包含文字; first 为 shouyu.51240.com 的格式, 否则为 shouyu.z12345.com 的 */
    private static String search(String text, boolean first) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < SIGNS.size(); i++) {
            String[] s = SIGNS.get(i);
            if (text.isEmpty() || !(text.contains(s[1]) || s[1].contains(text))) {
                continue;
            }
            if (first) {
                b.append("<table cellpadding=\"8\"><tr><td><strong>").append(s[1]).append("</strong></td><td>").append(s[2])
                        .append("</td><td><img src=\"//shouyu.51240.com/img/").append(i + 1).append(".png\"></td></tr></table>");
            } else {
                b.append("<tr><td class=\"t\">").append(s[1]).append("</td><td class=\"i\"><img src=\"/img/").append(i + 1)
                        .append(".png\"></td><td>").append(s[2]).append("</td></tr>");
            }
        }
        if (!first && b.length() > 0) {
            b.insert(0, "<table class=\"sign\"><tr class=\"h\"><th>名称</th><th>图示</th><th>说明</th></tr>").append("</table>");
        }
        return page(b);
    }

    private static String page(CharSequence body) {
        return "<html><head><meta charset=\"utf-8\"><title>手语</title></head><body>" + body + "</body></html>";
    }

    /** 48x48 纯色图, 颜色由编号决定 */
    private static byte[] png(int n) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[48 * 48];
        Arrays.fill(px, Color.HSBtoRGB(n * 0.618034f % 1, 0.5f, 0.9f));
        img.setRGB(0, 0, 48, 48, px, 0, 48);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
