/*
 * Models the article_list reply: a list of DataBean items under the inherited status fields, each
 * with the article's fields and a nested ShareBean. NewsListFragment turns each item into a News
 * by copying the fields one by one and lifting ShareBean's five fields into News's share_* fields.
 * A field added here reaches the lists only once that copy is extended too.
 */
package com.lorrilio.today.news.model.response;

import java.util.List;

/**
 * The article_list reply: one page of articles, each with its share card.
 */
public class NewsResponse extends ResultResponse {
    /**
     * NewsListFragment iterates this list and adds its size to the paging offset, so a successful
     * reply must have it, even if empty.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String shorttitle;
        private String linkurl;
        private String showtype;
        private String author;
        private String authorid;
        private String content;
        private String isfollow;
        private String isRead;
        private String createtime;
        private String viewnum;
        private List<String> pics;
        private String sharetext;
        private String readtext;
        /**
         * The article's share card; NewsListFragment calls each of its getters, so every item is
         * expected to carry one.
         */
        private ShareBean share;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getShorttitle() {
            return shorttitle;
        }

        public String getLinkurl() {
            return linkurl;
        }

        public String getShowtype() {
            return showtype;
        }

        public String getAuthor() {
            return author;
        }

        public String getAuthorid() {
            return authorid;
        }

        public String getContent() {
            return content;
        }

        public String getIsfollow() {
            return isfollow;
        }

        public String getIsRead() {
            return isRead;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getViewnum() {
            return viewnum;
        }

        public List<String> getPics() {
            return pics;
        }

        public String getSharetext() {
            return sharetext;
        }

        public String getReadtext() {
            return readtext;
        }

        public ShareBean getShare() {
            return share;
        }
    }

    /**
     * Declared at the top level of NewsResponse rather than inside DataBean, so it is named
     * NewsResponse.ShareBean.
     */
    public static class ShareBean {
        private String title;
        private String subtitle;
        private String pic;
        private String url;
        private String share_remark;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }

        public String getShare_remark() {
            return share_remark;
        }
    }
}
