/*
 * Scrapes search, category and detail pages with jsoup on background threads and reports each
 * outcome to a caller's Handler. Every fetch method starts its own Thread, sends a browser
 * User-Agent, parses the page into Spoken or SpokenType beans appended to the caller's list, and
 * then sends one Message whose arg1 is the result: 1 for parsed, 0 for search pages without the
 * expected table, 2 for an IOException. The list is filled on the worker thread and is never
 * cleared here, so callers should read it only after the message arrives and clear it themselves
 * between requests. getTypeData supplies the escaped category value that getDetailData puts into
 * its query string.
 */
package com.selvobex.tools;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selvobex.bean.Spoken;
import com.selvobex.bean.SpokenType;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 通用工具类
 */
public class JsonUtil {
    public static String TAG = "JsonUtil";

    /**
     * @return UUID随机字符串
     */
    public static String uuid() {
        // Removing the four hyphens from the 36-character canonical UUID text leaves 32 lowercase
        // hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * 判断是否是数字
     */
    private static boolean isNum(String str) {
        // True only when BigDecimal can parse the whole string, so "-2", "3.50" and "1e3" pass
        // while "", " 7" and "1,000" fail; any exception, including the one for null, leaves the
        // result false.
        boolean isNumber = false;
        try {
            new BigDecimal(str);
            isNumber = true;
        } catch (Exception e) {
        }
        return isNumber;
    }

    /**
     * 获取搜索结果
     *
     * @param urlPath 链接地址
     */
    public static void getSearchData(String urlPath, final List<Spoken> list, final Handler handler) {
        // Runs on a new thread because Jsoup's get() blocks on the network, which Android does not
        // allow on the main thread; results come back only through the Handler and the shared
        // list.
        new Thread(new Runnable() {
            @Override
            // jsoup解析
            public void run() {
                // 创建message
                Message msg = new Message();
                // The single Message carries nothing but arg1; the parsed data travels in the
                // list, which is complete before the message is sent.
                try {
                    // 获取响应资源
                    Connection conn = Jsoup.connect(urlPath);
                    // 设置UA头
                    conn.header("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36");
                    // 获取Document对象
                    Document doc = conn.get();
                    // 取出<table>标签
                    Elements tables = doc.select("table[cellpadding=8]");
                    // No table with cellpadding=8 means the page has no results in the expected
                    // layout; this is reported as arg1 0 with the list untouched.
                    if (tables == null || tables.size() < 1) {
                        // 获取失败
                        msg.arg1 = 0;
                        // 发送
                        handler.sendMessage(msg);
                    } else {
                        // Each matching table yields one Spoken built from its first row only, so
                        // later rows in the same table are ignored.
                        for (Element ele : tables) {
                            Elements trs = ele.getElementsByTag("tr");
                            Element tr = trs.first();
                            Elements tds = tr.getElementsByTag("td");
                            // td为实体，实体里面有title,description,imgPath
                            Spoken spoken = new Spoken();
                            // Cells fill the bean in order: a cell with a <strong> sets the title
                            // and any other non-empty cell sets the description, so when several
                            // cells have text the last one wins.
                            for (Element temp : tds) {
                                Element element = temp.getElementsByTag("strong").first();
                                if (null != element) {
                                    String title = element.text();
                                    spoken.setTitle(title);
                                }else {
                                    if (!TextUtils.isEmpty(temp.text())) {
                                        spoken.setDescription(temp.text());
                                    }
                                }
                                // The image is checked separately from the title/description
                                // choice, so the same cell may supply both a title and an image.
                                Element element1 = temp.getElementsByTag("img").first();
                                if (null != element1) {
                                    String imgPath = element1.attr("src");
                                    spoken.setImgPath("https:" + imgPath);
                                }
                            }
                            // The Spoken is added even if no cell matched, so a table can
                            // contribute a bean with nothing set.
                            list.add(spoken);
                        }
                        msg.arg1 = 1;
                        // 发送消息
                        handler.sendMessage(msg);
                    }
                } catch (IOException e) {
                    // get() is the only call here that throws IOException and it runs before any
                    // Spoken is added, so the list is unchanged when arg1 is 2.
                    msg.arg1 = 2;
                    // 发送消息
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 获取搜索结果
     *
     * @param urlPath 链接地址
     */
    public static void getSearchData2(String urlPath, final List<Spoken> list, final Handler handler) {
        // Same thread, User-Agent and arg1 codes as getSearchData, but reads one table with class
        // sign laid out as one Spoken per row.
        new Thread(new Runnable() {
            @Override
            // jsoup解析
            public void run() {
                // 创建message
                Message msg = new Message();
                try {
                    // 获取响应资源
                    Connection conn = Jsoup.connect(urlPath);
                    // 设置UA头
                    conn.header("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36");
                    // 获取Document对象
                    Document doc = conn.get();
                    // 取出<table>标签
                    Element table = doc.select("table.sign").first();
                    // Only the first table.sign is used; without one the result is arg1 0.
                    if (table == null) {
                        msg.arg1 = 0;
                        handler.sendMessage(msg);
                    } else {
                        Elements trs = table.getElementsByTag("tr");
                        if (trs == null || trs.size() < 0) {
                            // 获取失败
                            msg.arg1 = 0;
                            // 发送
                            handler.sendMessage(msg);
                        } else {
                            // Rows carrying class h are header rows and are skipped; every other
                            // row adds one Spoken, even one with no cells.
                            for (Element tr : trs) {
                                //移除第一行表头
                                if (!tr.hasClass("h")) {
                                    Spoken spoken = new Spoken();
                                    Elements tds = tr.getElementsByTag("td");
                                    // Cells are told apart by class: t gives the title and i gives
                                    // the image, while any other cell overwrites the description,
                                    // so with two unclassed cells the later one's text is kept.
                                    for (Element temp : tds) {
                                        if (temp.hasClass("t")) {
                                            spoken.setTitle(temp.text());
                                        } else if (temp.hasClass("i")) {
                                            Element element1 = temp.getElementsByTag("img").first();
                                            if (null != element1) {
                                                String imgPath = element1.attr("src");
                                                // The src is appended to a fixed host prefix, so a
                                                // path like /pic/1.gif becomes that host followed by
                                                // /pic/1.gif; a cell without an <img> leaves the
                                                // image unset.
                                                spoken.setImgPath("http://shouyu.z12345.com" + imgPath);
                                            }
                                        } else {
                                            spoken.setDescription(temp.text());
                                        }
                                    }
                                    list.add(spoken);
                                }
                            }
                            // Sent as 1 even when only the header row existed and the list gained
                            // nothing.
                            msg.arg1 = 1;
                            // 发送消息
                            handler.sendMessage(msg);
                        }
                    }
                } catch (IOException e) {
                    // As in getSearchData, only the page fetch throws IOException, so no rows were
                    // added before arg1 2 is sent.
                    msg.arg1 = 2;
                    // 发送消息
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 获取词典分类
     *
     * @param urlPath 链接地址
     */
    public static void getTypeData(String urlPath, final List<SpokenType> list, final Handler handler) {
        // One SpokenType is built per "名称 (数量)" <a> on the page, using the same arg1 codes as
        // the search methods.
        new Thread(new Runnable() {
            @Override
            // jsoup解析
            public void run() {
                // 创建message
                Message msg = new Message();
                // jsoup解析
                // 获取响应
                Connection conn = Jsoup.connect(urlPath);

                // 设置UA头
                conn.header("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36");
                // The connection is built before the try because neither connect nor header
                // declares IOException; only get() inside the try does.
                try {
                    // 获取document对象
                    Document doc = conn.get();
                    // 获取所有<a>标签
                    Elements as = doc.getElementsByTag("a");
                    if (as == null || as.size() < 0) {
                        // 获取失败
                        msg.arg1 = 0;
                        handler.sendMessage(msg);
                    } else {
                        // Every <a> on the page is examined, so category links are picked out by
                        // the shape of their text rather than by where they sit.
                        for (Element a : as) {
                            String t = a.text();
                            // 导航等不是"名称 (数量)"的链接不是分类，跳过
                            if (!t.matches("\\S+ \\([^() ]+\\).*")) {
                                continue;
                            }
                            // 提取词典分类title
                            String t1 = t.split(" ")[0];
                            // 提取词典分类词汇数量
                            String t2 = t.split(" ")[1].split("\\(")[1].split("\\)")[0];
                            // 把两者封装成类,分别作为词典分类名和词汇数量
                            SpokenType spType = new SpokenType();
                            // The regex guarantees a space followed by a parenthesised token, so
                            // both splits above find their pieces: "动物 (120)" gives title 动物 and
                            // count 120, and text after the closing parenthesis is dropped; the
                            // count is kept as a string.
                            spType.setTitle(t1);
                            spType.setNum(t2);
                            // e stays empty for any title not in the chain below, and that empty
                            // value is still stored and the category still added.
                            String e = "";
                            // 耻辱性的if.ElseIf
                            if (t1.equals("字母")) {
                                e = "%D7%D6%C4%B8";
                            } else if (t1.equals("称谓")) {
                                e = "%B3%C6%CE%BD";
                            } else if (t1.equals("职业")) {
                                e = "%D6%B0%D2%B5";
                            } else if (t1.equals("职务")) {
                                e = "%D6%B0%CE%F1";
                            } else if (t1.equals("其他")) {
                                e = "%C6%E4%CB%FB";
                            } else if (t1.equals("姓氏")) {
                                e = "%D0%D5%CA%CF";
                            } else if (t1.equals("衣物")) {
                                e = "%D2%C2%CE%EF";
                            } else if (t1.equals("食品")) {
                                e = "%CA%B3%C6%B7";
                            } else if (t1.equals("日用品")) {
                                e = "%C8%D5%D3%C3%C6%B7";
                            } else if (t1.equals("时间")) {
                                e = "%CA%B1%BC%E4";
                            } else if (t1.equals("空间")) {
                                e = "%BF%D5%BC%E4";
                            } else if (t1.equals("事物的特性")) {
                                e = "%CA%C2%CE%EF%B5%C4%CC%D8%D0%D4";
                            } else if (t1.equals("事物的动作")) {
                                e = "%CA%C2%CE%EF%B5%C4%B6%AF%D7%F7";
                            } else if (t1.equals("工作")) {
                                e = "%B9%A4%D7%F7";
                            } else if (t1.equals("生活")) {
                                e = "%C9%FA%BB%EE";
                            } else if (t1.equals("社交")) {
                                e = "%C9%E7%BD%BB";
                            } else if (t1.equals("哲学")) {
                                e = "%D5%DC%D1%A7";
                            } else if (t1.equals("心理")) {
                                e = "%D0%C4%C0%ED";
                            } else if (t1.equals("党政机关")) {
                                e = "%B5%B3%D5%FE%BB%FA%B9%D8";
                            } else if (t1.equals("政治活动")) {
                                e = "%D5%FE%D6%CE%BB%EE%B6%AF";
                            } else if (t1.equals("行政管理")) {
                                e = "%D0%D0%D5%FE%B9%DC%C0%ED";
                            } else if (t1.equals("法律")) {
                                e = "%B7%A8%C2%C9";
                            } else if (t1.equals("国防公安")) {
                                e = "%B9%FA%B7%C0%B9%AB%B0%B2";
                            } else if (t1.equals("部队编制")) {
                                e = "%B2%BF%B6%D3%B1%E0%D6%C6";
                            } else if (t1.equals("武器装备")) {
                                e = "%CE%E4%C6%F7%D7%B0%B1%B8";
                            } else if (t1.equals("民族")) {
                                e = "%C3%F1%D7%E5";
                            } else if (t1.equals("宗教")) {
                                e = "%D7%DA%BD%CC";
                            } else if (t1.equals("历史")) {
                                e = "%C0%FA%CA%B7";
                            } else if (t1.equals("财政贸易")) {
                                e = "%B2%C6%D5%FE%C3%B3%D2%D7";
                            } else if (t1.equals("工业建筑")) {
                                e = "%B9%A4%D2%B5%BD%A8%D6%FE";
                            } else if (t1.equals("交通邮电")) {
                                e = "%BD%BB%CD%A8%D3%CA%B5%E7";
                            } else if (t1.equals("农牧副渔")) {
                                e = "%C5%A9%C4%C1%B8%B1%D3%E6";
                            } else if (t1.equals("文化")) {
                                e = "%CE%C4%BB%AF";
                            } else if (t1.equals("教育")) {
                                e = "%BD%CC%D3%FD";
                            } else if (t1.equals("体育")) {
                                e = "%CC%E5%D3%FD";
                            } else if (t1.equals("卫生")) {
                                e = "%CE%C0%C9%FA";
                            } else if (t1.equals("科学")) {
                                e = "%BF%C6%D1%A7";
                            } else if (t1.equals("数学")) {
                                e = "%CA%FD%D1%A7";
                            } else if (t1.equals("物理")) {
                                e = "%CE%EF%C0%ED";
                            } else if (t1.equals("化学")) {
                                e = "%BB%AF%D1%A7";
                            } else if (t1.equals("生物")) {
                                e = "%C9%FA%CE%EF";
                            } else if (t1.equals("数目")) {
                                e = "%CA%FD%C4%BF";
                            } else if (t1.equals("数量词")) {
                                e = "%CA%FD%C1%BF%B4%CA";
                            } else if (t1.equals("天体气象")) {
                                e = "%CC%EC%CC%E5%C6%F8%CF%F3";
                            } else if (t1.equals("地理地质")) {
                                e = "%B5%D8%C0%ED%B5%D8%D6%CA";
                            } else if (t1.equals("矿物")) {
                                e = "%BF%F3%CE%EF";
                            } else if (t1.equals("行政区划")) {
                                e = "%D0%D0%D5%FE%C7%F8%BB%AE";
                            } else if (t1.equals("洲洋国家名称")) {
                                e = "%D6%DE%D1%F3%B9%FA%BC%D2%C3%FB%B3%C6";
                            } else if (t1.equals("动物")) {
                                e = "%B6%AF%CE%EF";
                            } else if (t1.equals("植物")) {
                                e = "%D6%B2%CE%EF";
                            } else if (t1.equals("人品德才")) {
                                e = "%C8%CB%C6%B7%B5%C2%B2%C5";
                            } else if (t1.equals("性质性能")) {
                                e = "%D0%D4%D6%CA%D0%D4%C4%DC";
                            } else if (t1.equals("事情事态")) {
                                e = "%CA%C2%C7%E9%CA%C2%CC%AC";
                            } else if (t1.equals("成语虚词")) {
                                e = "%B3%C9%D3%EF%D0%E9%B4%CA";
                            } else if (t1.equals("补充")) {
                                e = "%B2%B9%B3%E4";
                            }
                            // 设置URL编码用于下一页的请求
                            spType.setUtf8title(e);
                            // 添加到List
                            list.add(spType);
                        }
                        // Reached after every anchor was scanned; arg1 is 1 even when no anchor
                        // matched the pattern.
                        msg.arg1 = 1;
                        handler.sendMessage(msg);
                    }
                } catch (IOException e) {
                    // The fetch is the only source of IOException, so on arg1 2 no categories were
                    // added.
                    msg.arg1 = 2;
                    handler.sendMessage(msg);
                }
            }
        })
                // 开启线程
                .start();
    }

    /**
     * 获取id为cy的<div>中的详情内容
     *
     * @param utf8title   分类名的URL编码
     * @param currentPage 页码
     */
    public static void getDetailData(final String utf8title, final int currentPage, final List<Spoken> list, final Handler handler) {
        // utf8title is inserted verbatim into the URL, so it must already be percent-escaped, as
        // getTypeData provides; a currentPage of 3 ends the URL with &p=3.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 主线程传过来的分类名URL编码,需要拼接成url
                // 创建Message对象,给arg1设置结果后发回主线程
                Message msg = new Message();
                // 拼接
                String url = "http://www.xkrjy.com/show.php?w=" + utf8title + "&p=" + currentPage;
                // 利用url获取连接
                Connection conn = Jsoup.connect(url);
                // 设置UA头
                conn.header("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36");
                try {
                    // 获取document对象
                    Document doc = conn.get();
                    // 获取所有div标签
                    Elements divs = doc.getElementsByTag("div");
                    // Every <div> is scanned and each one whose id is cy adds one Spoken, so a
                    // page with no such div still reports 1 with nothing added.
                    for (Element div : divs) {
                        if (div.id().equals("cy")) {
                            Element box = div.getElementsByClass("box1").first();
                            String title = box.getElementsByTag("p").first().getElementsByTag("a").first().text();
                            // The description is box1's full text with as many leading characters
                            // cut off as the title has, then trimmed: box text "hello  wave hand"
                            // with title "hello" (5 characters) gives "wave hand". This relies on
                            // the box text starting with the title.
                            int len = title.length();
                            String description = box.text().substring(len).trim();
                            // The image comes from the first <img> in box2 of the same cy div, not
                            // from box1.
                            String temp = div.getElementsByClass("box2").first().getElementsByTag("img").first().attr("src");
                            // 获取到的是相对路径,需要加上一个前缀
                            String imgPath = "http://www.xkrjy.com/" + temp;
                            // 封装到javabean中
                            Spoken spDetail = new Spoken();
                            spDetail.setTitle(title);
                            spDetail.setDescription(description);
                            spDetail.setImgPath(imgPath);
                            // 添加到List中
                            list.add(spDetail);
                        }
                    }
                    msg.arg1 = 1;
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    // 获取失败
                    msg.arg1 = 2;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }
}
