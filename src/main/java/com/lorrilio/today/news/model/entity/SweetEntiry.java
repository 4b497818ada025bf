/*
 * Holds one sweet entry in a form that can cross screens. It and its nested CommunityBean are both
 * Serializable, so writing the community list along with the entry works. The fields mirror
 * ResponseSweet's TangguuoBean, plus isRead, which that reply entry does not carry.
 */
package com.lorrilio.today.news.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of the sweet (airdrop) list; it is handed to the details screen as an intent extra.
 */
public class SweetEntiry implements Serializable {
    /**
     * Public, unlike the other fields, and without a setter, so it is assigned directly; the list
     * object put here must itself be serializable when the entry is written.
     */
    public List<CommunityBean> community;
    private String id;
    private String name;
    private String stars;
    private String datetime;
    private String introduce;
    private String keyword;
    private String url;
    private String is_overwall;
    private String third_link;
    /**
     * The read state; no reply bean here carries it, so it is set through setIsRead.
     */
    private String isRead;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStars() {
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIs_overwall() {
        return is_overwall;
    }

    public void setIs_overwall(String is_overwall) {
        this.is_overwall = is_overwall;
    }

    public String getThird_link() {
        return third_link;
    }

    public void setThird_link(String third_link) {
        this.third_link = third_link;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public List<CommunityBean> getCommunity() {
        return community;
    }

    /**
     * Must stay Serializable: writing an entry whose community list holds a non-serializable
     * element fails with NotSerializableException.
     */
    public static class CommunityBean implements Serializable {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
