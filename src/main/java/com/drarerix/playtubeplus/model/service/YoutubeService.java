/*
 * Declares the two GET calls DataService makes: search, with the snippet part only, and videos,
 * with the snippet, contentDetails and statistics parts. Each takes its extra query parameters
 * from a map, plus the page size, page token and key.
 */
package com.drarerix.playtubeplus.model.service;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The YouTube Data API v3. A null pageToken is left out of the request.
 */
public interface YoutubeService {

    String BASE_URL = "https://www.googleapis.com/youtube/v3/";

    @GET("search?part=snippet&type=video")
    Call<ResponseBody> search(@QueryMap Map<String, String> query, @Query("maxResults") int maxResults,
                              @Query("pageToken") String pageToken, @Query("key") String key);

    @GET("videos?part=snippet,contentDetails,statistics")
    Call<ResponseBody> videos(@QueryMap Map<String, String> query, @Query("maxResults") int maxResults,
                              @Query("pageToken") String pageToken, @Query("key") String key);

    class Factory {
        public static YoutubeService create() {
            // No converter is added, so calls return the raw ResponseBody and DataService parses
            // the JSON itself.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(YoutubeService.BASE_URL)
                    .build();
            return retrofit.create(YoutubeService.class);
        }
    }
}
