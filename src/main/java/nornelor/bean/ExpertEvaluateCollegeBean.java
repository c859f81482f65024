/*
 * Holds one choice: a college name and the majors filled under it. It is Serializable so it can go
 * into an intent extra, which works because ExpertEvaluateCollegeDetailBean is Serializable as
 * well.
 */
package nornelor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一个志愿：高校名称和所填专业
 */
public class ExpertEvaluateCollegeBean implements Serializable {

    private String collegeName;
    private List<ExpertEvaluateCollegeDetailBean> majors;

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    /**
     * Returns null until setMajors is called; ExpertEvaluateCompleteCollegeAdapter handles that
     * case.
     */
    public List<ExpertEvaluateCollegeDetailBean> getMajors() {
        return majors;
    }

    public void setMajors(List<ExpertEvaluateCollegeDetailBean> majors) {
        this.majors = majors;
    }
}
