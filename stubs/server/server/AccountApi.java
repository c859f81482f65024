/*
 * Stands in for the app's own server: sign-in, registration and the profile.
 */
package server;

import java.util.Map;

class AccountApi {

    static void register(StandInServer server) {
        server.api("login", request -> {
            Map<String, String> user = server.findUser("tel", request.params.get("tel"));
            if (user == null || !user.get("pwd").equals(request.params.get("pwd"))) {
                return StandInServer.fail("1", "手机号或密码错误");
            }
            return withId(user);
        });
        server.api("reg", request -> {
            String tel = request.params.get("tel");
            if (server.findUser("tel", tel) != null) {
                return StandInServer.fail("1", "该手机号已注册");
            }
            if (isEmpty(request.params.get("pwd")) || isEmpty(request.params.get("code"))) {
                return StandInServer.fail("2", "密码和验证码不能为空");
            }
            return withId(server.newUser("tel", tel, "pwd", request.params.get("pwd")));
        });
        // The code stands for the WeChat user: the same code signs in the same account.
        server.api("wxloginsuccess", request -> {
            String code = request.params.get("code");
            if (isEmpty(code)) {
                return StandInServer.fail("1", "微信授权失败");
            }
            Map<String, String> user = server.findUser("wx", code);
            return withId(user != null ? user : server.newUser("wx", code));
        });
        server.api("completeInfo", request -> {
            if (request.user == null) {
                return StandInServer.fail("1", "请先登录");
            }
            for (String field : new String[]{"tel", "name", "exam_year", "school_prov", "school_city", "school_dist", "type", "count"}) {
                if (request.params.containsKey(field)) {
                    request.user.put(field, request.params.get(field));
                }
            }
            return StandInServer.ok();
        });
    }

    private static Map<String, Object> withId(Map<String, String> user) {
        Map<String, Object> reply = StandInServer.ok();
        reply.put("id", user.get("id"));
        return reply;
    }

    static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
