/*
 * Mutable state for one picture chosen for a post: where it is on the device, where it ended up on
 * the server, the name of its compressed copy, and whether its upload has finished.
 */
package topic.bean;

/**
 * 发帖时选的一张图片：本地路径、上传后的地址、压缩副本的文件名、是否已上传
 */
public class DeliverCommentPictureBean {

    private String localUrl;
    private String remoteUrl;
    private String name;
    /**
     * False until setHasUpLoad(true) is called.
     */
    private boolean hasUpLoad;

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHasUpLoad() {
        return hasUpLoad;
    }

    public void setHasUpLoad(boolean hasUpLoad) {
        this.hasUpLoad = hasUpLoad;
    }
}
