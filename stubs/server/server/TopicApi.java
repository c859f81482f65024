/*
 * Stands in for the app's own server: topics and their blogs, following a topic, posting a blog,
 * a blog's detail, and the image upload (the images are served back at /images/NAME).
 */
package server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class TopicApi {

    private static final int PAGE_SIZE = 10;

    private final Map<String, Map<String, String>> topics = new LinkedHashMap<>();
    private final Map<String, Set<String>> followers = new LinkedHashMap<>();
    /** Newest first. */
    private final List<Map<String, String>> blogs = new ArrayList<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    static void register(StandInServer server) {
        TopicApi api = new TopicApi();
        api.topic("1", "志愿填报经验交流");
        api.topic("2", "大学生活");
        String[] names = {"小林", "阿杰", "王同学"};
        String[] texts = {"先看位次再看分数，冲稳保要拉开。", "专业比学校更重要吗？", "提前批一定要看清体检要求。", "平行志愿里调剂要不要勾？"};
        for (int i = 0; i < 12; i++) {
            api.blog("1", names[i % 3], texts[i % 4] + "（" + (i + 1) + "）", "");
        }
        api.blog("2", "阿杰", "宿舍四个人，第一周就熟了。", "");

        server.api("showblog", request -> {
            String topicid = request.params.get("topicid");
            if (!api.topics.containsKey(topicid)) {
                return StandInServer.fail("1", "话题不存在");
            }
            List<Map<String, String>> topicList = new ArrayList<>();
            for (Map<String, String> topic : api.topics.values()) {
                Map<String, String> item = new LinkedHashMap<>(topic);
                item.put("attentioned", request.user != null && api.followers.get(topic.get("id")).contains(request.user.get("id")) ? "1" : "0");
                topicList.add(item);
            }
            List<Map<String, String>> ofTopic = new ArrayList<>();
            for (Map<String, String> blog : api.blogs) {
                if (topicid.equals(blog.get("topicid"))) {
                    ofTopic.add(blog);
                }
            }
            int from = Math.max(0, (parsePage(request.params.get("page")) - 1) * PAGE_SIZE);
            Map<String, Object> reply = StandInServer.ok();
            reply.put("topicList", topicList);
            reply.put("blogList", ofTopic.subList(Math.min(from, ofTopic.size()), Math.min(from + PAGE_SIZE, ofTopic.size())));
            return reply;
        });
        // Follows the topic, or stops following it: status "1" while followed, "0" when not.
        server.api("topicAttention", request -> {
            Set<String> ids = api.followers.get(request.params.get("topicid"));
            if (request.user == null) {
                return StandInServer.fail("1", "请先登录");
            }
            if (ids == null) {
                return StandInServer.fail("2", "话题不存在");
            }
            String id = request.user.get("id");
            boolean follows = !ids.remove(id);
            if (follows) {
                ids.add(id);
            }
            Map<String, Object> reply = StandInServer.ok();
            reply.put("status", follows ? "1" : "0");
            return reply;
        });
        // The topics the user follows.
        server.api("myattention", request -> {
            if (request.user == null) {
                return StandInServer.fail("1", "请先登录");
            }
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> topic : api.topics.values()) {
                if (api.followers.get(topic.get("id")).contains(request.user.get("id"))) {
                    list.add(topic);
                }
            }
            Map<String, Object> reply = StandInServer.ok();
            reply.put("list", list);
            return reply;
        });
        server.api("publish", request -> {
            String topicid = request.params.get("topicid");
            String content = request.params.getOrDefault("content", "");
            String images = request.params.getOrDefault("images", "");
            if (request.user == null) {
                return StandInServer.fail("1", "请先登录");
            }
            if (content.trim().isEmpty() && images.isEmpty()) {
                return StandInServer.fail("2", "内容不能为空");
            }
            if (content.length() > 255) {
                return StandInServer.fail("3", "内容不能超过255字");
            }
            if (topicid != null && !api.topics.containsKey(topicid)) {
                return StandInServer.fail("4", "话题不存在");
            }
            String name = request.user.getOrDefault("name", request.user.getOrDefault("tel", "学耕网用户"));
            Map<String, String> blog = api.blog(topicid, name, content, images);
            if (request.params.containsKey("collegeid")) {
                blog.put("collegeid", request.params.get("collegeid"));
            }
            Map<String, Object> reply = StandInServer.ok();
            reply.put("blogid", blog.get("blogid"));
            return reply;
        });
        server.api("blogdetail", request -> {
            for (Map<String, String> blog : api.blogs) {
                if (blog.get("blogid").equals(request.params.get("blogid"))) {
                    Map<String, Object> reply = StandInServer.ok();
                    reply.put("blog", blog);
                    return reply;
                }
            }
            return StandInServer.fail("1", "帖子不存在");
        });
        server.api("uploadImage", request -> {
            byte[] image = request.files.get("file");
            if (request.user == null) {
                return StandInServer.fail("1", "请先登录");
            }
            if (image == null || image.length == 0) {
                return StandInServer.fail("2", "没有收到图片");
            }
            String name = (api.images.size() + 1) + ".jpg";
            api.images.put(name, image);
            Map<String, Object> reply = StandInServer.ok();
            // The address the app is pointed at (set by start()), where raw() serves the image back.
            reply.put("url", System.getProperty("server") + "/images/" + name);
            return reply;
        });
        server.raw("/images/", api.images::get);
    }

    private void topic(String id, String title) {
        Map<String, String> topic = new LinkedHashMap<>();
        topic.put("id", id);
        topic.put("title", title);
        topic.put("image", "");
        topics.put(id, topic);
        followers.put(id, new HashSet<>());
    }

    private Map<String, String> blog(String topicid, String name, String content, String images) {
        Map<String, String> blog = new LinkedHashMap<>();
        blog.put("blogid", String.valueOf(blogs.size() + 1));
        blog.put("topicid", topicid);
        blog.put("name", name);
        blog.put("content", content);
        blog.put("images", images);
        blogs.add(0, blog);
        return blog;
    }

    private static int parsePage(String page) {
        try {
            return Integer.parseInt(page);
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
