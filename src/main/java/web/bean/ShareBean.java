/*
 * Holds the share reply for one news item: newsParam carries its content, image, title and url as
 * strings. Only getters exist, so an instance built by plain construction keeps every field null.
 */
package web.bean;

/**
 * 分享接口 share 的返回：newsParam 为该新闻的分享内容
 */
public class ShareBean {
    private NewsParamBean newsParam;

    public NewsParamBean getNewsParam() {
        return newsParam;
    }

    public static class NewsParamBean {
        private String content;
        private String image;
        private String title;
        private String url;

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
