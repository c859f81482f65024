/*
 * Stands in for the app's own server: news items and what sharing one sends (share).
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

class NewsApi {

    static void register(StandInServer server) {
        Map<String, Map<String, String>> news = new LinkedHashMap<>();
        news(news, "1", "志愿填报时间公布", "各省志愿填报在成绩公布后陆续开始，请留意本省安排。");
        news(news, "2", "强基计划报名开始", "报名需在高校招生网站完成，截止前可修改。");
        // type "news" and newsid: that item's title, content, image and page url
        server.api("share", request -> {
            Map<String, String> item = "news".equals(request.params.get("type")) ? news.get(request.params.get("newsid")) : null;
            if (item == null) {
                return StandInServer.fail("1", "新闻不存在");
            }
            Map<String, Object> reply = StandInServer.ok();
            reply.put("newsParam", item);
            return reply;
        });
    }

    private static void news(Map<String, Map<String, String>> news, String id, String title, String content) {
        Map<String, String> item = new LinkedHashMap<>();
        item.put("title", title);
        item.put("content", content);
        item.put("image", "http://app-server.example/jinzhao/images/news" + id + ".png");
        item.put("url", "http://app-server.example/jinzhao/page/news.html?newsid=" + id);
        news.put(id, item);
    }
}
