/*
 * Maps the tangguo_list reply onto nested read-only beans below the status fields inherited from
 * ResultResponse, so isSuccess should be checked before data is read. DataBean holds the top tip,
 * the VPN flag and two lists, and each TangguuoBean is one entry with its community links. These
 * beans have neither setters nor Serializable; SweetEntiry has the same entry fields plus both, so
 * an entry can be copied into it field by field to pass it between screens.
 */
package com.lorrilio.today.news.model.entity;

import com.lorrilio.today.news.model.response.ResultResponse;

import java.util.List;

/**
 * The tangguo_list reply: the top tip, the need-VPN flag, the user info the copy buttons offer and
 * one page of entries.
 */
public class ResponseSweet extends ResultResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private RemarkBean remark;
        /**
         * A raw string flag, left unparsed here.
         */
        private String needvpn;
        /**
         * Each UserinfoBean has the same key, name and value as SweetUserInfoEntrty, the shape the
         * copy buttons use.
         */
        private List<UserinfoBean> userinfo;
        private List<TangguuoBean> tangguuo;

        public RemarkBean getRemark() {
            return remark;
        }

        public String getNeedvpn() {
            return needvpn;
        }

        public List<UserinfoBean> getUserinfo() {
            return userinfo;
        }

        public List<TangguuoBean> getTangguuo() {
            return tangguuo;
        }

        /**
         * The top tip: the text to show and a link for it.
         */
        public static class RemarkBean {
            private String text;
            private String url;

            public String getText() {
                return text;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class UserinfoBean {
            private String key;
            private String name;
            private String value;

            public String getKey() {
                return key;
            }

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * One entry; is_overwall and third_link are kept as the strings sent, with no meaning
         * given to them here.
         */
        public static class TangguuoBean {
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
             * The entry's community links, each a name and a url.
             */
            private List<CommunityBean> community;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getStars() {
                return stars;
            }

            public String getDatetime() {
                return datetime;
            }

            public String getIntroduce() {
                return introduce;
            }

            public String getKeyword() {
                return keyword;
            }

            public String getUrl() {
                return url;
            }

            public String getIs_overwall() {
                return is_overwall;
            }

            public String getThird_link() {
                return third_link;
            }

            public List<CommunityBean> getCommunity() {
                return community;
            }

            public static class CommunityBean {
                private String name;
                private String url;

                public String getName() {
                    return name;
                }

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
