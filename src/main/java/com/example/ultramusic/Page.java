/*
 * Value holder for one track's title, uri, artwork url and user name. The no-argument constructor
 * leaves all four null, and no setters exist, so the values are fixed once constructed.
 */
package com.example.ultramusic;

public class Page {

    private String songTitle, songUri, artworkUrl, user;

    public Page(){

    }
    public Page(String songTitle, String songUri, String artworkUrl, String user){

        this.songTitle = songTitle;
        this.songUri = songUri;
        this.artworkUrl = artworkUrl;
        this.user = user;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public String getSongUri() {
        return songUri;
    }

    public String getArtworkUrl() {
        return artworkUrl;
    }

    public String getUser() {
        return user;
    }
}
