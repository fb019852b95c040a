/*
 * Lists saved playlists with their video counts, opens a playlist on tap and offers Rename and
 * Delete through a spinner on each row. Rename goes to PlaylistUtil.showRename. Delete removes the
 * playlist through DbHelper and then posts REFRESH_FRAGMENT_PLAYLIST on the default EventBus, so
 * the rows change only when a subscriber reloads the list and calls setPlaylists. Every row's
 * spinner shares one ArrayAdapter built from choices.
 */
package com.drarerix.playtubeplus.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drarerix.playtubeplus.MyApplication;
import com.drarerix.playtubeplus.R;
import com.drarerix.playtubeplus.model.data.greendao.DbHelper;
import com.drarerix.playtubeplus.model.data.greendao.Playlist;
import com.drarerix.playtubeplus.utility.Action;
import com.drarerix.playtubeplus.utility.MessageEvent;
import com.drarerix.playtubeplus.utility.PlaylistUtil;
import com.drarerix.playtubeplus.view.customview.NoDefaultSpinner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlaylistAdapter
        extends RecyclerView.Adapter<PlaylistAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Called on every row tap with no null check, so the constructor needs a non-null listener.
     */
    private PlaylistListener listener;

    /**
     * Indices here are the case values in initOptions: 0 renames, 1 deletes.
     */
    private String[] choices = {"Rename", "Delete"};
    private ArrayAdapter<String> mAdapter;

    private List<Playlist> playlists = new ArrayList<>();

    public PlaylistAdapter(Context context, PlaylistListener listener) {
        this.mContext = context;
        this.listener = listener;

        mAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, choices);
        mAdapter.setDropDownViewResource(R.layout.spinner_item);
    }

    public void setPlaylists(List<Playlist> playlists) {
        this.playlists = playlists;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_playlist, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindViewHolder(holder, playlists.get(position));
    }

    private void bindViewHolder(ViewHolder holder, Playlist playlist) {
        holder.mName.setText(playlist.getPlaylistName());

        int count = playlist.getCount();
        // Only a count of exactly 1 is singular: 1 gives "1 video", while 0 and 2 give "0 videos"
        // and "2 videos".
        holder.mCount.setText(count == 1 ? count + " video" : count + " videos");
    }

    @Override
    public int getItemCount() {
        return playlists == null ? 0 : playlists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mName, mCount;
        private NoDefaultSpinner mOptions;

        public ViewHolder(View itemView) {
            super(itemView);

            mName = (TextView) itemView.findViewById(R.id.tv_playlist_name);
            mCount = (TextView) itemView.findViewById(R.id.tv_count);

            mOptions = (NoDefaultSpinner) itemView.findViewById(R.id.spinner_option);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(playlists.get(getLayoutPosition()));
                }
            });

            // The options are wired once per holder. The listener looks up the playlist from
            // getLayoutPosition when a choice is made, so a recycled holder acts on the row it
            // shows now.
            initOptions();
        }

        private void initOptions() {
            mOptions.setAdapter(mAdapter);
            mOptions.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
                    Playlist playlist = playlists.get(getLayoutPosition());
                    switch (pos) {
                        case 0:
                            PlaylistUtil.showRename(mContext, playlist);
                            break;
                        case 1:
                            // The application context must be a MyApplication for this cast. The
                            // database delete runs before the refresh event is posted, so
                            // subscribers reload data that no longer has the playlist.
                            DbHelper.deletePlaylist(
                                    ((MyApplication) mContext.getApplicationContext()),
                                    playlist);
                            //post message
                            EventBus.getDefault().post(new MessageEvent(Action.REFRESH_FRAGMENT_PLAYLIST, null));
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });
        }
    }

    public interface PlaylistListener {
        void onItemClick(Playlist playlist);
    }
}
