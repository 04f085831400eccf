package com.nearme.themespace.model;

/**
 * 一条用户评论
 */
public class CommentInfo {

    private String userName;

    private long createTime;

    private String content;

    private String replyContent;

    private String imei;

    private String mobileName;

    /**
     * 置顶评论
     */
    private boolean top;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNickName(String userNickName) {
        this.userName = userNickName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setWord(String word) {
        this.content = word;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReply(String reply) {
        this.replyContent = reply;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMobleName() {
        return mobileName;
    }

    public void setMobileName(String mobileName) {
        this.mobileName = mobileName;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setTopComment(boolean topComment) {
        this.top = topComment;
    }
}
