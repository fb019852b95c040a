/*
 * Ties the three DAO classes to one schema version. The constructor registers them, newSession
 * builds a DaoSession over their configs, and the static helpers create or drop their tables in a
 * fixed order. DevOpenHelper creates the tables on a fresh database and rebuilds them when the
 * version changes, so stored rows don't survive a SCHEMA_VERSION bump.
 */
package com.drarerix.playtubeplus.model.data.greendao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the open helper and to AbstractDaoMaster; raising it makes the next open call
     * onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        VideoTubeDao.createTable(db, ifNotExists);
        PlaylistDao.createTable(db, ifNotExists);
        PlaylistAndVideoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        VideoTubeDao.dropTable(db, ifExists);
        PlaylistDao.dropTable(db, ifExists);
        PlaylistAndVideoDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // A DAO has a config in daoConfigMap, which newSession passes on, only if it is registered
        // here.
        registerDaoClass(VideoTubeDao.class);
        registerDaoClass(PlaylistDao.class);
        registerDaoClass(PlaylistAndVideoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope: within one session, loading the same key gives back the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /** AbstractDaoMaster requires it; the app opens only the session above. */
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** WARNING: Drops all tables on Upgrade! Use only during development. */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
