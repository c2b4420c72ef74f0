// Stand-in for the player SDK's com.aliyun.vodplayer.media.IAliyunVodPlayer (no registry serves
// it): the listener types and the player states that the app and its player view use.
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {

    enum PlayerState {
        Idle,
        Preparing,
        Prepared,
        Started,
        Paused,
        Completed,
        Error
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }
}
