package com.selravan.alivideo.constants;

/**
 * The source of the video being played, shared by every screen: the pages set these before they
 * build a source for the player.
 */
public class PlayParameter {
    public static String PLAY_PARAM_TYPE = "localSource";
    public static String PLAY_PARAM_URL = "";
    public static String PLAY_PARAM_TITLE = "";
}
