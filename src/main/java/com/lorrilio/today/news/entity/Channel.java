/*
 * Plain entity for a news channel, holding its code, title and a lastNum counter in public fields.
 * The integer constants 1 to 4 name channel and section-title kinds, and the three-argument
 * constructor delegates with TYPE_MY_CHANNEL.
 */
package com.lorrilio.today.news.entity;

/**
 * 频道实体类
 */

public class Channel {
    /**
     * 频道ID
     */
    public String channelCode;
    /**
     * 频道标题
     */
    public String title;

    public int lastNum;

    /**
     * Shorthand for the four-argument constructor, passing TYPE_MY_CHANNEL as the type.
     */
    public Channel(String title,String channelCode,int lastNum) {
        this(TYPE_MY_CHANNEL, title, channelCode,lastNum);
    }

    /**
     * Copies title, channelCode and lastNum into the public fields.
     */
    public Channel(int type, String title, String channelCode,int lastNum) {
        this.title = title;
        this.channelCode = channelCode;
        this.lastNum = lastNum;
    }

    /**
     * 我的频道标题
     */
    public final static int TYPE_MY = 1;

    /**
     * 其他频道标题
     */
    public final static int TYPE_OTHER = 2;
    /**
     * 我的频道
     */
    public final static int TYPE_MY_CHANNEL = 3;

    /**
     * 其他频道
     */
    public final static int TYPE_OTHER_CHANNEL = 4;

}
