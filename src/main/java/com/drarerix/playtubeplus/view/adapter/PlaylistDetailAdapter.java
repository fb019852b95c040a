/*
 * Video list for one playlist, built on BaseVideoAdapter, with Share, Ringtone and Remove from
 * playlist options on each row. Removal calls DbHelper.deleteVideoFromPlaylist with the video and
 * playlistId, then posts REFRESH_FRAGMENT_PLAYLIST so that subscribers reload the list.
 */
package com.drarerix.playtubeplus.view.adapter;

import android.content.Context;

import com.drarerix.playtubeplus.MyApplication;
import com.drarerix.playtubeplus.model.data.greendao.DbHelper;
import com.drarerix.playtubeplus.model.data.greendao.VideoTube;
import com.drarerix.playtubeplus.utility.Action;
import com.drarerix.playtubeplus.utility.MessageEvent;
import com.drarerix.playtubeplus.utility.Utilities;

import org.greenrobot.eventbus.EventBus;

public class PlaylistDetailAdapter extends BaseVideoAdapter {

    /**
     * Kept here because the base class holds its context privately.
     */
    private Context mContext;

    private long playlistId;

    public PlaylistDetailAdapter(Context context, long playlistId) {
        super(context);
        this.mContext = context;
        this.playlistId = playlistId;
    }

    @Override
    String[] getChoices() {
        return new String[]{"Share", "Ringtone", "Remove from playlist"};
    }

    @Override
    void onItemSelectedSpinner(int pos, VideoTube video) {
        // Cases follow the order of getChoices: 0 Share, 1 Ringtone, 2 Remove from playlist.
        switch (pos) {
            case 0:
                Utilities.share(mContext, video.getYoutubeId());
                break;
            case 1:
                Utilities.goToToneshub(mContext);
                break;
            case 2:
                // The application context must be a MyApplication for this cast.
                DbHelper.deleteVideoFromPlaylist(
                        ((MyApplication) mContext.getApplicationContext()),
                        video, playlistId);
                //post message
                EventBus.getDefault().post(new MessageEvent(Action.REFRESH_FRAGMENT_PLAYLIST, null));
                break;
        }
    }
}
