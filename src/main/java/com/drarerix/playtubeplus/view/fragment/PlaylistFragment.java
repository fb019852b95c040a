/*
 * Shows the locally stored playlists and opens a detail view for the one tapped. init wires the
 * views and adapter, then getPlaylist reads the database on a background thread and hands the
 * result to the adapter on the UI thread. It also shows the add-new-playlist row only when no
 * playlist exists. While started, the fragment listens on the default event bus and reloads the
 * list whenever a refresh-playlist event arrives, so code that changes playlists elsewhere can
 * trigger a reload.
 */
package com.drarerix.playtubeplus.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.drarerix.playtubeplus.MyApplication;
import com.drarerix.playtubeplus.R;
import com.drarerix.playtubeplus.model.data.greendao.DbHelper;
import com.drarerix.playtubeplus.model.data.greendao.Playlist;
import com.drarerix.playtubeplus.utility.Action;
import com.drarerix.playtubeplus.utility.FragmentTransactionHelper;
import com.drarerix.playtubeplus.utility.MessageEvent;
import com.drarerix.playtubeplus.utility.PlaylistUtil;
import com.drarerix.playtubeplus.view.adapter.PlaylistAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlaylistFragment extends BaseFragment implements PlaylistAdapter.PlaylistListener, View.OnClickListener {
    private RecyclerView rvPlaylist;
    private PlaylistAdapter mAdapter;
    private LinearLayout mNewPlaylist;

    public static PlaylistFragment newInstance() {
        return new PlaylistFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_playlist;
    }

    @Override
    protected void initArgument(Bundle bundle) {

    }

    @Override
    protected void init(View view) {
        // The add-new-playlist row doubles as the empty-state prompt: getPlaylist shows it only
        // when the query returns no playlists.
        mNewPlaylist = (LinearLayout) view.findViewById(R.id.add_new_playlist);
        rvPlaylist = (RecyclerView) view.findViewById(R.id.rv_playlist);
        mAdapter = new PlaylistAdapter(getActivity(), this);
        rvPlaylist.setAdapter(mAdapter);
        mNewPlaylist.setOnClickListener(this);
        // Loads once when the view is built; later reloads come only through eventBusReceiver.
        getPlaylist();
    }

    /**
     * Queries the database off the UI thread, then switches back with runOnUiThread because the
     * adapter and views may only be touched there. A null or empty result shows the add-new row,
     * and one or more playlists hide it. The adapter receives the result in both cases.
     */
    private void getPlaylist() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                final List<Playlist> playlists = DbHelper.getAllPlaylistLocal(((MyApplication)context.getApplication()));
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (playlists != null && playlists.size() > 0) {
                            hideAddNewPlaylist();
                        } else {
                            showAddNewPlaylist();
                        }
                        mAdapter.setPlaylists(playlists);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so refresh events are delivered only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();

    }
    @Subscribe
    public void eventBusReceiver(MessageEvent messageEvent) {

        // Every other action on the bus is ignored; only a playlist refresh re-runs the query.
        if (messageEvent.action.equals(Action.REFRESH_FRAGMENT_PLAYLIST))
            getPlaylist();
    }

    @Override
    public void onItemClick(Playlist playlist) {
        // Opens the detail as a child fragment inside this fragment's layoutPlaylistDetail
        // container, built from the tapped playlist's id.
        PlaylistDetailFragment playlistDetailFragment = PlaylistDetailFragment.newInstance(playlist.getId());
        FragmentTransactionHelper.addChildFragmentToView(this, playlistDetailFragment, R.id.layoutPlaylistDetail, true);
    }

    private void showAddNewPlaylist() {
        // Both helpers check the current visibility first, so a repeated call does nothing, and
        // they skip a row that has not been found yet.
        if (mNewPlaylist != null && mNewPlaylist.getVisibility() == View.GONE) {
            mNewPlaylist.setVisibility(View.VISIBLE);
        }
    }

    private void hideAddNewPlaylist() {
        if (mNewPlaylist != null && mNewPlaylist.getVisibility() == View.VISIBLE) {
            mNewPlaylist.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_new_playlist:
                PlaylistUtil.addNewPlaylist(getActivity());
                break;
            default: break;
        }
    }
}
