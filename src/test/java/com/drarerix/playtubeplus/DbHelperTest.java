/*
 * Exercises DbHelper directly against the Robolectric application's database, with no activity.
 * The tests check that a video removed from one playlist stays in another, and that playlist names
 * clash only as whole names, ignoring case. They also check that history keeps one entry per
 * video, newest first, and that deleting a history entry leaves the video's playlist rows alone.
 */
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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {
    /**
     * The test application is MyApplication, the type DbHelper takes.
     */
    private MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    /**
     * Package-private so BackTest can build videos; only the id, title, a duration of 61 and a
     * view count of 1000 are set.
     */
    static VideoTube video(String youtubeId) {
        VideoTube video = new VideoTube();
        video.setYoutubeId(youtubeId);
        video.setTitle("Video " + youtubeId);
        video.setDuration(61L);
        video.setViewCount(1000L);
        return video;
    }

    @Test
    public void removingAVideoFromOnePlaylistKeepsItInAnother() {
        long mix = DbHelper.insertPlaylist(app, "Mix");
        long other = DbHelper.insertPlaylist(app, "Other");
        // Two separate VideoTube objects with the same id, one for each playlist.
        DbHelper.insertVideoToPlaylist(app, video("aaa"), mix);
        DbHelper.insertVideoToPlaylist(app, video("aaa"), other);
        // The video is read back from the database before deletion, so the stored row is what gets
        // passed.
        DbHelper.deleteVideoFromPlaylist(app, DbHelper.getVideoByPlaylist(app, other).get(0), other);

        assertTrue(DbHelper.getVideoByPlaylist(app, other).isEmpty());
        List<VideoTube> videos = DbHelper.getVideoByPlaylist(app, mix);
        assertEquals(1, videos.size());
        // Checking the duration shows the remaining row kept its fields.
        assertEquals(61L, (long) videos.get(0).getDuration());
    }

    @Test
    public void playlistNamesAreMatchedWholeIgnoringCase() {
        DbHelper.insertPlaylist(app, "abc");
        DbHelper.insertPlaylist(app, "abd");
        assertEquals(-1, DbHelper.insertPlaylist(app, "ABC"));
        // "ab_" is a new name even though _ matches any single character in a SQL LIKE, so "abc"
        // and "abd" do not count against it; the rename to "ab%" checks the same for %.
        assertTrue(DbHelper.insertPlaylist(app, "ab_") > 0);
        // Index 0 is "abc", the first playlist made; the assertions below rely on that order.
        Playlist playlist = DbHelper.getAllPlaylistLocal(app).get(0);
        assertFalse(DbHelper.renamePlaylist(app, playlist, "Abd"));
        assertTrue(DbHelper.renamePlaylist(app, playlist, "ab%"));
        assertEquals("ab%", DbHelper.getAllPlaylistLocal(app).get(0).getPlaylistName());
    }

    @Test
    public void historyKeepsOneRowPerVideoNewestFirst() throws InterruptedException {
        DbHelper.insertVideoHistory(app, video("aaa"));
        // The sleeps keep the insert times apart, so newest-first is decided, and re-adding "aaa"
        // moves it to the front.
        Thread.sleep(5);
        DbHelper.insertVideoHistory(app, video("bbb"));
        Thread.sleep(5);
        DbHelper.insertVideoHistory(app, video("aaa"));
        List<VideoTube> history = DbHelper.getAllVideoHistory(app);
        assertEquals(2, history.size());
        assertEquals("aaa", history.get(0).getYoutubeId());

        long playlistId = DbHelper.insertPlaylist(app, "Kept");
        // history.get(1) is "bbb" after the reorder.
        DbHelper.insertVideoToPlaylist(app, history.get(1), playlistId);
        DbHelper.deleteVideoHistory(app, history.get(1));
        assertEquals(1, DbHelper.getAllVideoHistory(app).size());
        // The playlist still holds "bbb" after its history entry is deleted.
        assertEquals("bbb", DbHelper.getVideoByPlaylist(app, playlistId).get(0).getYoutubeId());
        DbHelper.deleteAllVideoHistory(app);
        assertTrue(DbHelper.getAllVideoHistory(app).isEmpty());
    }
}
