/*
 * Mutable record of one video, filled either from an API answer or from a VIDEO_TUBE row. The
 * wrapper types (the Long id, duration and counts, and the strings) stand for values that may be
 * missing. history and historyTime are primitives, so they always hold a value: false and 0 when
 * unset. id stays null until the row is inserted and the DAO writes the new key back.
 */
package com.drarerix.playtubeplus.model.data.greendao;

/**
 * A video as the lists show it. Stored once per youtubeId, when it is played or added to a playlist;
 * history marks it as watched at historyTime.
 */
public class VideoTube {

    private Long id;
    /**
     * The video's id as the YouTube Data API gives it; DataService sets it from each item's id.
     */
    private String youtubeId;
    private String title;
    private String author;
    private String description;
    /**
     * DataService fills thumbSd from the API's medium thumbnail URL and thumbHd from its high one.
     */
    private String thumbSd;
    private String thumbHd;
    /**
     * Length in whole seconds, e.g. 86430 for the ISO duration P1DT30S, as DataService.seconds
     * computes it.
     */
    private Long duration;
    /**
     * Counts from the answer's statistics block; null when the answer lacks that count.
     */
    private Long viewCount;
    private Long likeCount;
    private Long dislikeCount;
    /**
     * Stored as 0 or 1 in the HISTORY column.
     */
    private boolean history;
    private long historyTime;

    public VideoTube() {
    }

    /**
     * Argument order must match VideoTubeDao.readEntity, which passes the thirteen columns by
     * position; swapping two neighbours of the same type, such as thumbSd and thumbHd, would still
     * compile.
     */
    public VideoTube(Long id, String youtubeId, String title, String author, String description, String thumbSd, String thumbHd, Long duration, Long viewCount, Long likeCount, Long dislikeCount, boolean history, long historyTime) {
        this.id = id;
        this.youtubeId = youtubeId;
        this.title = title;
        this.author = author;
        this.description = description;
        this.thumbSd = thumbSd;
        this.thumbHd = thumbHd;
        this.duration = duration;
        this.viewCount = viewCount;
        this.likeCount = likeCount;
        this.dislikeCount = dislikeCount;
        this.history = history;
        this.historyTime = historyTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public void setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbSd() {
        return thumbSd;
    }

    public void setThumbSd(String thumbSd) {
        this.thumbSd = thumbSd;
    }

    public String getThumbHd() {
        return thumbHd;
    }

    public void setThumbHd(String thumbHd) {
        this.thumbHd = thumbHd;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public Long getViewCount() {
        return viewCount;
    }

    public void setViewCount(Long viewCount) {
        this.viewCount = viewCount;
    }

    public Long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Long likeCount) {
        this.likeCount = likeCount;
    }

    public Long getDislikeCount() {
        return dislikeCount;
    }

    public void setDislikeCount(Long dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public boolean getHistory() {
        return history;
    }

    public void setHistory(boolean history) {
        this.history = history;
    }

    public long getHistoryTime() {
        return historyTime;
    }

    public void setHistoryTime(long historyTime) {
        this.historyTime = historyTime;
    }

}
