/*
 * Builds the session that owns one DAO per entity (VideoTube, Playlist, PlaylistAndVideo) over a
 * single database. The constructor clones each DAO's config from the shared map, gives each clone
 * an identity scope of the requested type, creates the DAO on that clone, and registers it under
 * its entity class. clear() then empties those three identity scopes, which callers use after
 * deletes that leave cached entities behind.
 */
package com.drarerix.playtubeplus.model.data.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig videoTubeDaoConfig;
    private final DaoConfig playlistDaoConfig;
    private final DaoConfig playlistAndVideoDaoConfig;

    private final VideoTubeDao videoTubeDao;
    private final PlaylistDao playlistDao;
    private final PlaylistAndVideoDao playlistAndVideoDao;

    @SuppressWarnings("unchecked") 
	public DaoSession(final Database db, final IdentityScopeType type, final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		// The base session must hold the database before any DAO is built on it.
		super(db);

		// The map must hold an entry for each of the three DAO classes; a missing key gives a
		// NullPointerException on clone().
		this.videoTubeDaoConfig = daoConfigMap.get(VideoTubeDao.class).clone();
		this.videoTubeDaoConfig.initIdentityScope(type);

		this.playlistDaoConfig = daoConfigMap.get(PlaylistDao.class).clone();
		this.playlistDaoConfig.initIdentityScope(type);

		this.playlistAndVideoDaoConfig = daoConfigMap.get(PlaylistAndVideoDao.class).clone();
		this.playlistAndVideoDaoConfig.initIdentityScope(type);

		// Each DAO is built only after its config has an identity scope; passing this session lets
		// loaded entities be attached to it.
		this.videoTubeDao = new VideoTubeDao(this.videoTubeDaoConfig, this);
		this.playlistDao = new PlaylistDao(this.playlistDaoConfig, this);
		this.playlistAndVideoDao = new PlaylistAndVideoDao(this.playlistAndVideoDaoConfig, this);

		// Registration maps each entity class to its DAO so the generic session methods can find
		// the right one.
		registerDao(VideoTube.class, this.videoTubeDao);
		registerDao(Playlist.class, this.playlistDao);
		registerDao(PlaylistAndVideo.class, this.playlistAndVideoDao);
	}
    
    /**
     * After this, queries build fresh objects instead of returning instances cached by id.
     */
    public void clear() {
        this.videoTubeDaoConfig.clearIdentityScope();
        this.playlistDaoConfig.clearIdentityScope();
        this.playlistAndVideoDaoConfig.clearIdentityScope();
    }

    public VideoTubeDao getVideoTubeDao() {
        return videoTubeDao;
    }

    public PlaylistDao getPlaylistDao() {
        return playlistDao;
    }

    public PlaylistAndVideoDao getPlaylistAndVideoDao() {
        return playlistAndVideoDao;
    }

}
