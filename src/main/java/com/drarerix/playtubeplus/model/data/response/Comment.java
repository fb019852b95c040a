package com.drarerix.playtubeplus.model.data.response;

/**
 * A comment on a video. Nothing loads comments yet, so it has no fields.
 */
public class Comment {
}
