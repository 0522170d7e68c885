/*
 * Adapts a caller's List<Track> to list_track rows: onCreateViewHolder inflates a row into a
 * TrackViewHolder, whose constructor makes the holder the row's click listener, and
 * onBindViewHolder fills title, user and a Glide-loaded artwork bitmap. A click reads the
 * adapter's listener field at that moment, so setOnItemClickListener works before or after rows
 * exist, and with no listener set a click does nothing.
 */
package com.example.ultramusic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Shows tracks as title, user and artwork, using the list_track row layout; a tap on a row calls
 * the listener with the row's position.
 */
public class TrackAdapter extends RecyclerView.Adapter<TrackAdapter.TrackViewHolder> {

    private final Context context;
    private final List<Track> tracks;
    private AdapterView.OnItemClickListener listener;

    /**
     * Keeps the caller's list, not a copy; changes to it appear after notifyDataSetChanged.
     */
    public TrackAdapter(Context context, List<Track> tracks) {
        this.context = context;
        this.tracks = tracks;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TrackViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View trackView = LayoutInflater.from(context).inflate(R.layout.list_track, viewGroup, false);
        return new TrackViewHolder(trackView);
    }

    @Override
    public void onBindViewHolder(TrackViewHolder holder, int position) {
        Track track = tracks.get(position);
        holder.title.setText(track.getSongTitle());
        holder.user.setText(track.getUser());
        Glide.with(context).load(track.getArtworkUrl())
                .asBitmap()
                .into(holder.art);
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }


    public class TrackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Found once per holder, after super(v) has set itemView, and kept while the row is
         * recycled.
         */
        TextView title = itemView.findViewById(R.id.track_title);
        TextView user = itemView.findViewById(R.id.track_user);
        ImageView art = itemView.findViewById(R.id.track_art);

        TrackViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The parent is null since a RecyclerView is no AdapterView; getItemId is NO_ID
                // (-1) because this adapter has no stable ids.
                listener.onItemClick(null, v, getAdapterPosition(), getItemId());
            }
        }
    }

}
