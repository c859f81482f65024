/*
 * Collects questionnaire answers one setter at a time, each storing its value under the request
 * parameter of the same name. A key that is never set stays out of the map, and setting a key
 * twice keeps the last value. createQuestionnaireModel gives the new model a copy of the map, so
 * later setter calls do not change models that were already built.
 */
package nornelor.model;

import java.util.HashMap;

/**
 * 逐项填写问卷答案，未填的项不提交
 */
public class QuestionnaireModelBuilder {

    /**
     * The keys are the request parameter names; a null passed to a setter is stored as a null
     * value.
     */
    private HashMap<String, String> answers = new HashMap<>();

    public void setIs_pro(String is_pro) {
        answers.put("is_pro", is_pro);
    }

    public void setIs_advance(String is_advance) {
        answers.put("is_advance", is_advance);
    }

    public void setIs_extraexam(String is_extraexam) {
        answers.put("is_extraexam", is_extraexam);
    }

    public void setIs_plan(String is_plan) {
        answers.put("is_plan", is_plan);
    }

    public void setBody(String body) {
        answers.put("body", body);
    }

    public void setWantedcity(String wantedcity) {
        answers.put("wantedcity", wantedcity);
    }

    public void setAdv_subject(String adv_subject) {
        answers.put("adv_subject", adv_subject);
    }

    public void setSt_intention(String st_intention) {
        answers.put("st_intention", st_intention);
    }

    public void setPra_intention(String pra_intention) {
        answers.put("pra_intention", pra_intention);
    }

    public void setSt_special(String st_special) {
        answers.put("st_special", st_special);
    }

    public void setSt_hobby(String st_hobby) {
        answers.put("st_hobby", st_hobby);
    }

    public void setPrajob(String prajob) {
        answers.put("prajob", prajob);
    }

    public void setFa_bg(String fa_bg) {
        answers.put("fa_bg", fa_bg);
    }

    public void setRemark(String remark) {
        answers.put("remark", remark);
    }

    public void setOrderid(String orderid) {
        answers.put("orderid", orderid);
    }

    public QuestionnaireModel createQuestionnaireModel() {
        // This can be called more than once, and each call takes a snapshot of the answers at that
        // moment.
        return new QuestionnaireModel(new HashMap<>(answers));
    }
}
