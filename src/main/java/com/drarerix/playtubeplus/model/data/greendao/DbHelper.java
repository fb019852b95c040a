/*
 * Static data operations over the application's DAO session, covering watch history, playlists and
 * the playlist-to-video link table. Videos are matched by YoutubeId before insert, so there is one
 * stored row per YoutubeId. History is only a flag plus a timestamp on that row, so clearing
 * history leaves the row and any playlist links to its id in place. Deletes that run as queries do
 * not detach cached entities, so those methods clear the session's identity scopes afterwards.
 */
package com.drarerix.playtubeplus.model.data.greendao;

import android.database.Cursor;

import com.drarerix.playtubeplus.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class DbHelper {
	public static void insertVideoHistory(MyApplication app, VideoTube videoTube) {
		VideoTubeDao videoTubeDao = app.getDaoSession().getVideoTubeDao();
		// unique() returns null when no row matches and expects at most one match.
		VideoTube videoTubeLocal = videoTubeDao.queryBuilder().where(VideoTubeDao.Properties.YoutubeId.eq(videoTube.getYoutubeId())).build().unique();
		long time = System.currentTimeMillis();
		// A new video is stored with history set; a known one keeps its row and only gets its flag
		// and time refreshed.
		if (videoTubeLocal == null) {
			videoTube.setHistory(true);
			videoTube.setHistoryTime(time);
			videoTubeDao.insert(videoTube);
		} else {
			videoTubeLocal.setHistory(true);
			videoTubeLocal.setHistoryTime(time);
			videoTubeDao.update(videoTubeLocal);
		}
	}

	public static List<VideoTube> getAllVideoHistory(MyApplication app) {
		VideoTubeDao videoTubeDao = app.getDaoSession().getVideoTubeDao();
		// Newest first: the most recent historyTime comes first.
		return videoTubeDao.queryBuilder().where(VideoTubeDao.Properties.History.eq(true)).orderDesc(VideoTubeDao.Properties.HistoryTime).build().list();
	}

	public static List<VideoTube> getVideoByPlaylist(MyApplication app, long playlistId) {
		VideoTubeDao videoTubeDao = app.getDaoSession().getVideoTubeDao();
		QueryBuilder<VideoTube> videoTubeQueryBuilder = videoTubeDao.queryBuilder();
		// Joins the VideoTube primary key to VIDEO_ID in the link table and keeps only links for
		// this playlist; no ordering is applied.
		videoTubeQueryBuilder.join(PlaylistAndVideo.class, PlaylistAndVideoDao.Properties.VideoId).where(PlaylistAndVideoDao.Properties.PlaylistId.eq(playlistId));
		return videoTubeQueryBuilder.build().list();
	}

	public static void deleteVideoHistory(MyApplication app, VideoTube videoTube) {
		VideoTubeDao videoTubeDao = app.getDaoSession().getVideoTubeDao();
		// historyTime is left as it was; a later insertVideoHistory overwrites it.
		videoTube.setHistory(false);
		videoTubeDao.update(videoTube);
	}

	public static void deleteAllVideoHistory(MyApplication app) {
		VideoTubeDao videoTubeDao = app.getDaoSession().getVideoTubeDao();
		// Loads every flagged row, then updates each one with its own statement.
		List<VideoTube> videoTubes = videoTubeDao.queryBuilder().where(VideoTubeDao.Properties.History.eq(true)).build().list();
		for (VideoTube videoTube : videoTubes) {
			videoTube.setHistory(false);
			videoTubeDao.update(videoTube);
		}
	}

	public static void deleteVideoFromPlaylist(MyApplication app, VideoTube videoTube, long playlistId) {
		PlaylistAndVideoDao playlistAndVideoDao = app.getDaoSession().getPlaylistAndVideoDao();
		// Removes only the link rows that match both the playlist and the video's id; the
		// VideoTube row itself stays.
		playlistAndVideoDao.queryBuilder().where(PlaylistAndVideoDao.Properties.PlaylistId.eq(playlistId)).where(PlaylistAndVideoDao.Properties.VideoId.eq(videoTube.getId())).buildDelete()
				.executeDeleteWithoutDetachingEntities();
		// The delete bypassed cached entities, so the identity scopes are emptied to keep stale
		// link objects from being returned.
		app.getDaoSession().clear();
	}

	/**
	 * Matches the whole playlist name, ASCII case ignored (% and _ are plain characters).
	 */
	private static WhereCondition sameName(String name) {
		// The name is a bound parameter. With NOCASE, "Rock" and "rock" match, but "Rock " does
		// not.
		return new WhereCondition.StringCondition(PlaylistDao.Properties.PlaylistName.columnName + " = ? COLLATE NOCASE", name);
	}

	public static long insertPlaylist(MyApplication app, String name) {
		PlaylistDao playlistDao = app.getDaoSession().getPlaylistDao();
		// Returns -1 when a matching playlist exists, otherwise the new row id.
		Playlist playlistLocal = playlistDao.queryBuilder().where(sameName(name)).build().unique();
		long resId = -1;
		if (playlistLocal == null) {
			// A null id lets SQLite assign the row id, which insert returns.
			Playlist playlist = new Playlist(null, name, 0);
			resId = playlistDao.insert(playlist);
		}
		return resId;
	}

	public static boolean insertVideoToPlaylist(MyApplication app, VideoTube videoTube, long playlistId) {
		VideoTubeDao videoTubeDao = app.getDaoSession().getVideoTubeDao();
		long videoTubeId;
		// An existing row is reused by id, so the same YoutubeId never gets a second video row
		// here.
		VideoTube videoTubeLocal = videoTubeDao.queryBuilder().where(VideoTubeDao.Properties.YoutubeId.eq(videoTube.getYoutubeId())).build().unique();
		if (videoTubeLocal == null) {
			videoTubeId = videoTubeDao.insert(videoTube);
		} else {
			videoTubeId = videoTubeLocal.getId();
		}
		PlaylistAndVideo playlistAndVideo = new PlaylistAndVideo(null, playlistId, videoTubeId);
		PlaylistAndVideoDao playlistAndVideoDao = app.getDaoSession().getPlaylistAndVideoDao();
		// Link check. If video 7 is already in playlist 3, nothing is inserted and the method
		// returns false.
		PlaylistAndVideo playlistAndVideoLocal = playlistAndVideoDao.queryBuilder().where(PlaylistAndVideoDao.Properties.VideoId.eq(videoTubeId)).where(PlaylistAndVideoDao.Properties.PlaylistId.eq(playlistId)).build().unique();
		boolean res = false;
		if (playlistAndVideoLocal == null) {
			playlistAndVideoDao.insert(playlistAndVideo);
			res = true;
		}
		return res;
	}

	public static List<Playlist> getAllPlaylistLocal(MyApplication app) {
		PlaylistDao playlistDao = app.getDaoSession().getPlaylistDao();
		List<Playlist> playlists = new ArrayList<>();
		// The LEFT JOIN keeps playlists with no links, and COUNT on PLAYLIST_ID skips the NULLs,
		// so those get 0. A playlist with three links gets 3. The highest id comes first.
		String query = "SELECT COUNT(PLAYLIST_AND_VIDEO.PLAYLIST_ID) as 'COUNT', PLAYLIST._id, PLAYLIST.PLAYLIST_NAME FROM PLAYLIST " + "LEFT JOIN " + "PLAYLIST_AND_VIDEO " + "ON PLAYLIST._id = PLAYLIST_AND_VIDEO.PLAYLIST_ID "
				+ "GROUP BY PLAYLIST._id " + "ORDER BY PLAYLIST._id DESC";
		// Rows come from a raw cursor, so the Playlist objects are not attached to the session;
		// their own update(), delete() and refresh() would throw DaoException.
		Cursor cursor = playlistDao.getDatabase().rawQuery(query, null);
		if (cursor.moveToFirst()) {
			do {
				Playlist playlist = new Playlist();
				playlist.setId(cursor.getLong(cursor.getColumnIndex("_id")));
				playlist.setPlaylistName(cursor.getString(cursor.getColumnIndex("PLAYLIST_NAME")));
				playlist.setCount(cursor.getInt(cursor.getColumnIndex("COUNT")));
				playlists.add(playlist);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return playlists;
	}

	public static void deletePlaylist(MyApplication instance, Playlist playlist) {
		PlaylistDao playlistDao = instance.getDaoSession().getPlaylistDao();
		// Deletes the playlist row by id only; the cache is then cleared for the same reason as
		// above.
		playlistDao.queryBuilder().where(PlaylistDao.Properties.Id.eq(playlist.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
		instance.getDaoSession().clear();
	}

	public static void deleteAllPlaylist(MyApplication instance) {
		PlaylistDao playlistDao = instance.getDaoSession().getPlaylistDao();
		PlaylistAndVideoDao playlistAndVideoDao = instance.getDaoSession().getPlaylistAndVideoDao();
		// Every playlist and every link row are removed; VideoTube rows and their history flags
		// stay.
		playlistDao.deleteAll();
		playlistAndVideoDao.deleteAll();
	}

	public static boolean renamePlaylist(MyApplication instance, Playlist playlist, String newName) {
		PlaylistDao playlistDao = instance.getDaoSession().getPlaylistDao();
		// Returns false whenever any playlist matches newName by sameName,
		// including the playlist being renamed.
		Playlist playlistLocal = playlistDao.queryBuilder().where(sameName(newName)).build().unique();
		boolean res = false;
		if (playlistLocal == null) {
			playlist.setPlaylistName(newName);
			// The update targets the row by the entity's id, so the playlist passed in must
			// already be stored.
			playlistDao.update(playlist);
			res = true;
		}
		return res;
	}
}
