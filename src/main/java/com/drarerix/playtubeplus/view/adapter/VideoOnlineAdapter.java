/*
 * Video list built on BaseVideoAdapter, with three row options, Share, Ringtone and Add to
 * playlist, and no delete.
 */
package com.drarerix.playtubeplus.view.adapter;

import android.content.Context;

import com.drarerix.playtubeplus.model.data.greendao.VideoTube;
import com.drarerix.playtubeplus.utility.PlaylistUtil;
import com.drarerix.playtubeplus.utility.Utilities;

public class VideoOnlineAdapter extends BaseVideoAdapter {

    private Context mContext;

    public VideoOnlineAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    String[] getChoices() {
        return new String[]{"Share", "Ringtone", "Add to playlist"};
    }

    @Override
    void onItemSelectedSpinner(int pos, VideoTube video) {
        // 0 shares by YouTube id, 1 calls goToToneshub, and 2 passes the video to
        // PlaylistUtil.getAllPlaylistLocal.
        switch (pos) {
            case 0:
                Utilities.share(mContext, video.getYoutubeId());
                break;
            case 1:
                Utilities.goToToneshub(mContext);
                break;
            case 2:
                PlaylistUtil.getAllPlaylistLocal(mContext, video);
                break;
        }
    }
}
