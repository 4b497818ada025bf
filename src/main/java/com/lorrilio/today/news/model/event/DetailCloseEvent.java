package com.lorrilio.today.news.model.event;

/**
 * Posted when a details screen closes.
 */
public class DetailCloseEvent {
}
