/*
 * Streams one track: onCreate fills title, user and artwork from the intent extras, hands songlink
 * to a new MediaPlayer and prepares it in the background. When preparing ends, onPrepared enables
 * the button and calls onClick once, which starts playback; each later click asks isPlaying and
 * pauses or starts, relabelling the button. onDestroy releases the player, after which it can't be
 * used.
 */
package com.example.ultramusic;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.IOException;

/**
 * Plays the "songlink" stream from ActivityMusic and shows its title, user and artwork; the
 * button, enabled once the stream is prepared, toggles play and pause.
 */
public class PlayMusic extends AppCompatActivity implements MediaPlayer.OnPreparedListener, View.OnClickListener {

    MediaPlayer mediaPlayer;
    Button play;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_music);

        Intent i = getIntent();
        ((TextView) findViewById(R.id.player_title)).setText(i.getStringExtra("player_title"));
        ((TextView) findViewById(R.id.player_user)).setText(i.getStringExtra("usr"));
        Glide.with(this).load(i.getStringExtra("imgurl"))
                .asBitmap()
                .into((ImageView) findViewById(R.id.player_art));
        play = findViewById(R.id.play);
        play.setOnClickListener(this);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        try {
            mediaPlayer.setDataSource(i.getStringExtra("songlink"));
            // prepareAsync returns at once; start is only reached through onPrepared, since a
            // player must be prepared first.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // If setDataSource throws, nothing is prepared, so onPrepared never runs and playback
            // never starts.
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        play.setEnabled(true);
        onClick(play);
    }

    @Override
    public void onClick(View v) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            play.setText("Play");
        } else {
            mediaPlayer.start();
            play.setText("Pause");
        }
    }

    @Override
    protected void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }
}
