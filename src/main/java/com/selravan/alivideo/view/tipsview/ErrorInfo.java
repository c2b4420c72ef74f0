package com.selravan.alivideo.view.tipsview;

/**
 * The network condition a page keeps for the player, to choose which tip it shows.
 */
public enum ErrorInfo {
    Normal,
    UnConnectInternet
}
