/*
 * Holds a topic reply: a list of topics and one page of posts. TopicDetail parses single posts
 * into BlogListBean with Gson, which matches JSON keys to field names, so renaming a field stops
 * that value from being filled.
 */
package topic.bean;

import java.util.List;

/**
 * showblog 的回复：话题列表和一页帖子
 */
public class TopicGroupBean {

    private List<TopicListBean> topicList;
    private List<BlogListBean> blogList;

    public List<TopicListBean> getTopicList() {
        return topicList;
    }

    public List<BlogListBean> getBlogList() {
        return blogList;
    }

    /**
     * One topic entry; every value, the follow state included, is kept as a string.
     */
    public static class TopicListBean {
        private String id;
        private String title;
        //    "1" 已关注，"0" 未关注
        private String attentioned;
        private String image;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAttentioned() {
            return attentioned;
        }

        public String getImage() {
            return image;
        }
    }

    public static class BlogListBean {
        private String blogid;
        private String name;
        private String content;
        //    图片地址，逗号分隔
        private String images;

        public String getBlogid() {
            return blogid;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getImages() {
            return images;
        }
    }
}
