// Stand-in for the share SDK's platform list com.umeng.socialize.bean.SHARE_MEDIA (no registry
// serves it): the platforms the app offers, with the name the share board shows.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA("新浪微博"),
    WEIXIN("微信好友"),
    WEIXIN_FAVORITE("微信收藏"),
    WEIXIN_CIRCLE("微信朋友圈");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    public String getShowWord() {
        return showWord;
    }
}
