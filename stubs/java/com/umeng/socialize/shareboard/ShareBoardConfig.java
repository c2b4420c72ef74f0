// Stand-in for the share SDK's board settings com.umeng.socialize.shareboard.ShareBoardConfig (no
// registry serves it).
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    private boolean titleVisible = true;
    private boolean indicatorVisible = true;

    public void setTitleVisibility(boolean visible) {
        this.titleVisible = visible;
    }

    /**
     * The board here is one list without pages, so it has no page indicator to show.
     */
    public void setIndicatorVisibility(boolean visible) {
        this.indicatorVisible = visible;
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }
}
