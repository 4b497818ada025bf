package com.lorrilio.today.news.model.event;

/**
 * Posted when a refresh that a bottom-bar tab asked for has ended.
 */
public class TabRefreshCompletedEvent {
}
