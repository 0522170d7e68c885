/*
 * Stores duration and likes_count next to Page's values, but no getter here reads them back, so
 * adapters see only Page's fields.
 */
package com.example.ultramusic;

/**
 * One search result: Page's four values plus the duration and likes count.
 */
public class Track extends Page {

    private String duration, likes_count;

    public Track(String songTitle, String songUri, String artworkUrl, String user, String duration, String likes_count){
        super(songTitle, songUri, artworkUrl, user);
        this.duration = duration;
        this.likes_count = likes_count;
    }
}
