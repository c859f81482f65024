/*
 * Stands in for the app's own server: volunteer evaluation. The quick will list from seed
 * colleges, the expert orders (paid packages or coupons) with the student's info, questionnaire
 * and colleges, the messages to the expert, and resetting a planned order.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class EvaluateApi {

    /** Seed colleges: name, then the lowest admitted score and rank of 文科, then of 理科. */
    private static final Object[][] COLLEGES = {
            {"北京大学", 680, 100, 690, 150},
            {"武汉大学", 640, 1800, 650, 2500},
            {"四川大学", 620, 3500, 630, 5200},
            {"深圳大学", 590, 8000, 600, 11000},
            {"湖北大学", 560, 15000, 560, 22000},
            {"成都大学", 520, 30000, 510, 45000},
    };
    /** The packages' prices, in fen. */
    private static final List<String> PACKAGES = List.of("380000", "580000", "880000");
    private static final int PAGE_SIZE = 10;
    private static final Map<StandInServer, EvaluateApi> APIS = new WeakHashMap<>();

    /** Orders by id: id, user, price, status, and what the student has sent for it. */
    public final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    /** Messages to the experts, oldest first: user, orderid, content, create_time. */
    public final List<Map<String, String>> messages = new ArrayList<>();
    /** Coupon codes that stand for a paid order; the server issues none of its own. */
    public final Set<String> coupons = new HashSet<>();

    public static EvaluateApi of(StandInServer server) {
        return APIS.get(server);
    }

    static void register(StandInServer server) {
        EvaluateApi api = new EvaluateApi();
        APIS.put(server, api);
        server.api("getEvaluateCount", request -> {
            Map<String, Object> reply = StandInServer.ok();
            reply.put("count", request.user == null ? 0 : Integer.parseInt(request.user.getOrDefault("evaluate_count", "0")));
            return reply;
        });
        server.api("willList", api::willList);
        server.api("payOrder", request -> {
            if (request.user == null) {
                return StandInServer.fail("1", "请先登录");
            }
            String price = request.params.get("price");
            if (!PACKAGES.contains(price)) {
                return StandInServer.fail("2", "没有该套餐");
            }
            Map<String, String> order = api.newOrder(request.user.get("id"), price);
            Map<String, Object> reply = StandInServer.ok();
            reply.put("out_trade_id", order.get("id"));
            reply.put("orderInfo", "out_trade_no=" + order.get("id") + "&total_amount=" + Integer.parseInt(price) / 100 + ".00&subject=专家填报");
            return reply;
        });
        server.api("coupon", request -> {
            if (request.user == null) {
                return StandInServer.fail("1", "请先登录");
            }
            if (!api.coupons.remove(request.params.get("code"))) {
                return StandInServer.fail("2", "优惠码无效");
            }
            Map<String, Object> reply = StandInServer.ok();
            reply.put("orderid", api.newOrder(request.user.get("id"), "0").get("id"));
            return reply;
        });
        server.api("submitInfo", request -> api.store(request, "name count rank type", "exam_no email tel"));
        server.api("questionnaire", request -> api.store(request, "", "is_pro is_advance is_extraexam is_plan body wantedcity"
                + " adv_subject st_intention pra_intention st_special st_hobby prajob fa_bg remark"));
        server.api("submitCollege", api::submitCollege);
        server.api("qu_msglist", api::messageList);
        server.api("ask", request -> {
            Map<String, String> order = api.order(request);
            String content = request.params.get("content");
            if (order == null) {
                return StandInServer.fail("1", "订单不存在");
            }
            if (AccountApi.isEmpty(content)) {
                return StandInServer.fail("2", "留言内容不能为空");
            }
            api.messages.add(Map.of("user", order.get("user"), "orderid", order.get("id"), "content", content, "create_time", now()));
            return StandInServer.ok();
        });
        server.api("resetOrder", request -> {
            Map<String, String> order = api.order(request);
            if (order == null) {
                return StandInServer.fail("1", "订单不存在");
            }
            if (!"4".equals(order.get("status"))) {
                return StandInServer.fail("2", "当前订单不能重新规划");
            }
            order.put("reset_reason", request.params.get("reason"));
            order.put("status", "1");
            order.put("update_time", now());
            return StandInServer.ok();
        });
    }

    /** A new order of this user; it has no status until its colleges are sent. */
    public Map<String, String> newOrder(String user, String price) {
        Map<String, String> order = new HashMap<>();
        order.put("id", "XG" + (10001 + orders.size()));
        order.put("user", user);
        order.put("price", price);
        order.put("status", "");
        orders.put(order.get("id"), order);
        return order;
    }

    /** The order of the request's orderid when it is the requesting user's, else null. */
    private Map<String, String> order(StandInServer.Request request) {
        Map<String, String> order = orders.get(request.params.get("orderid"));
        return order != null && request.user != null && order.get("user").equals(request.user.get("id")) ? order : null;
    }

    /** Stores the request's fields (space-separated) on its order, once the required ones are there. */
    private Map<String, Object> store(StandInServer.Request request, String required, String optional) {
        Map<String, String> order = order(request);
        if (order == null) {
            return StandInServer.fail("1", "订单不存在");
        }
        for (String field : required.split(" ")) {
            if (!field.isEmpty() && AccountApi.isEmpty(request.params.get(field))) {
                return StandInServer.fail("2", "请填写完整信息");
            }
        }
        for (String field : (required + " " + optional).trim().split(" ")) {
            if (request.params.containsKey(field)) {
                order.put(field, request.params.get(field));
            }
        }
        return StandInServer.ok();
    }

    /** The seed colleges whose lowest score and rank of the type the student's score and rank reach. */
    private Map<String, Object> willList(StandInServer.Request request) {
        if (request.user == null) {
            return StandInServer.fail("1", "请先登录");
        }
        int column = "文科".equals(request.params.get("type")) ? 1 : "理科".equals(request.params.get("type")) ? 3 : 0;
        int count, rank;
        try {
            count = Integer.parseInt(request.params.get("count"));
            rank = Integer.parseInt(request.params.get("rank"));
        } catch (NumberFormatException e) {
            return StandInServer.fail("2", "分数和排名须为数字");
        }
        if (column == 0) {
            return StandInServer.fail("3", "请选择文科或理科");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] college : COLLEGES) {
            if (count >= (int) college[column] && rank <= (int) college[column + 1]) {
                list.add(Map.of("name", college[0], "score", college[column], "rank", college[column + 1]));
            }
        }
        request.user.put("evaluate_count", String.valueOf(Integer.parseInt(request.user.getOrDefault("evaluate_count", "0")) + 1));
        Map<String, Object> reply = StandInServer.ok();
        reply.put("list", list);
        return reply;
    }

    /** collegeList: a JSON list of one-entry maps, college name to its majors, in the student's order. */
    private Map<String, Object> submitCollege(StandInServer.Request request) {
        Map<String, String> order = order(request);
        if (order == null) {
            return StandInServer.fail("1", "订单不存在");
        }
        List<Map<String, List<String>>> colleges;
        try {
            colleges = new Gson().fromJson(request.params.get("collegeList"), new TypeToken<List<Map<String, List<String>>>>() {
            }.getType());
        } catch (JsonParseException e) {
            colleges = null;
        }
        if (colleges == null || colleges.isEmpty() || colleges.size() > 7) {
            return StandInServer.fail("2", "请填写1至7所高校");
        }
        Set<String> names = new HashSet<>();
        for (Map<String, List<String>> college : colleges) {
            if (college.size() != 1 || !names.addAll(college.keySet())) {
                return StandInServer.fail("3", "每个志愿须是一所不同的高校");
            }
        }
        order.put("colleges", new Gson().toJson(colleges));
        order.put("status", "0");
        order.put("update_time", now());
        order.put("notice", "志愿已提交，专家将在3个工作日内完成规划，请留意留言");
        Map<String, Object> reply = StandInServer.ok();
        for (String field : new String[]{"status", "update_time", "notice"}) {
            reply.put(field, order.get(field));
        }
        return reply;
    }

    /** A page of the user's messages, newest first. */
    private Map<String, Object> messageList(StandInServer.Request request) {
        if (request.user == null) {
            return StandInServer.fail("1", "请先登录");
        }
        int page;
        try {
            page = Math.max(1, Integer.parseInt(request.params.get("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        List<Map<String, String>> mine = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).get("user").equals(request.user.get("id"))) {
                mine.add(messages.get(i));
            }
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            list.add(Map.of("content", mine.get(i).get("content"), "create_time", mine.get(i).get("create_time")));
        }
        Map<String, Object> reply = StandInServer.ok();
        reply.put("list", list);
        return reply;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
