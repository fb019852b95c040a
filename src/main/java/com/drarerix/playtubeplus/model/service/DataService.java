/*
 * Turns three kinds of list request into pages of VideoTube objects: a keyword search, the videos
 * related to a given one, and a category's most popular chart. Each request goes through getPage,
 * which records the query for searchMoreVideo. For a search, getPage then takes the video ids from
 * the answer and asks the videos endpoint for their details; chart pages come from the videos
 * endpoint directly. toVideos turns the JSON items into VideoTube objects, with durations
 * converted by seconds.
 */
package com.drarerix.playtubeplus.model.service;

import android.content.Context;
import android.text.TextUtils;

import com.drarerix.playtubeplus.model.data.greendao.VideoTube;
import com.drarerix.playtubeplus.utility.LogUtils;
import com.drarerix.playtubeplus.utility.MySharePreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Lists videos from the YouTube Data API with the stored API key. Each call blocks, so run it off
 * the main thread. An error answer or a failed call gives an empty list. The instance remembers
 * the list it gave last, so searchMoreVideo gives that list's next page; lists are fetched one at
 * a time, so that a page token is kept with its own query.
 */
public class DataService {

    /**
     * Its lower-cased name is sent as the search order, so Relevance becomes order=relevance.
     */
    public enum SearchType {
        Relevance
    }

    /**
     * Page size of each list request; a details request instead asks for as many results as it
     * sends ids.
     */
    private static final int MAX_RESULTS = 10;

    private Context context;
    private YoutubeService service = YoutubeService.Factory.create();
    /**
     * The last list's query, whether it went through search, and its next page's token (null when
     * no page is left).
     */
    private Map<String, String> lastQuery;
    private boolean lastIsSearch;
    private String nextPageToken;

    public DataService(Context context) {
        this.context = context;
    }

    public ArrayList<VideoTube> searchVideo(String keyword, SearchType type) {
        Map<String, String> query = new HashMap<>();
        query.put("q", keyword);
        query.put("order", type.name().toLowerCase());
        // The query map is kept as lastQuery, and searchMoreVideo sends it again unchanged with
        // the next token.
        return getPage(query, true, null);
    }

    public ArrayList<VideoTube> getVideoByRelated(String youtubeId) {
        return getPage(Collections.singletonMap("relatedToVideoId", youtubeId), true, null);
    }

    public ArrayList<VideoTube> getVideoByCategoryId(String categoryId) {
        Map<String, String> query = new HashMap<>();
        query.put("chart", "mostPopular");
        query.put("videoCategoryId", categoryId);
        // false sends this query to the videos endpoint, because a chart is read there and not
        // through search.
        return getPage(query, false, null);
    }

    public synchronized ArrayList<VideoTube> searchMoreVideo() {
        // With no earlier list, or with the last page already fetched, it gives an empty list
        // without a request.
        if (lastQuery == null || nextPageToken == null) {
            return new ArrayList<>();
        }
        // getPage stores the same query again and replaces nextPageToken with the new page's
        // token, so repeated calls walk forward page by page.
        return getPage(lastQuery, lastIsSearch, nextPageToken);
    }

    /**
     * The full details (likes, dislikes, description, large thumbnail) of the given videos.
     */
    public ArrayList<VideoTube> getVideoInformation(List<VideoTube> videos) {
        // Reads only youtubeId from each input and returns new objects built from the answer;
        // lastQuery and nextPageToken stay untouched.
        List<String> ids = new ArrayList<>();
        for (VideoTube video : videos) {
            ids.add(video.getYoutubeId());
        }
        try {
            return getVideos(ids);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * A search page names the videos only, so their details are fetched next.
     */
    private synchronized ArrayList<VideoTube> getPage(Map<String, String> query, boolean isSearch, String pageToken) {
        lastQuery = query;
        lastIsSearch = isSearch;
        // Cleared before the request so that a failed call leaves no token, and searchMoreVideo
        // then gives an empty list.
        nextPageToken = null;
        try {
            String key = MySharePreference.getApiKey(context);
            JSONObject page = execute(isSearch
                    ? service.search(query, MAX_RESULTS, pageToken, key)
                    : service.videos(query, MAX_RESULTS, pageToken, key));
            // The null fallback leaves the token null when the answer has no nextPageToken, which
            // ends paging.
            nextPageToken = page.optString("nextPageToken", null);
            if (!isSearch) {
                return toVideos(page.getJSONArray("items"));
            }
            List<String> ids = new ArrayList<>();
            JSONArray items = page.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                // A search item's id is an object holding videoId, while a videos item's id is a
                // plain string, as toVideos reads it.
                ids.add(items.getJSONObject(i).getJSONObject("id").getString("videoId"));
            }
            // The second request adds contentDetails and statistics, which a snippet-only search
            // answer lacks.
            return getVideos(ids);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return new ArrayList<>();
        }
    }

    private ArrayList<VideoTube> getVideos(List<String> ids) throws Exception {
        // An empty id list, e.g. a search with no hits, returns without a request.
        if (ids.isEmpty()) {
            return new ArrayList<>();
        }
        // All ids go in one comma-joined parameter, with maxResults set to their count: ten search
        // hits give one request with maxResults=10.
        Map<String, String> query = Collections.singletonMap("id", TextUtils.join(",", ids));
        return toVideos(execute(service.videos(query, ids.size(), null, MySharePreference.getApiKey(context)))
                .getJSONArray("items"));
    }

    /**
     * The answer's JSON; an error answer throws.
     */
    private static JSONObject execute(Call<ResponseBody> call) throws Exception {
        Response<ResponseBody> response = call.execute();
        // A non-2xx status throws with the code and error body; getPage and getVideoInformation
        // catch it and log it.
        if (!response.isSuccessful()) {
            throw new Exception("HTTP " + response.code() + " " + response.errorBody().string());
        }
        return new JSONObject(response.body().string());
    }

    private static ArrayList<VideoTube> toVideos(JSONArray items) throws JSONException {
        ArrayList<VideoTube> videos = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // getJSONObject and getString throw on a missing key, so one item lacking snippet,
            // thumbnails, statistics or contentDetails turns the whole page into the empty list;
            // optString fields fall back to an empty string instead.
            JSONObject snippet = item.getJSONObject("snippet");
            JSONObject thumbnails = snippet.getJSONObject("thumbnails");
            JSONObject statistics = item.getJSONObject("statistics");
            VideoTube video = new VideoTube();
            video.setYoutubeId(item.getString("id"));
            video.setTitle(snippet.getString("title"));
            video.setAuthor(snippet.optString("channelTitle"));
            video.setDescription(snippet.optString("description"));
            video.setThumbSd(thumbnails.getJSONObject("medium").getString("url"));
            video.setThumbHd(thumbnails.getJSONObject("high").getString("url"));
            video.setDuration(seconds(item.getJSONObject("contentDetails").getString("duration")));
            video.setViewCount(count(statistics, "viewCount"));
            video.setLikeCount(count(statistics, "likeCount"));
            video.setDislikeCount(count(statistics, "dislikeCount"));
            videos.add(video);
        }
        return videos;
    }

    /**
     * A hidden count is left null.
     */
    private static Long count(JSONObject statistics, String name) throws JSONException {
        // getLong throws on a missing key, so has is checked first.
        return statistics.has(name) ? statistics.getLong(name) : null;
    }

    /**
     * Seconds of an ISO 8601 duration, e.g. "PT1H2M5S" gives 3725.
     */
    static long seconds(String duration) {
        long seconds = 0;
        // Each match is a number followed by one unit letter, and the P and T markers are skipped:
        // "P1DT30S" yields 1D and 30S, which gives 86400 + 30 = 86430.
        Matcher matcher = Pattern.compile("(\\d+)([DHMS])").matcher(duration);
        while (matcher.find()) {
            long value = Long.parseLong(matcher.group(1));
            switch (matcher.group(2)) {
                case "D":
                    seconds += value * 86400;
                    break;
                case "H":
                    seconds += value * 3600;
                    break;
                case "M":
                    seconds += value * 60;
                    break;
                default:
                    // Only S reaches the default, since the pattern allows just D, H, M and S.
                    seconds += value;
            }
        }
        return seconds;
    }
}
