/*
 * Video history list built on BaseVideoAdapter, with four row options: Share, Ringtone, Add to
 * playlist and Delete. Delete removes the video through DbHelper.deleteVideoHistory and posts
 * REFRESH_FRAGMENT_HISTORY so that subscribers reload the list; the adapter does not remove the
 * row itself.
 */
package com.drarerix.playtubeplus.view.adapter;

import android.content.Context;

import com.drarerix.playtubeplus.MyApplication;
import com.drarerix.playtubeplus.model.data.greendao.DbHelper;
import com.drarerix.playtubeplus.model.data.greendao.VideoTube;
import com.drarerix.playtubeplus.utility.Action;
import com.drarerix.playtubeplus.utility.MessageEvent;
import com.drarerix.playtubeplus.utility.PlaylistUtil;
import com.drarerix.playtubeplus.utility.Utilities;

import org.greenrobot.eventbus.EventBus;

public class VideoHistoryAdapter extends BaseVideoAdapter {

    private Context context;

    public VideoHistoryAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    String[] getChoices() {
        return new String[]{"Share", "Ringtone", "Add to playlist", "Delete"};
    }

    @Override
    void onItemSelectedSpinner(int pos, VideoTube video) {
        // Cases follow the order of getChoices, 0 to 3.
        switch (pos) {
            case 0:
                Utilities.share(context, video.getYoutubeId());
                break;
            case 1:
                Utilities.goToToneshub(context);
                break;
            case 2:
                PlaylistUtil.getAllPlaylistLocal(context, video);
                break;
            case 3:
                // The application context must be a MyApplication for this cast.
                DbHelper.deleteVideoHistory(
                        ((MyApplication) context.getApplicationContext()),
                        video);
                //post message
                EventBus.getDefault().post(new MessageEvent(Action.REFRESH_FRAGMENT_HISTORY, null));
                break;
        }
    }
}
