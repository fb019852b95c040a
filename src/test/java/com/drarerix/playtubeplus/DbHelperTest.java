package com.drarerix.playtubeplus;

import com.drarerix.playtubeplus.model.data.greendao.DbHelper;
import com.drarerix.playtubeplus.model.data.greendao.Playlist;
import com.drarerix.playtubeplus.model.data.greendao.VideoTube;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {
    private MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    static VideoTube video(String youtubeId) {
        VideoTube video = new VideoTube();
        video.setYoutubeId(youtubeId);
        video.setTitle("Video " + youtubeId);
        video.setDuration(61L);
        video.setViewCount(1000L);
        return video;
    }

    @Test
    public void playlistNamesAreUniqueIgnoringCase() {
        long road = DbHelper.insertPlaylist(app, "Road trip");
        assertNotEquals(-1, road);
        assertEquals(-1, DbHelper.insertPlaylist(app, "road TRIP"));
        long gym = DbHelper.insertPlaylist(app, "Gym");

        List<Playlist> playlists = DbHelper.getAllPlaylistLocal(app);
        assertEquals("Gym", playlists.get(0).getPlaylistName());
        assertFalse(DbHelper.renamePlaylist(app, playlists.get(0), "Road Trip"));
        assertTrue(DbHelper.renamePlaylist(app, playlists.get(0), "Running"));
        assertEquals("Running", DbHelper.getAllPlaylistLocal(app).get(0).getPlaylistName());
        assertEquals(gym, (long) DbHelper.getAllPlaylistLocal(app).get(0).getId());
    }

    @Test
    public void aVideoIsLinkedToAPlaylistOnceAndCounted() {
        long playlistId = DbHelper.insertPlaylist(app, "Mix");
        long empty = DbHelper.insertPlaylist(app, "Empty");
        assertTrue(DbHelper.insertVideoToPlaylist(app, video("aaa"), playlistId));
        assertFalse(DbHelper.insertVideoToPlaylist(app, video("aaa"), playlistId));
        assertTrue(DbHelper.insertVideoToPlaylist(app, video("bbb"), playlistId));
        assertTrue(DbHelper.insertVideoToPlaylist(app, video("aaa"), empty));
        DbHelper.deleteVideoFromPlaylist(app, DbHelper.getVideoByPlaylist(app, empty).get(0), empty);

        List<Playlist> playlists = DbHelper.getAllPlaylistLocal(app);
        assertEquals(0, (int) playlists.get(0).getCount());
        assertEquals(2, (int) playlists.get(1).getCount());
        List<VideoTube> videos = DbHelper.getVideoByPlaylist(app, playlistId);
        assertEquals(2, videos.size());
        assertEquals(61L, (long) videos.get(0).getDuration());
    }

    @Test
    public void historyKeepsOneRowPerVideoNewestFirst() throws InterruptedException {
        DbHelper.insertVideoHistory(app, video("aaa"));
        Thread.sleep(5);
        DbHelper.insertVideoHistory(app, video("bbb"));
        Thread.sleep(5);
        DbHelper.insertVideoHistory(app, video("aaa"));
        List<VideoTube> history = DbHelper.getAllVideoHistory(app);
        assertEquals(2, history.size());
        assertEquals("aaa", history.get(0).getYoutubeId());

        long playlistId = DbHelper.insertPlaylist(app, "Kept");
        DbHelper.insertVideoToPlaylist(app, history.get(1), playlistId);
        DbHelper.deleteVideoHistory(app, history.get(1));
        assertEquals(1, DbHelper.getAllVideoHistory(app).size());
        assertEquals("bbb", DbHelper.getVideoByPlaylist(app, playlistId).get(0).getYoutubeId());
        DbHelper.deleteAllVideoHistory(app);
        assertTrue(DbHelper.getAllVideoHistory(app).isEmpty());
    }
}
