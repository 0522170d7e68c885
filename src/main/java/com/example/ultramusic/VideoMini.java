/*
 * Plays one YouTube video, whose id arrives in the "url" extra, above a list of videos from a
 * configured playlist, and opens YTPlay for any list item tapped. onCreate loads the ad banner,
 * starts the embedded player, binds vidList to the adapter and launches FetchData. FetchData
 * downloads one page of playlist items off the main thread into its own list, then appends that
 * list to vidList and refreshes the adapter in onPostExecute. The tap listener stores the chosen
 * video's url in vid_url, which action() reads to build the Intent.
 */
package com.example.ultramusic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoMini extends YouTubeBaseActivity {

    /**
     * The YouTube video id that the embedded player loads once it has initialized.
     */
    private String id;
    private YouTubePlayerView youTubePlayerView;
    public AdView adView;
    private AdView mAdView;
    public com.facebook.ads.AdView fbView;
    private RelativeLayout banner;

    /**
     * Holds video objects typed as Object, so the click handler casts each entry back to video.
     */
    private List<Object> vidList = new ArrayList<>();
    RecyclerView recView;
    private RecyclerView.Adapter adapter;


    String API;
    String playlist;
    ProgressDialog mProgressDialog;
    String vid_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ytplayer_mini);

        //Banner
        banner = findViewById(R.id.adViewContainer);

        // Same ad choice as the music screen: "fb" selects a Facebook banner, and any other value
        // selects a Google smart banner.
        if (Splahs.active.equals("fb")) {
            fbView = new com.facebook.ads.AdView(this, Splahs.ads_banner, AdSize.BANNER_HEIGHT_50);
            banner.addView(fbView);
            fbView.loadAd();
        }else {
            adView = new AdView(this);
            adView.setAdUnitId(Splahs.ads_banner);
            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            banner.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }


        // getExtras() returns null when the starting Intent has no extras, so this screen must be
        // started with a "url" extra.
        id = getIntent().getExtras().getString("url");
        youTubePlayerView = findViewById(R.id.youtube_view);

        initializeYoutubePlayer();

        // playlist is the playlist id sent to the Data API. The same API string also serves as the
        // player's key in initializeYoutubePlayer.
        playlist = this.getResources().getString(R.string.playlist);
        API = this.getResources().getString(R.string.API);
        recView = findViewById(R.id.recView_Video);

        recView.setHasFixedSize(true);

        recView.setLayoutManager(new LinearLayoutManager(this));
        recView.setItemAnimator(new DefaultItemAnimator());
        // The adapter shares vidList, so items that FetchData adds on the main thread show once
        // notifyDataSetChanged runs.
        adapter = new AdapterVideo(this, vidList);
        recView.setAdapter(adapter);

        // position indexes vidList, the same list the adapter shows; long presses do nothing.
        recView.addOnItemTouchListener(new RecTouchListener(this, recView, new RecTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                video vid = (video) vidList.get(position);
                vid_url = vid.getVideo_url();
                action();
            }
            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        new FetchData().execute();
    }

    /**
     * vid_url must be set before this runs, as the tap listener does. YTPlay receives the value
     * under the "url" key.
     */
    public void action() {
        Intent i = new Intent(getApplicationContext(), YTPlay.class);
        i.putExtra("url", vid_url);
        startActivity(i);
    }

    private void initializeYoutubePlayer() {
        // Initialization is asynchronous and reports its result through the listener. The API
        // resource string is passed as the developer key.
        youTubePlayerView.initialize(this.getResources().getString(R.string.API), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                // If the player restored its own earlier state, loadVideo is skipped so playback
                // does not restart. Otherwise it loads and starts id.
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

    /**
     * data and found belong to a single run. This task runs once from onCreate, and its results
     * are added to vidList only on the main thread.
     */
    private class FetchData extends AsyncTask<Void, Void, Void> {
        String data = "";
        String title;
        String thumbnail;
        String videoId;
        List<Object> found = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(VideoMini.this);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMessage("Loading playlist ...");
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Requests only the snippet part, at most 50 items, from the configured playlist.
                // No page token is sent, so only the first page comes back.
                URL url = new URL(getString(R.string.youtube_api)+"/playlistItems?part=snippet&playlistId="+playlist+"&key=" + API + "&maxResults=50");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));


                String line = "";
                // readLine returns null at the end of the stream, and that null is appended too,
                // so any stream that opened leaves data non-empty.
                while (line != null) {
                    line = bufferedReader.readLine();
                    data = data + line;
                }
                bufferedReader.close();
                httpURLConnection.disconnect();

                try {
                    JSONObject json = new JSONObject(data);
                    JSONArray items = json.getJSONArray("items");
                    for (int i = 0; i < items.length(); i++) {
                        // Each snippet must contain title, thumbnails.medium.url and
                        // resourceId.videoId. A missing key throws JSONException and ends the
                        // loop, and earlier items are kept.
                        JSONObject paramItems = items.getJSONObject(i).getJSONObject("snippet");

                        title = paramItems.getString("title");
                        thumbnail = paramItems.getJSONObject("thumbnails").getJSONObject("medium").getString("url");
                        videoId = paramItems.getJSONObject("resourceId").getString("videoId");
                        // The video is built from the title, the bare video id and the thumbnail
                        // url, in that argument order.
                        found.add(new video(title, videoId, thumbnail));
                        Log.d("Video Title", title);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Appends rather than replacing, which fits the single run started in onCreate.
            vidList.addAll(found);
            adapter.notifyDataSetChanged();
            if (data.isEmpty()) {
                // Nothing was read: the server could not be reached or refused the key.
                Toast.makeText(VideoMini.this, "Could not load playlist", Toast.LENGTH_SHORT).show();
            }
            mProgressDialog.dismiss();
        }
    }


}
