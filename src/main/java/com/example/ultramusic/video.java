/*
 * Unchangeable once built: the constructor sets all three strings and only getters follow.
 * AdapterVideo reads the title and thumbnail, never the url.
 */
package com.example.ultramusic;

/**
 * One playlist video: its title, its id (the "url" that the players load) and its thumbnail.
 */
public class video {

    private String video_title, video_url, video_thumbnail;

    public video(String video_title, String video_url, String video_thumbnail){
        this.video_title = video_title;
        this.video_url = video_url;
        this.video_thumbnail = video_thumbnail;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_thumbnail() {
        return video_thumbnail;
    }
}
