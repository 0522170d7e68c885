/*
 * Shows no layout: onCreate starts ActivityMusic and finishes at once, so Back from the list won't
 * come back here. The static fields are plain public values that any code may change.
 */
package com.example.ultramusic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: holds the banner settings that ActivityMusic and VideoMini read, and opens the
 * music list.
 */
public class Splahs extends AppCompatActivity {

    /** "fb" for an Audience Network banner, anything else for AdMob. */
    public static String active = "admob";
    public static String ads_banner = "YOUR_BANNER_UNIT_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, ActivityMusic.class));
        finish();
    }
}
