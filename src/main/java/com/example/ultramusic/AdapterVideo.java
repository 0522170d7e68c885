/*
 * Feeds RecyclerView rows from a list of video objects: onCreateViewHolder inflates list_video
 * into a VideoListViewHolder, whose field initializers find the title and image views once, and
 * onBindViewHolder puts the title in the text view and has Glide load the thumbnail URL as a
 * bitmap into the image view. getItemCount reads the shared list's size on every call.
 */
package com.example.ultramusic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Shows video items as title plus thumbnail, using the list_video row layout.
 */
public class AdapterVideo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<Object> mRecViewList;

    /**
     * Keeps the caller's list, not a copy; changes to it appear after notifyDataSetChanged.
     */
    public AdapterVideo(Context context, List<Object> mRecViewList) {
        this.context = context;
        this.mRecViewList = mRecViewList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View videoListItemView = LayoutInflater.from(context).inflate(R.layout.list_video, viewGroup, false);
        return new VideoListViewHolder(videoListItemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder returns only VideoListViewHolder, whatever
        // the viewType.
        VideoListViewHolder listvideo = (VideoListViewHolder) holder;
        // Every element must be a video, or this cast throws ClassCastException.
        video vid_list = (video) mRecViewList.get(position);
        listvideo.vid_title.setText(vid_list.getVideo_title());
        // Glide ties the load to context; when a recycled holder is bound again, the new load into
        // the same ImageView replaces the one still running.
        Glide.with(context).load(vid_list.getVideo_thumbnail())
                .asBitmap()
                .into(listvideo.vid_img);
    }

    @Override
    public int getItemCount() {
        return mRecViewList.size();
    }


    public class VideoListViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initializers run after super(v) has set itemView, so these lookups find the row's
         * views.
         */
        TextView vid_title = itemView.findViewById(R.id.title_vid);
        ImageView vid_img = itemView.findViewById(R.id.img_vid);

        VideoListViewHolder(View v) {
            super(v);
        }
    }

}
