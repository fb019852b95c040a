/*
 * Base RecyclerView adapter for video rows, with an optional loading footer, an options spinner on
 * each row and a highlighted row. The backing list also marks the footer: a trailing null entry is
 * reported as the footer view type, and showFooter, hideFooter, getItemViewType and
 * onBindViewHolder all rely on that. Subclasses supply the spinner labels through getChoices and
 * handle a pick in onItemSelectedSpinner, which gets the spinner index and the row's video, so the
 * label order must match the index handling. Tapping a row hands the whole list and the tapped
 * position to MainActivity.playVideo.
 */
package com.drarerix.playtubeplus.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarerix.playtubeplus.R;
import com.drarerix.playtubeplus.model.data.greendao.VideoTube;
import com.drarerix.playtubeplus.utility.Utilities;
import com.drarerix.playtubeplus.view.activity.MainActivity;
import com.drarerix.playtubeplus.view.customview.NoDefaultSpinner;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * May end with one null entry that stands for the footer. setVideos keeps the caller's list
     * itself, so later adds and footer changes also change that list.
     */
    private List<VideoTube> videos = new ArrayList<>();

    private ArrayAdapter<String> mAdapter;

    /**
     * Row drawn bold and tinted; the starting -1 matches no row, so no row is highlighted.
     */
    private int playingPosition = -1;

    Handler handler = new Handler();

    public BaseVideoAdapter(Context context) {
        this.mContext = context;

        // This runs inside the base constructor, before any subclass field is assigned, so
        // getChoices must not read subclass fields; the implementations here return literal
        // arrays.
        String[] choices = getChoices();

        mAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, choices);
        mAdapter.setDropDownViewResource(R.layout.spinner_item);
    }

    public void setVideos(List<VideoTube> newVideos) {
        this.videos = newVideos;
        notifyDataSetChanged();
    }

    public void addVideos(List<VideoTube> list) {
        // start is the count before appending: 20 rows plus 10 new ones are reported as inserted
        // at positions 20 to 29. After setVideos(null) this method does nothing.
        int start = getItemCount();
        if (videos != null) {
            videos.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void showFooter() {
        videos.add(null);
        // The insert notice is posted to the handler rather than sent now, so it runs in a later
        // message on the constructing thread's looper instead of inside the caller's current call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyItemInserted(videos.size() - 1);
            }
        });
    }

    public void hideFooter() {
        // Expects a non-empty list, and removes the last entry only when it is the footer marker.
        if (videos.get(videos.size() - 1) == null) {
            videos.remove(videos.size() - 1);
            // After the removal, size() equals the old footer index: 21 entries with the footer at
            // 20 leave 20, and position 20 is reported removed.
            notifyItemRangeRemoved(videos.size(), 1);
        }
    }

    public void clearData() {
        videos.clear();
        notifyDataSetChanged();
    }

    /**
     * Sends no notification, so the new highlight appears only when rows are bound again.
     */
    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }

    abstract String[] getChoices();
    abstract void onItemSelectedSpinner(int pos, VideoTube video);

    @Override
    public int getItemViewType(int position) {
        return (videos.get(position) != null) ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        View view;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_song, parent, false);
            holder = new MyViewHolder(view);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false);
            holder = new FooterViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows have nothing to bind.
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).setData(videos.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView mThumb;
        private TextView mDuration, mTitle, mAuthor, mView;
        private NoDefaultSpinner mOption;

        public MyViewHolder(View itemView) {
            super(itemView);

            mThumb = (ImageView) itemView.findViewById(R.id.iv_thumb);
            mDuration = (TextView) itemView.findViewById(R.id.tv_duration);
            mTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mAuthor = (TextView) itemView.findViewById(R.id.tv_author);
            mView = (TextView) itemView.findViewById(R.id.tv_view);

            mOption = (NoDefaultSpinner) itemView.findViewById(R.id.spinner_option);

            // mContext must be a MainActivity, or the cast throws ClassCastException; the position
            // is read at click time, so a recycled holder reports its current row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) mContext).playVideo(
                            videos, getAdapterPosition());
                }
            });
        }

        public void setData(final VideoTube video) {

            // Checked on every bind, so a recycled holder loses an earlier highlight.
            if (playingPosition == getLayoutPosition()) {
                mTitle.setTypeface(null, Typeface.BOLD);
                mTitle.setTextColor(Color.parseColor("#ff2d55"));
            } else {
                mTitle.setTypeface(null, Typeface.NORMAL);
                mTitle.setTextColor(Color.parseColor("#333333"));
            }

            // Duration and view count are unboxed with intValue, so both must be non-null.
            mDuration.setText(
                    Utilities.secondsToTimer(video.getDuration().intValue()));
            mTitle.setText(video.getTitle());
            mAuthor.setText(video.getAuthor());

            mView.setText(Utilities.numberFormat(video.getViewCount().intValue()) + " views");

            Glide.with(mContext)
                    .load(video.getThumbSd())
                    .placeholder(R.drawable.ic_video_default)
                    .centerCrop()
                    .into(mThumb);

            // All spinners share one ArrayAdapter, and a new listener is set on each bind so that
            // it refers to the video bound now.
            mOption.setAdapter(mAdapter);
            mOption.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
                    onItemSelectedSpinner(pos, video);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }
}
