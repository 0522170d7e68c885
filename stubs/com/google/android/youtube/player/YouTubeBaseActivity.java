// Stand-in for the YouTube Android Player API's activity base (the player can't be had here).
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Adds nothing; the real base manages its player views' lifecycle.
 */
public class YouTubeBaseActivity extends Activity {
}
