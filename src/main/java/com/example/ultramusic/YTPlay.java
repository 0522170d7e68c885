/*
 * Full-screen playback of one YouTube video: onCreate reads the video id from the "url" extra and
 * initializes the player view with the API key string, and the success callback then loads that
 * id.
 */
package com.example.ultramusic;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YTPlay extends YouTubeBaseActivity {


    private String id;
    private YouTubePlayerView youTubePlayerView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ytplay_player);


        // The caller must supply extras, because getExtras() returns null otherwise.
        id = getIntent().getExtras().getString("url");
        youTubePlayerView = findViewById(R.id.youtube_view);

        initializeYoutubePlayer();

    }


    private void initializeYoutubePlayer() {
        youTubePlayerView.initialize(this.getResources().getString(R.string.API), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                // wasRestored is true when the player brings back earlier state, so loading again
                // is skipped to avoid restarting playback.
                if (!wasRestored) {
                    youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    youTubePlayer.loadVideo(id);
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            }
        });
    }


}
