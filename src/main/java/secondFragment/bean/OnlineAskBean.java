/*
 * Read-only holder for the online-consult reply: a flag string and a list of schools, each school
 * pairing a name with a count. Only getters exist, so values come from whatever builds the object.
 */
package secondFragment.bean;

import java.util.List;

/**
 * 在线咨询：学校列表和是否提示完善个人信息
 */
public class OnlineAskBean {
    private String showcompinfo;
    private List<CollegeListBean> collegeList;

    public String getShowcompinfo() {
        return showcompinfo;
    }

    public List<CollegeListBean> getCollegeList() {
        return collegeList;
    }

    //    学校名和它的志愿者人数
    public static class CollegeListBean {
        private String school_name;
        private int count;

        public String getSchool_name() {
            return school_name;
        }

        public int getCount() {
            return count;
        }
    }
}
