package com.selravan.alivideo.widget;

/**
 * How the player is shown: inside a page (Small) or on a screen of its own (Full).
 */
public enum AliyunScreenMode {
    Small,
    Full
}
