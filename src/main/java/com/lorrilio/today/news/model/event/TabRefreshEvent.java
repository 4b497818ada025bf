package com.lorrilio.today.news.model.event;

import com.chaychan.library.BottomBarItem;

/**
 * Asks the shown list to refresh; the home tab's bar item spins its icon meanwhile.
 */
public class TabRefreshEvent {
    private final boolean homeTab;
    /**
     * Only used for the home tab, whose item spins until a TabRefreshCompletedEvent arrives.
     */
    private final BottomBarItem bottomBarItem;

    public TabRefreshEvent(boolean homeTab, BottomBarItem bottomBarItem) {
        this.homeTab = homeTab;
        this.bottomBarItem = bottomBarItem;
    }

    public boolean isHomeTab() {
        return homeTab;
    }

    public BottomBarItem getBottomBarItem() {
        return bottomBarItem;
    }
}
