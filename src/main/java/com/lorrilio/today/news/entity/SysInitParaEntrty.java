/*
 * Holds the sys/init reply as read-only beans: the top level carries the menu and channel lists
 * plus single settings, and four nested classes describe one menu entry, one news channel, the
 * upgrade notice and the apprentice share card. No field has a setter, so the fields are filled
 * from the reply by a reflective filler, such as the JSON parser, that matches them by name.
 * Renaming a field, underscores included, would leave it unfilled.
 */
package com.lorrilio.today.news.entity;

import java.util.List;

/**
 * The sys/init reply: bottom menu, news channels, upgrade notice, captcha switch, app name and the
 * apprentice share settings.
 */
public class SysInitParaEntrty {
    private List<MenuBean> menu;
    private List<ArticletypeBean> articletype;
    private UpgradeBean upgrade;
    /**
     * The captcha switch, kept as the raw string the reply sends; nothing here turns it into a
     * boolean.
     */
    private String slide;
    private String appname;
    /**
     * Keeps the reply's underscored key as its name, and its getter keeps the same spelling.
     */
    private ApprenticeCfgBean apprentice_cfg;

    public List<MenuBean> getMenu() {
        return menu;
    }

    public List<ArticletypeBean> getArticletype() {
        return articletype;
    }

    public UpgradeBean getUpgrade() {
        return upgrade;
    }

    public String getSlide() {
        return slide;
    }

    public String getAppname() {
        return appname;
    }

    public ApprenticeCfgBean getApprentice_cfg() {
        return apprentice_cfg;
    }

    /**
     * One bottom-bar entry: a label, a key, a target and two icon fields, all kept as the strings
     * the reply sends.
     */
    public static class MenuBean {
        private String name;
        private String key;
        private String target;
        private String icon_color;
        private String icon_gary;

        public String getName() {
            return name;
        }

        public String getKey() {
            return key;
        }

        public String getTarget() {
            return target;
        }

        public String getIcon_color() {
            return icon_color;
        }

        public String getIcon_gary() {
            return icon_gary;
        }
    }

    /**
     * One news channel; its typeid is the value a channel list is keyed by.
     */
    public static class ArticletypeBean {
        private String name;
        private String typeid;

        public String getName() {
            return name;
        }

        public String getTypeid() {
            return typeid;
        }
    }

    /**
     * The upgrade notice; upgrade is a string flag, and title, description and download are kept
     * as sent.
     */
    public static class UpgradeBean {
        private String upgrade;
        private String title;
        private String description;
        private String download;

        public String getUpgrade() {
            return upgrade;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getDownload() {
            return download;
        }
    }

    /**
     * The share card for inviting apprentices: a title, a subtitle, a picture and a remark.
     */
    public static class ApprenticeCfgBean {
        private String title;
        private String subtitle;
        private String pic;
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

        public String getShare_remark() {
            return share_remark;
        }
    }
}
