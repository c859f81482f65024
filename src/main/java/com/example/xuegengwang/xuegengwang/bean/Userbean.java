/*
 * Mirrors the personalinfo reply: a top-level object whose user object carries the profile fields.
 * Every field is kept as a string, including values that read as numbers such as score, count and
 * money. The class defines only getters and never writes its own fields.
 */
package com.example.xuegengwang.xuegengwang.bean;

/**
 * personalinfo 的回复
 */
public class Userbean {
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        private String name;
        private String headimgurl;
        /**
         * Text like every other field here; callers that need exam_year, already_day, exam_day,
         * score, count, money or unwatchcount as numbers must parse them and handle null or
         * non-numeric text.
         */
        private String exam_year;
        private String already_day;
        private String score;
        private String exam_day;
        private String school_prov;
        private String school_city;
        private String school_dist;
        private String type;
        private String count;
        private String money;
        private String unwatchcount;

        public String getName() {
            return name;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getExam_year() {
            return exam_year;
        }

        public String getAlready_day() {
            return already_day;
        }

        public String getScore() {
            return score;
        }

        public String getExam_day() {
            return exam_day;
        }

        public String getSchool_prov() {
            return school_prov;
        }

        public String getSchool_city() {
            return school_city;
        }

        public String getSchool_dist() {
            return school_dist;
        }

        public String getType() {
            return type;
        }

        public String getCount() {
            return count;
        }

        public String getMoney() {
            return money;
        }

        public String getUnwatchcount() {
            return unwatchcount;
        }
    }
}
