// Stand-in for the player SDK's com.aliyun.vodplayer.media.AliyunLocalSource (no registry serves
// it): a video address with its title, made by the nested builder.
package com.aliyun.vodplayer.media;

public class AliyunLocalSource {
    private final String source;
    private final String title;

    private AliyunLocalSource(String source, String title) {
        this.source = source;
        this.title = title;
    }

    /**
     * The video's URL or local path.
     */
    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public static class AliyunLocalSourceBuilder {
        private String source;
        private String title;

        public void setSource(String source) {
            this.source = source;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public AliyunLocalSource build() {
            return new AliyunLocalSource(source, title);
        }
    }
}
