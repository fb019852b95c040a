/*
 * Lists playlist names, one item_add_to_playlist row each, and passes the tapped Playlist to an
 * optional listener. The list is the caller's own: setPlaylists stores it and refreshes every row,
 * and each click looks up its playlist in that list.
 */
package com.drarerix.playtubeplus.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarerix.playtubeplus.R;
import com.drarerix.playtubeplus.model.data.greendao.Playlist;

import java.util.ArrayList;
import java.util.List;

public class PlaylistDialogAdapter extends RecyclerView.Adapter<PlaylistDialogAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Starts empty, so getItemCount is 0 before setPlaylists; a null list also counts as 0.
     */
    private List<Playlist> playlists = new ArrayList<>();

    private OnPlaylistClickListener mOnPlaylistClickListener;

    public PlaylistDialogAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setPlaylists(List<Playlist> playlists) {
        this.playlists = playlists;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_add_to_playlist, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindViewHolder(holder, playlists.get(position));
    }

    private void bindViewHolder(ViewHolder holder, Playlist playlist) {
        holder.mName.setText(playlist.getPlaylistName());
    }

    @Override
    public int getItemCount() {
        return playlists == null ? 0 : playlists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mName;

        public ViewHolder(View itemView) {
            super(itemView);

            mName = (TextView) itemView.findViewById(R.id.tv_playlist_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition is read at click time, so a recycled holder returns the
                    // playlist it shows now.
                    Playlist playlist = playlists.get(getLayoutPosition());

                    // Taps before a listener is set are ignored.
                    if (mOnPlaylistClickListener != null) {
                        mOnPlaylistClickListener.onPlaylistClick(playlist);
                    }
                }
            });
        }
    }

    public void setOnPlaylistClickListener(OnPlaylistClickListener listener) {
        this.mOnPlaylistClickListener = listener;
    }

    public interface OnPlaylistClickListener {
        void onPlaylistClick(Playlist playlist);
    }
}
