/*
 * Builds a Retrofit client for the Google search-suggestion endpoint. Its one call sends a keyword
 * and returns the raw response body unparsed.
 */
package com.drarerix.playtubeplus.model.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SuggestionService {

    /**
     * Ends in a slash, as Retrofit requires, so the relative path in the GET annotation is
     * appended after it.
     */
    String BASE_URL = "https://suggestqueries.google.com/";

    /**
     * The fixed parameters stay in the path, and Retrofit URL-encodes the keyword and appends it
     * as q, so a null keyword simply leaves q out.
     */
    @GET("complete/search?hl=en&ds=yt&client=youtube&hjson=t&cp=1&format=5&alt=json")
    Call<ResponseBody> getSuggestionResponse(@Query("q") String keyword);

    class Factory {
        public static SuggestionService create() {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(SuggestionService.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            return retrofit.create(SuggestionService.class);
        }
    }
}
