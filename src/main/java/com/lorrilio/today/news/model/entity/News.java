/*
 * Carries one article as a flat bean: the article's own fields sit beside its share card's, so
 * code holding only a News can build a share message from it. NewsListFragment fills it from a
 * reply item, and WXShare reads its share fields. Because it is Serializable the whole object can
 * go into an intent extra or bundle, and the pics list is written with it, so that list has to be
 * of a serializable List type at that moment.
 */
package com.lorrilio.today.news.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One article as the lists, the browser and the share dialog use it; it travels between screens as
 * an intent extra.
 */
public class News implements Serializable {
    private String id;
    private String title;
    private String shorttitle;
    private String linkurl;
    /**
     * showtype and the flag fields below are strings kept exactly as the server sends them.
     */
    private String showtype;
    private String author;
    private String authorid;
    private String content;
    /**
     * NewsListFragment sets this to "1" after a successful follow, so "1" is the followed state.
     */
    private String isfollow;
    private String isRead;
    private String createtime;
    private String viewnum;
    /**
     * The setter stores the list it is given, not a copy, so later changes to that list show here
     * too.
     */
    private List<String> pics;
    /**
     * The share card: WXShare builds its message from share_url, share_title and share_subtitle.
     */
    private String share_title;
    private String share_subtitle;
    private String share_pic;
    private String share_url;
    private String share_remark;
    /**
     * sharetext and readtext are copied from the reply item unchanged.
     */
    private String sharetext;
    private String readtext;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShorttitle(String shorttitle) {
        this.shorttitle = shorttitle;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(String isfollow) {
        this.isfollow = isfollow;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getViewnum() {
        return viewnum;
    }

    public void setViewnum(String viewnum) {
        this.viewnum = viewnum;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_subtitle() {
        return share_subtitle;
    }

    public void setShare_subtitle(String share_subtitle) {
        this.share_subtitle = share_subtitle;
    }

    public String getShare_pic() {
        return share_pic;
    }

    public void setShare_pic(String share_pic) {
        this.share_pic = share_pic;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_remark() {
        return share_remark;
    }

    public void setShare_remark(String share_remark) {
        this.share_remark = share_remark;
    }

    public String getSharetext() {
        return sharetext;
    }

    public void setSharetext(String sharetext) {
        this.sharetext = sharetext;
    }

    public String getReadtext() {
        return readtext;
    }

    public void setReadtext(String readtext) {
        this.readtext = readtext;
    }
}
