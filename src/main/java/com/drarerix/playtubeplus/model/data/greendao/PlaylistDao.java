/*
 * Maps Playlist objects to rows of the PLAYLIST table for greenDAO's AbstractDao. bindValues
 * writes an entity's fields into statement slots 1 to 3, readEntity reads them back from cursor
 * columns offset to offset+2, and updateKeyAfterInsert copies the new row id into the entity. The
 * column order in createTable, the Properties ordinals and these slot and offset numbers must all
 * agree, so changing one means changing each of them.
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
 * Key type Long: the _id column, null until the row is inserted.
 */
public class PlaylistDao extends AbstractDao<Playlist, Long> {

    public static final String TABLENAME = "PLAYLIST";

    /**
     * Properties of entity Playlist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PlaylistName = new Property(1, String.class, "playlistName", false, "PLAYLIST_NAME");
        public final static Property Count = new Property(2, Integer.class, "count", false, "COUNT");
    }

    /**
     * Kept for attachEntity, which hands it to every attached Playlist.
     */
    private DaoSession daoSession;

    public PlaylistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of failing the
        // statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYLIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PLAYLIST_NAME\" TEXT," + // 1: playlistName
                "\"COUNT\" INTEGER);"); // 2: count
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAYLIST\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Playlist entity) {
        // Needed because a null field below binds nothing and would otherwise reuse the previous
        // entity's value; an unbound slot is written as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so the AUTOINCREMENT column assigns the next key on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String playlistName = entity.getPlaylistName();
        if (playlistName != null) {
            stmt.bindString(2, playlistName);
        }
        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(3, count);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Playlist entity) {
        // Same binding as above for the android SQLiteStatement type; change both together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String playlistName = entity.getPlaylistName();
        if (playlistName != null) {
            stmt.bindString(2, playlistName);
        }
        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(3, count);
        }
    }

    /** Gives each loaded or inserted playlist this session, so its active-entity calls work. */
    @Override
    protected final void attachEntity(Playlist entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column; offset lets the entity's columns start anywhere in a wider
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Playlist readEntity(Cursor cursor, int offset) {
        // Column offset+0 is id, +1 playlistName and +2 count; each NULL column becomes a null
        // field, e.g. a row with COUNT NULL gives getCount() == null.
        Playlist entity = new Playlist( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // playlistName
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // count
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Playlist entity, int offset) {
        // Fills an existing object in place, with the same column order and null handling as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlaylistName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCount(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Playlist entity, long rowId) {
        // rowId is SQLite's id for the new row, which for an INTEGER PRIMARY KEY column equals
        // _id, so the entity now holds its stored key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Playlist entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Playlist entity) {
        // False for a Playlist not yet inserted, whose id is still null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
