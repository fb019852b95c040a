/*
 * Mutable holder with a nullable Long id and two primitive long references. The no-argument
 * constructor leaves id null and both references 0. The full constructor sets all three in the
 * order id, playlistId, videoId.
 */
package com.drarerix.playtubeplus.model.data.greendao;

/**
 * Links one video to one playlist.
 */
public class PlaylistAndVideo {

    private Long id;
    private long playlistId;
    private long videoId;

    public PlaylistAndVideo() {
    }

    public PlaylistAndVideo(Long id, long playlistId, long videoId) {
        this.id = id;
        this.playlistId = playlistId;
        this.videoId = videoId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

}
