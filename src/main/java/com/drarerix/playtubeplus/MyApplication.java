/*
 * Builds the database session in onCreate, which Android runs before any activity starts, so
 * getDaoSession returns it to every screen once the app is running. The database opens here, on
 * the main thread.
 */
package com.drarerix.playtubeplus;

import android.app.Application;

import com.drarerix.playtubeplus.model.data.greendao.DaoMaster;
import com.drarerix.playtubeplus.model.data.greendao.DaoSession;

/**
 * Opens the app's database once and hands its session to every screen.
 */
public class MyApplication extends Application {
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "video-player-db");
        // getWritableDb creates the tables through DevOpenHelper.onCreate when the database does
        // not exist yet.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
