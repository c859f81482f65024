/*
 * One major within a choice, holding its name and its place in the order.
 * ExpertEvaluateCompleteCollegeAdapter shows them as position.name.
 */
package nornelor.bean;

import java.io.Serializable;

/**
 * 志愿中的一个专业，position 为第几专业（1-6）
 */
public class ExpertEvaluateCollegeDetailBean implements Serializable {

    private String name;
    /**
     * This int defaults to 0 until setPosition is called.
     */
    private int position;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
