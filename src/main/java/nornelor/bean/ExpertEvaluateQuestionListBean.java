/*
 * Holds a list of messages, each a ListBean with content and creation time. Only ListBean is
 * Serializable, so single messages can be passed in extras, while the outer list object cannot be.
 */
package nornelor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 专家填报留言列表
 */
public class ExpertEvaluateQuestionListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String content;
        private String create_time;

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
