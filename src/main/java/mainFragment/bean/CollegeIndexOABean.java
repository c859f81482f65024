/*
 * Holds a fixed pair of strings, a label and its description. Both are set once in the constructor
 * and only read through the two getters afterwards.
 */
package mainFragment.bean;

/**
 * 学校主页在线咨询的一类咨询员：名称和说明
 */
public class CollegeIndexOABean {
    private String text;
    private String content;

    public CollegeIndexOABean(String text, String content) {
        this.text = text;
        this.content = content;
    }

    public String getText() {
        return text;
    }

    public String getContent() {
        return content;
    }
}
