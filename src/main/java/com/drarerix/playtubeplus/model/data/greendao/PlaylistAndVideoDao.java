/*
 * Maps PlaylistAndVideo entities to the PLAYLIST_AND_VIDEO link table, where each row pairs a
 * playlist id with a video id under an autoincrement _id. The Properties ordinals 0 to 2 match the
 * statement bind positions 1 to 3 and the cursor offsets 0 to 2, so changing a column means
 * changing all three places. Two cached queries are built lazily and reused to fetch the links for
 * one video or one playlist, which serve the to-many relations of VideoTube and Playlist.
 */
package com.drarerix.playtubeplus.model.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class PlaylistAndVideoDao extends AbstractDao<PlaylistAndVideo, Long> {

    public static final String TABLENAME = "PLAYLIST_AND_VIDEO";

	/**
	 * Properties of entity PlaylistAndVideo.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
        /**
         * The id is a boxed Long so null can mean "not yet stored"; the two foreign ids are
         * primitive and NOT NULL in the table.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PlaylistId = new Property(1, long.class, "playlistId", false, "PLAYLIST_ID");
        public final static Property VideoId = new Property(2, long.class, "videoId", false, "VIDEO_ID");
    }

	/**
	 * Both queries start null and are built on first use by the matching _query method, then
	 * reused.
	 */
	private Query<PlaylistAndVideo> videoTube_VideoPlaylistQuery;
	private Query<PlaylistAndVideo> playlist_PlaylistVideoQuery;

    public PlaylistAndVideoDao(DaoConfig config) {
        super(config);
    }
    
    public PlaylistAndVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table has no unique constraint on the (PLAYLIST_ID, VIDEO_ID) pair, so duplicate
        // links are kept out only by callers that check first.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYLIST_AND_VIDEO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PLAYLIST_ID\" INTEGER NOT NULL ," + // 1: playlistId
                "\"VIDEO_ID\" INTEGER NOT NULL );"); // 2: videoId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAYLIST_AND_VIDEO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PlaylistAndVideo entity) {
        // Clearing removes values from an earlier use of the statement. When id is null, parameter
        // 1 stays NULL and SQLite assigns the row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPlaylistId());
        stmt.bindLong(3, entity.getVideoId());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PlaylistAndVideo entity) {
        // Same binding as the overload above, for the Android statement type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPlaylistId());
        stmt.bindLong(3, entity.getVideoId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start later in the row, for example after another
        // table's columns in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PlaylistAndVideo readEntity(Cursor cursor, int offset) {
        PlaylistAndVideo entity = new PlaylistAndVideo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // playlistId
            cursor.getLong(offset + 2) // videoId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PlaylistAndVideo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlaylistId(cursor.getLong(offset + 1));
        entity.setVideoId(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PlaylistAndVideo entity, long rowId) {
        // Stores the row id from the insert on the entity, so hasKey is true afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PlaylistAndVideo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PlaylistAndVideo entity) {
        // A null id means the entity has never been stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits updates of existing rows through this DAO.
        return true;
    }
    
    /** Internal query to resolve the "VideoPlaylist" to-many relationship of VideoTube. */
    public List<PlaylistAndVideo> _queryVideoTube_VideoPlaylist(long videoId) {
        // Synchronized so that two threads cannot both build the shared query; the lock is not
        // held while it runs.
        synchronized (this) {
            if (videoTube_VideoPlaylistQuery == null) {
                QueryBuilder<PlaylistAndVideo> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0, which is filled on each call.
                queryBuilder.where(Properties.VideoId.eq(null));
                videoTube_VideoPlaylistQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter does not
        // affect other threads.
        Query<PlaylistAndVideo> query = videoTube_VideoPlaylistQuery.forCurrentThread();
        query.setParameter(0, videoId);
        return query.list();
    }

    /** Internal query to resolve the "PlaylistVideo" to-many relationship of Playlist. */
    public List<PlaylistAndVideo> _queryPlaylist_PlaylistVideo(long playlistId) {
        // Same lazy build as above, on PLAYLIST_ID. For example, playlistId 3 returns every link
        // row of playlist 3.
        synchronized (this) {
            if (playlist_PlaylistVideoQuery == null) {
                QueryBuilder<PlaylistAndVideo> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PlaylistId.eq(null));
                playlist_PlaylistVideoQuery = queryBuilder.build();
            }
        }
        Query<PlaylistAndVideo> query = playlist_PlaylistVideoQuery.forCurrentThread();
        query.setParameter(0, playlistId);
        return query.list();
    }

}
