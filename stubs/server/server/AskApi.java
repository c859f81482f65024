/*
 * Stands in for the app's own server: online ask. Seed colleges and their volunteers, each of one
 * consultant category; the college list with each college's volunteer count, a college's
 * volunteers, and those of one category.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AskApi {

    private static final Map<StandInServer, AskApi> APIS = new WeakHashMap<>();

    /** College names by id. */
    public final Map<String, String> colleges = new LinkedHashMap<>();
    /** Volunteers: college (its name), name, intro, category. A test may change them. */
    public final List<Map<String, String>> volunteers = new ArrayList<>();

    public static AskApi of(StandInServer server) {
        return APIS.get(server);
    }

    static void register(StandInServer server) {
        AskApi api = new AskApi();
        APIS.put(server, api);
        api.colleges.put("1", "北京大学");
        api.colleges.put("2", "武汉大学");
        api.colleges.put("3", "深圳大学");
        api.addVolunteer("北京大学", "李同学", "招生办认证咨询员", "信息科学技术学院 大三");
        api.addVolunteer("北京大学", "王学姐", "校园百事通", "光华管理学院 研一");
        api.addVolunteer("北京大学", "赵学长", "学长学姐", "物理学院 大二，广东考生");
        api.addVolunteer("武汉大学", "陈老师", "招生办认证咨询员", "招生办");
        api.addVolunteer("武汉大学", "刘学长", "学长学姐", "法学院 大四，湖北考生");
        // The profile must hold exam year, area and type before volunteers can be matched.
        server.api("collegelist", request -> {
            Map<String, String> user = request.user;
            boolean incomplete = user != null && (AccountApi.isEmpty(user.get("exam_year"))
                    || AccountApi.isEmpty(user.get("school_prov")) || AccountApi.isEmpty(user.get("type")));
            List<Map<String, Object>> list = new ArrayList<>();
            for (String name : api.colleges.values()) {
                Map<String, Object> college = new LinkedHashMap<>();
                college.put("school_name", name);
                college.put("count", api.volunteersOf(name, null).size());
                list.add(college);
            }
            Map<String, Object> reply = StandInServer.ok();
            reply.put("showcompinfo", incomplete ? "1" : "0");
            reply.put("collegeList", list);
            return reply;
        });
        server.api("consulterlist", request -> {
            Map<String, Object> reply = StandInServer.ok();
            reply.put("consulterList", api.volunteersOf(request.params.get("college"), null));
            return reply;
        });
        server.api("categoryvolunteers", request -> {
            String college = api.colleges.get(request.params.get("college_id"));
            if (college == null) {
                return StandInServer.fail("1", "没有该学校");
            }
            Map<String, Object> reply = StandInServer.ok();
            reply.put("list", api.volunteersOf(college, request.params.get("name")));
            return reply;
        });
    }

    public void addVolunteer(String college, String name, String category, String intro) {
        Map<String, String> volunteer = new LinkedHashMap<>();
        volunteer.put("college", college);
        volunteer.put("name", name);
        volunteer.put("category", category);
        volunteer.put("intro", intro);
        volunteers.add(volunteer);
    }

    /** The college's volunteers, of that category unless it is null. */
    private List<Map<String, String>> volunteersOf(String college, String category) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> volunteer : volunteers) {
            if (volunteer.get("college").equals(college) && (category == null || volunteer.get("category").equals(category))) {
                list.add(volunteer);
            }
        }
        return list;
    }
}
