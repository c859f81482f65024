/*
 * Wraps one chosen category name; it is Serializable so a list of them can be returned in an
 * intent extra.
 */
package nornelor.model;

import java.io.Serializable;

/**
 * 问卷中选中的一个意向专业
 */
public class QuestionnaireMajorModel implements Serializable {

    private String name;

    public QuestionnaireMajorModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
