/*
 * Shows a list of tracks found by searching a remote API for the app's own name, and opens
 * PlayMusic for the track the user taps. onCreate sets up the banner, picks one of four client
 * keys at random, binds tracksearchlist to the adapter and starts a RecentSong task, and the
 * refresh menu item starts another. RecentSong waits, downloads and parses the search result off
 * the main thread into its own list, then swaps that list into tracksearchlist in onPostExecute.
 * Tapping a row builds a stream link from that row's track and passes it, with the title, artwork
 * and user name, to PlayMusic.
 */
package com.example.ultramusic;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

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

public class ActivityMusic extends AppCompatActivity {

    SearchView search;
    String artist;
    String songlink;
    String api;
    AdView adView;
    com.facebook.ads.AdView fbView;
    RelativeLayout banner;
    String duration;
    String likes_count;

    String imglink;
    String title;
    String usr;

    String query_search;
    SearchView searchView;

    RecyclerView recyclerView;
    TrackAdapter mAdapter;
    List<Track> tracksearchlist;
    ProgressDialog mProgressDialog;

    String stream;
    String clientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        //Banner
        banner = findViewById(R.id.adViewContainer);

        // Splahs.active picks the ad network: the string "fb" gives a Facebook 50dp banner and any
        // other value a Google smart banner, both using the same Splahs.ads_banner unit id.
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

        // The four keys are resource strings. Math.random() lies in [0,1), so multiplying by 4 and
        // truncating always gives an index from 0 to 3; for example 0.62*4 = 2.48 selects keys[2].
        String[] keys = new String[]{
                getString(R.string.key1),
                getString(R.string.key2),
                getString(R.string.key3),
                getString(R.string.key4)

        };
        // clientId is the client_id sent with the search request and with every stream link, and it
        // stays fixed for the life of this activity.
        clientId = keys[(int)(Math.random()*keys.length)];
        // stream is later appended to each track uri when building a link, and api prefixes the
        // search URL built in RecentSong.
        stream = getResources().getString(R.string.stream);
        api = getResources().getString(R.string.api);

        tracksearchlist = new ArrayList<>();
        recyclerView = findViewById(R.id.recView_Music);
        // The adapter holds tracksearchlist itself, so the task refills that same list on the main
        // thread and then notifies the adapter.
        mAdapter = new TrackAdapter(this, tracksearchlist);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes tracksearchlist directly, which matches the rows because the
                // adapter displays that same list.
                Track listTrack = tracksearchlist.get(position);
                // The link is the track uri, then the stream resource, then the chosen client id,
                // joined with no separators.
                songlink = listTrack.getSongUri()+stream+clientId;
                title = listTrack.getSongTitle();
                imglink = listTrack.getArtworkUrl();
                usr =listTrack.getUser();
                // The extras travel under these literal keys, so whatever receives them has to
                // look them up by the same strings.
                Intent i = new Intent(ActivityMusic.this, PlayMusic.class);
                i.putExtra("songlink",songlink);
                i.putExtra("player_title", title);
                i.putExtra("imgurl", imglink);
                i.putExtra("usr", usr);
                startActivity(i);
            }
        });

        artist = this.getResources().getString(R.string.app_name);

        // The first load starts as soon as the screen is built and needs no input from the user.
        new RecentSong().execute();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each refresh creates a new RecentSong because an AsyncTask instance can be executed only
        // once.
        if (id == R.id.refresh) {
            new RecentSong().execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    private class RecentSong extends AsyncTask<Void,Void,Void> {

        /**
         * data collects the raw response and found the parsed tracks, so the shared
         * tracksearchlist is changed only on the main thread. Both start empty for each run.
         */
        String data = "";
        String songtitle,artworkurl,songuri,username;
        List<Track> found = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A new dialog is made for every run and stored in the activity field that
            // onPostExecute dismisses.
            mProgressDialog = new ProgressDialog(ActivityMusic.this);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMessage("Please wait...");
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // The request starts only after a fixed 3000 ms pause. An interrupt just ends the
                // pause early and the fetch still goes ahead.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            try {
                // The query term is the app name, not user input, followed by the random client id
                // and a limit of 100 results.
                URL url = new URL(api+"/search/tracks?q="+getString(R.string.app_name)+"&client_id="+clientId+"&limit=100");

                HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
                // getInputStream throws IOException when the connection fails or the server
                // returns an error status. Control then jumps to the outer catch and data stays
                // empty.
                InputStream inputStream = httpURLConnection.getInputStream();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                String line = "";

                // readLine returns null at the end of the stream, and that final null is appended
                // too. Any stream that opened therefore leaves data non-empty, which the empty
                // check in onPostExecute relies on. Lines are joined without newlines.
                while (line != null){
                    line = bufferedReader.readLine();
                    data = data+line;
                }
                bufferedReader.close();
                httpURLConnection.disconnect();

                try {
                    // Each element of collection needs title, artwork_url, uri, duration,
                    // likes_count and user.username. The first missing key throws JSONException
                    // and ends the loop, and the tracks parsed before it are kept.
                    JSONObject json = new JSONObject(data);
                    JSONArray collection = json.getJSONArray("collection");
                    for (int i = 0; i < collection.length(); i++){
                        songtitle = collection.getJSONObject(i).getString("title");
                        artworkurl = collection.getJSONObject(i).getString("artwork_url");
                        songuri= collection.getJSONObject(i).getString("uri");
                        // duration and likes_count are activity fields written here on the
                        // background thread and then copied into each Track.
                        duration = collection.getJSONObject(i).getString("duration");
                        likes_count = collection.getJSONObject(i).getString("likes_count");
                        username = collection.getJSONObject(i).getJSONObject("user").getString("username");
                        found.add(new Track(songtitle, songuri, artworkurl,username, duration, likes_count));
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
            // Runs on the main thread after every outcome, so the dialog is dismissed even when
            // nothing loaded. Old results are replaced only here, so a failed fetch leaves an
            // empty list.
            tracksearchlist.clear();
            tracksearchlist.addAll(found);
            mAdapter.notifyDataSetChanged();
            if (data.isEmpty()) {
                // Nothing was read: the server could not be reached or answered with an error.
                Toast.makeText(ActivityMusic.this, "Could not load tracks", Toast.LENGTH_SHORT).show();
            }
            mProgressDialog.dismiss();
        }
    }


}
