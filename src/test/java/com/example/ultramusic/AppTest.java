/*
 * Drives the screens through Start's open, next, tap, settle and texts against StubServer, which
 * setUp starts with data read anew and tearDown stops, so a test's edits to StubServer.tracks or
 * playlists end with it. Each test checks what a user would meet: the texts a screen shows, the
 * intent a tap starts, or where a banner view sits.
 */
package com.example.ultramusic;

import static com.example.ultramusic.Start.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.ultramusic.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The search's rows as texts, title then user: three tracks, each matching the query in its
     * title or its user name, as the server's search compares.
     */
    private static final List<String> FOUND = Arrays.asList("UltraMusic Anthem", "Nova",
            "Night Drive", "UltraMusic Crew", "Ultramusic Sunrise", "Kato");

    @Before
    public void setUp() throws Exception {
        begin();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private ActivityMusic music() throws Exception {
        return (ActivityMusic) open(new Intent(RuntimeEnvironment.getApplication(), ActivityMusic.class));
    }

    private VideoMini videoMini() throws Exception {
        return (VideoMini) open(new Intent(RuntimeEnvironment.getApplication(), VideoMini.class).putExtra("url", "intro42"));
    }

    @Test
    public void launcherOpensMusicList() throws Exception {
        assertTrue(next(Robolectric.buildActivity(Splahs.class).setup().get()) instanceof ActivityMusic);
    }

    @Test
    public void musicListShowsTracksFoundForAppNameWithAdMobBanner() throws Exception {
        ActivityMusic activity = music();
        assertEquals(FOUND, texts(activity.recyclerView));
        assertTrue(activity.banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        // getLatestDialog is not null here, so loading showed a dialog; by the end of settle it is
        // closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fbChoosesAudienceNetworkBanner() throws Exception {
        String active = Splahs.active;
        Splahs.active = "fb";
        // The finally puts the old value back, so "fb" stays set for this test only, even when an
        // assertion fails.
        try {
            assertTrue(music().banner.getChildAt(0) instanceof com.facebook.ads.AdView);
            VideoMini video = videoMini();
            assertSame(video.findViewById(R.id.adViewContainer), video.fbView.getParent());
        } finally {
            Splahs.active = active;
        }
    }

    @Test
    public void tapOnTrackOpensPlayerWithStreamLink() throws Exception {
        ActivityMusic activity = music();
        // Child 1 is the second row, Night Drive, the track whose stream link below uses id 2.
        tap(activity.recyclerView.getChildAt(1));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayMusic.class.getName(), intent.getComponent().getClassName());
        assertTrue(activity.clientId.startsWith("YOUR_CLIENT_ID_"));
        assertEquals("http://localhost:8642/tracks/2/stream?client_id=" + activity.clientId, intent.getStringExtra("songlink"));
        assertEquals("Night Drive", intent.getStringExtra("player_title"));
        assertEquals("http://localhost:8642/img/art.png", intent.getStringExtra("imgurl"));
        assertEquals("UltraMusic Crew", intent.getStringExtra("usr"));
    }

    @Test
    public void refreshSearchesAgain() throws Exception {
        ActivityMusic activity = music();
        // A copy made through the JSON text, retitled so it still matches the query, is appended
        // to the catalogue.
        StubServer.tracks.put(new JSONObject(StubServer.tracks.get(0).toString()).put("title", "UltraMusic Encore"));
        shadowOf(activity).clickMenuItem(R.id.refresh);
        Thread.sleep(500);
        tap(activity.recyclerView.getChildAt(1));
        // The refresh runs in the background, yet row 1 is Night Drive whether or not the list has
        // changed yet, since the new track comes last.
        assertEquals("Night Drive", shadowOf(activity).getNextStartedActivity().getStringExtra("player_title"));
        settle();
        // Index 6 is the fourth row's title: each row gives two texts.
        assertEquals("UltraMusic Encore", texts(activity.recyclerView).get(6));
        // Four tracks, not seven: refreshing replaced the earlier results.
        assertEquals(4, activity.tracksearchlist.size());
    }

    @Test
    public void trackMissingFieldEndsLoopKeepingEarlierTracks() throws Exception {
        StubServer.tracks.getJSONObject(1).remove("duration");
        // Only the first track's two texts remain once the second catalogue track lacks duration.
        assertEquals(FOUND.subList(0, 2), texts(music().recyclerView));
    }

    @Test
    public void serverDownLeavesEmptyListAndClosesDialog() throws Exception {
        StubServer.stop();
        // With the server stopped, requests can't connect; the list stays empty and the dialog
        // still closes.
        assertEquals(Collections.emptyList(), texts(music().recyclerView));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void playerPlaysStreamAndPauses() throws Exception {
        // The link need not resolve: begin's media info provider lets ShadowMediaPlayer prepare it
        // without fetching.
        String link = "http://localhost:8642/tracks/1/stream?client_id=k";
        PlayMusic player = (PlayMusic) open(new Intent(RuntimeEnvironment.getApplication(), PlayMusic.class)
                .putExtra("songlink", link)
                .putExtra("player_title", "UltraMusic Anthem").putExtra("usr", "Nova"));
        // Pause shows because onPrepared ran during open's settle and started playback through
        // onClick.
        assertEquals(Arrays.asList("UltraMusic Anthem", "Nova", "Pause"), texts(player.findViewById(android.R.id.content)));
        assertEquals(DataSource.toDataSource(link), shadowOf(player.mediaPlayer).getDataSource());
        assertTrue(player.mediaPlayer.isPlaying());
        // The second onClick finds the player playing, so it pauses and relabels the button Play.
        tap(player.play);
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals("Play", player.play.getText().toString());
    }

    @Test
    public void videoScreenPlaysGivenIdAndListsPlaylist() throws Exception {
        VideoMini activity = videoMini();
        assertEquals(Arrays.asList("Playing video intro42", "Live at the Harbour", "Studio Session", "Making the Album"),
                texts(activity.findViewById(android.R.id.content)));
        assertSame(activity.findViewById(R.id.adViewContainer), activity.adView.getParent());
    }

    @Test
    public void tapOnVideoOpensFullScreenPlayerOnIt() throws Exception {
        VideoMini activity = videoMini();
        // Row 1 is Studio Session, whose id vid-studio becomes YTPlay's url extra.
        tap(activity.recView.getChildAt(1));
        YTPlay player = (YTPlay) next(activity);
        assertEquals("vid-studio", player.getIntent().getStringExtra("url"));
        assertEquals(Arrays.asList("Playing video vid-studio"), texts(player.findViewById(R.id.youtube_view)));
    }

    @Test
    public void playlistItemMissingFieldEndsLoopKeepingEarlierVideos() throws Exception {
        StubServer.playlists.getJSONArray("PLultramusic").getJSONObject(1).getJSONObject("snippet").remove("resourceId");
        // Removing resourceId from the second item keeps only the first video.
        assertEquals(Arrays.asList("Live at the Harbour"), texts(videoMini().recView));
    }

    @Test
    public void videoAdapterBindsItemVideoRows() {
        videoAdapter adapter = new videoAdapter(RuntimeEnvironment.getApplication(),
                Collections.<Object>singletonList(new video("Studio Session", "vid-studio", "http://localhost:8642/img/thumb.png")));
        // A FrameLayout stands in for the RecyclerView that would pass itself as parent.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(1, adapter.getItemCount());
        assertEquals("Studio Session", ((TextView) holder.itemView.findViewById(R.id.title_vid)).getText().toString());
    }
}
