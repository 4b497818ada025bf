package com.lorrilio.today.news.entity;

/**
 * A key and value the mine page hands over through its JavaScript bridge; they win over the sweet
 * list's values for the same key.
 */
public class SweetUserInfoJSEntrty {
    /**
     * Matched against SweetUserInfoEntrty keys; on equal keys this value wins.
     */
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
