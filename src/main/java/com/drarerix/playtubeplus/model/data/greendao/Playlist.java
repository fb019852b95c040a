package com.drarerix.playtubeplus.model.data.greendao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Playlist {

    private Long id;
    private String playlistName;
    private Integer count;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PlaylistDao myDao;

    /**
     * Filled on first access and then kept. Later link inserts or deletes are not seen until
     * resetPlaylistVideo() is called or the entity is reloaded.
     */
    private List<PlaylistAndVideo> PlaylistVideo;

    public Playlist() {
    }

    public Playlist(Long id) {
        this.id = id;
    }

    public Playlist(Long id, String playlistName, Integer count) {
        this.id = id;
        this.playlistName = playlistName;
        this.count = count;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, which makes every active-entity call below throw.
        myDao = daoSession != null ? daoSession.getPlaylistDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PlaylistAndVideo> getPlaylistVideo() {
        // The query runs outside the lock, so two threads may both query. Only the first result is
        // stored, and every caller then gets that same list.
        if (PlaylistVideo == null) {
            __throwIfDetached();
            PlaylistAndVideoDao targetDao = daoSession.getPlaylistAndVideoDao();
            List<PlaylistAndVideo> PlaylistVideoNew = targetDao._queryPlaylist_PlaylistVideo(id);
            synchronized (this) {
                if(PlaylistVideo == null) {
                    PlaylistVideo = PlaylistVideoNew;
                }
            }
        }
        return PlaylistVideo;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPlaylistVideo() {
        PlaylistVideo = null;
    }

	/** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
	public void delete() {
		__throwIfDetached();
		myDao.delete(this);
	}

	/** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
	public void update() {
		__throwIfDetached();
		myDao.update(this);
	}

	/** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
	public void refresh() {
		__throwIfDetached();
		myDao.refresh(this);
	}

    /**
     * All active-entity methods go through here. An entity created with new and never loaded or
     * inserted by a DAO has no DAO and fails.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
