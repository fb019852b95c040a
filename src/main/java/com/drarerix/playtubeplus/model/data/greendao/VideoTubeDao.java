/*
 * Maps VideoTube objects to the thirteen columns of VIDEO_TUBE for greenDAO's AbstractDao. Writing
 * goes through bindValues, which fills statement slots 1 to 13. Reading goes through readEntity,
 * which takes cursor columns offset+0 to offset+12, and after an insert updateKeyAfterInsert
 * stores the new row id in the entity. The createTable column order, the Properties ordinals, the
 * slot numbers and the cursor offsets all follow one field order. A new field therefore needs a
 * change in each of these places, plus a schema version bump so that DevOpenHelper rebuilds an
 * existing table.
 */
package com.drarerix.playtubeplus.model.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Unlike PlaylistDao, it keeps no session and does not override attachEntity, so VideoTube objects
 * get only what the base class gives them.
 */
public class VideoTubeDao extends AbstractDao<VideoTube, Long> {

    /**
     * Table name for the SQL below; createTable and dropTable write it out again in quotes instead
     * of reading this constant.
     */
    public static final String TABLENAME = "VIDEO_TUBE";

    /**
     * Properties of entity VideoTube.<br/>
     * Ordinals match the column order in createTable and the cursor offsets in readEntity.
     */
    public static class Properties {
        /**
         * Property(ordinal, type, field name, isPrimaryKey, column name); the ordinal is the
         * column's place in the table.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property YoutubeId = new Property(1, String.class, "youtubeId", false, "YOUTUBE_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Author = new Property(3, String.class, "author", false, "AUTHOR");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property ThumbSd = new Property(5, String.class, "thumbSd", false, "THUMB_SD");
        public final static Property ThumbHd = new Property(6, String.class, "thumbHd", false, "THUMB_HD");
        public final static Property Duration = new Property(7, Long.class, "duration", false, "DURATION");
        public final static Property ViewCount = new Property(8, Long.class, "viewCount", false, "VIEW_COUNT");
        public final static Property LikeCount = new Property(9, Long.class, "likeCount", false, "LIKE_COUNT");
        public final static Property DislikeCount = new Property(10, Long.class, "dislikeCount", false, "DISLIKE_COUNT");
        /**
         * Primitive types here match the NOT NULL columns HISTORY and HISTORY_TIME.
         */
        public final static Property History = new Property(11, boolean.class, "history", false, "HISTORY");
        public final static Property HistoryTime = new Property(12, long.class, "historyTime", false, "HISTORY_TIME");
    }

    public VideoTubeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // DevOpenHelper passes false, as it calls this only on a fresh database or right after
        // dropping every table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY AUTOINCREMENT makes SQLite assign increasing keys that are not
        // reused after deletes; only the two history columns are NOT NULL, matching the two
        // primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_TUBE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"YOUTUBE_ID\" TEXT," + // 1: youtubeId
                "\"TITLE\" TEXT," + // 2: title
                "\"AUTHOR\" TEXT," + // 3: author
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"THUMB_SD\" TEXT," + // 5: thumbSd
                "\"THUMB_HD\" TEXT," + // 6: thumbHd
                "\"DURATION\" INTEGER," + // 7: duration
                "\"VIEW_COUNT\" INTEGER," + // 8: viewCount
                "\"LIKE_COUNT\" INTEGER," + // 9: likeCount
                "\"DISLIKE_COUNT\" INTEGER," + // 10: dislikeCount
                "\"HISTORY\" INTEGER NOT NULL ," + // 11: history
                "\"HISTORY_TIME\" INTEGER NOT NULL );"); // 12: historyTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_TUBE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoTube entity) {
        // Needed because each nullable field below binds only when non-null; a cleared slot is
        // written as NULL, while an uncleared one would keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // On a new entity slot 1 stays unbound, so NULL goes into _id and SQLite picks the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Slot number is the Properties ordinal plus one, since statement parameters count from 1
        // and ordinals from 0; youtubeId has ordinal 1 and goes to slot 2.
        String youtubeId = entity.getYoutubeId();
        if (youtubeId != null) {
            stmt.bindString(2, youtubeId);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(4, author);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
        String thumbSd = entity.getThumbSd();
        if (thumbSd != null) {
            stmt.bindString(6, thumbSd);
        }
        String thumbHd = entity.getThumbHd();
        if (thumbHd != null) {
            stmt.bindString(7, thumbHd);
        }
        Long duration = entity.getDuration();
        if (duration != null) {
            // Duration and the counts use bindLong because their columns are INTEGER.
            stmt.bindLong(8, duration);
        }
        Long viewCount = entity.getViewCount();
        if (viewCount != null) {
            stmt.bindLong(9, viewCount);
        }
        Long likeCount = entity.getLikeCount();
        if (likeCount != null) {
            stmt.bindLong(10, likeCount);
        }
        Long dislikeCount = entity.getDislikeCount();
        if (dislikeCount != null) {
            stmt.bindLong(11, dislikeCount);
        }
        // History is stored as 1 or 0, and these two slots are always bound because their columns
        // are NOT NULL.
        stmt.bindLong(12, entity.getHistory() ? 1L: 0L);
        stmt.bindLong(13, entity.getHistoryTime());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoTube entity) {
        // Same mapping as the DatabaseStatement version, for the android.database SQLiteStatement
        // type; both must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String youtubeId = entity.getYoutubeId();
        if (youtubeId != null) {
            stmt.bindString(2, youtubeId);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(4, author);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
        String thumbSd = entity.getThumbSd();
        if (thumbSd != null) {
            stmt.bindString(6, thumbSd);
        }
        String thumbHd = entity.getThumbHd();
        if (thumbHd != null) {
            stmt.bindString(7, thumbHd);
        }
        Long duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(8, duration);
        }
        Long viewCount = entity.getViewCount();
        if (viewCount != null) {
            stmt.bindLong(9, viewCount);
        }
        Long likeCount = entity.getLikeCount();
        if (likeCount != null) {
            stmt.bindLong(10, likeCount);
        }
        Long dislikeCount = entity.getDislikeCount();
        if (dislikeCount != null) {
            stmt.bindLong(11, dislikeCount);
        }
        stmt.bindLong(12, entity.getHistory() ? 1L: 0L);
        stmt.bindLong(13, entity.getHistoryTime());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column within the cursor, so rows that begin
        // with other columns can still be read.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public VideoTube readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first so that NULL comes back as a null
        // field, e.g. a row with LIKE_COUNT NULL gives getLikeCount() == null. Columns 11 and 12
        // are NOT NULL and are read without the check; any nonzero HISTORY value reads as true.
        VideoTube entity = new VideoTube( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // youtubeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // author
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // thumbSd
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // thumbHd
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // duration
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // viewCount
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // likeCount
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // dislikeCount
            cursor.getShort(offset + 11) != 0, // history
            cursor.getLong(offset + 12) // historyTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoTube entity, int offset) {
        // Refills an existing object in place, with the same offsets and null checks as the
        // constructor form; every field is overwritten, id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setYoutubeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuthor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setThumbSd(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setThumbHd(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDuration(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setViewCount(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setLikeCount(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setDislikeCount(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setHistory(cursor.getShort(offset + 11) != 0);
        entity.setHistoryTime(cursor.getLong(offset + 12));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VideoTube entity, long rowId) {
        // rowId is the new row's SQLite rowid, which equals _id because _id is an INTEGER PRIMARY
        // KEY; e.g. the first insert into a never-used table gives 1, and the entity's id becomes
        // 1.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(VideoTube entity) {
        // A null entity gives null instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(VideoTube entity) {
        // True once the entity has been inserted or loaded, as both paths set id.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
