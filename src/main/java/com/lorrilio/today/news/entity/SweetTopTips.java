/*
 * Process-wide mutable strings for a top tip, starting as empty text and url and "0".
 */
package com.lorrilio.today.news.entity;

public class SweetTopTips {
    public static String text = "";
    public static String url = "";
    public static String is_need_vpn = "0";
}
