/*
 * Stands in for the app's own server: the Mine tab (profile summary, daily sign-in, questions),
 * settings (logout, suggestions, the latest version and its installer) and points withdrawal.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MineApi {

    static void register(StandInServer server) {
        List<String> suggestions = new ArrayList<>();
        List<Map<String, String>> withdrawals = new ArrayList<>();
        server.api("personalinfo", request -> {
            if (request.user == null) {
                return StandInServer.fail("1", "请先登录");
            }
            Map<String, String> shown = new LinkedHashMap<>();
            for (String field : new String[]{"name", "headimgurl", "exam_year", "school_prov", "school_city", "school_dist", "type", "count"}) {
                shown.put(field, request.user.getOrDefault(field, ""));
            }
            for (String field : new String[]{"already_day", "score", "money"}) {
                shown.put(field, request.user.getOrDefault(field, "0"));
            }
            shown.put("exam_day", "距离高考 " + daysToExam(request.user.get("exam_year")) + " 天");
            int unread = 0;
            for (Map<String, String> question : questionsOf(server, request.user)) {
                if (!question.getOrDefault("answer", "").isEmpty() && !"1".equals(question.get("watched"))) {
                    unread++;
                }
            }
            shown.put("unwatchcount", String.valueOf(unread));
            Map<String, Object> reply = StandInServer.ok();
            reply.put("user", shown);
            return reply;
        });
        server.api("signIn", request -> {
            if (request.user == null) {
                return StandInServer.fail("1", "请先登录");
            }
            String today = LocalDate.now().toString();
            if (today.equals(request.user.get("sign_date"))) {
                return StandInServer.fail("2", "今天已经签到过了");
            }
            request.user.put("sign_date", today);
            add(request.user, "already_day", 1);
            add(request.user, "score", 5);
            return StandInServer.ok();
        });
        server.api("logout", request -> request.user == null ? StandInServer.fail("1", "请先登录") : StandInServer.ok());
        server.api("suggestion", request -> {
            if (AccountApi.isEmpty(request.params.get("content"))) {
                return StandInServer.fail("1", "输入内容不能为空");
            }
            suggestions.add(request.params.get("content"));
            return StandInServer.ok();
        });
        server.api("version", request -> {
            Map<String, Object> reply = StandInServer.ok();
            reply.put("version", server.latestVersion);
            return reply;
        });
        // The installer is a fixed short text rather than an Android package archive, so the
        // download completes but gives nothing a device could install.
        byte[] installer = "installer of the latest version".getBytes(StandardCharsets.UTF_8);
        server.raw("/jinzhaoshengxue.apk", name -> installer);
        // Reading the questions marks their answers as seen.
        server.api("myquestion", request -> {
            if (request.user == null) {
                return StandInServer.fail("1", "请先登录");
            }
            List<Map<String, String>> list = questionsOf(server, request.user);
            Map<String, Object> reply = StandInServer.ok();
            reply.put("list", new ArrayList<>(list));
            for (Map<String, String> question : list) {
                if (!question.getOrDefault("answer", "").isEmpty()) {
                    question.put("watched", "1");
                }
            }
            return reply;
        });
        // A bound payout account is kept as the user's field bind_wx or bind_ali.
        server.api("prewithdraw", request -> {
            if (request.user == null) {
                return StandInServer.fail("3", "请先登录");
            }
            String type = request.params.get("type");
            String account = request.user.get("bind_" + type);
            if (account != null) {
                Map<String, Object> reply = StandInServer.ok();
                reply.put("username", account);
                reply.put("headimgurl", "");
                return reply;
            }
            if ("ali".equals(type)) {
                Map<String, Object> reply = StandInServer.fail("1", "请先绑定支付宝");
                reply.put("params", "apiname=com.alipay.account.auth&method=alipay.open.auth.sdk.code.get&target_id=" + request.user.get("id"));
                return reply;
            }
            return StandInServer.fail("2", "请先绑定微信");
        });
        // WeChat sends its code; Alipay's result holds auth_code=... only when the user authorised.
        server.api("bind", request -> {
            if (request.user == null) {
                return StandInServer.fail("1", "请先登录");
            }
            String type = request.params.get("type");
            String account = "wx".equals(type) ? request.params.get("code") : authCode(request.params.get("params"));
            if (AccountApi.isEmpty(account)) {
                return StandInServer.fail("2", "授权失败，未绑定");
            }
            request.user.put("bind_" + type, account);
            return StandInServer.ok();
        });
        server.api("companyPayment", request -> {
            if (request.user == null) {
                return StandInServer.fail("1", "请先登录");
            }
            String type = request.params.get("type");
            String money = request.user.getOrDefault("money", "0");
            if (request.user.get("bind_" + type) == null) {
                return StandInServer.fail("2", "未绑定提现账户");
            }
            if (Double.parseDouble(money) <= 0) {
                return StandInServer.fail("3", "没有可提现的金额");
            }
            Map<String, String> record = new LinkedHashMap<>();
            record.put("user", request.user.get("id"));
            record.put("money", money);
            record.put("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            withdrawals.add(record);
            request.user.put("money", "0");
            return StandInServer.ok();
        });
        server.api("withdrawHistory", request -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> record : withdrawals) {
                if (request.user != null && request.user.get("id").equals(record.get("user"))) {
                    list.add(record);
                }
            }
            Map<String, Object> reply = StandInServer.ok();
            reply.put("list", list);
            return reply;
        });
    }

    private static List<Map<String, String>> questionsOf(StandInServer server, Map<String, String> user) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> question : server.questions) {
            if (user.get("id").equals(question.get("user"))) {
                list.add(question);
            }
        }
        return list;
    }

    // The exam is on 7 June of the exam year (or the next one to come).
    private static long daysToExam(String examYear) {
        LocalDate today = LocalDate.now();
        LocalDate exam = LocalDate.of(AccountApi.isEmpty(examYear) ? today.getYear() : Integer.parseInt(examYear), 6, 7);
        if (exam.isBefore(today) && AccountApi.isEmpty(examYear)) {
            exam = exam.plusYears(1);
        }
        return Math.max(0, ChronoUnit.DAYS.between(today, exam));
    }

    private static void add(Map<String, String> user, String field, int more) {
        user.put(field, String.valueOf(Integer.parseInt(user.getOrDefault(field, "0")) + more));
    }

    private static String authCode(String result) {
        int at = result == null ? -1 : result.indexOf("auth_code=");
        return at < 0 ? null : result.substring(at + 10).split("&")[0];
    }
}
