/*
 * Holds one school's volunteers and is Serializable so FileUtils can cache it as an object stream.
 * The nested entry class must be Serializable too, because each list element is written along with
 * it.
 */
package secondFragment.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一所学校的志愿者（存成文件作缓存）
 */
public class VolunteerListBean implements Serializable {
    private List<ConsulterListBean> consulterList;

    public List<ConsulterListBean> getConsulterList() {
        return consulterList;
    }

    //    志愿者：所在学校、名字、介绍
    public static class ConsulterListBean implements Serializable {
        private String college;
        private String name;
        private String intro;

        public String getCollege() {
            return college;
        }

        public String getName() {
            return name;
        }

        public String getIntro() {
            return intro;
        }
    }
}
