/*
 * Declares one Retrofit GET call to the relative path download whose JSON body Gson turns into a
 * Config. A nested factory builds the client, decrypting the base URL when create is called.
 */
package com.drarerix.playtubeplus.model.service;

import com.drarerix.playtubeplus.model.data.response.Config;
import com.drarerix.playtubeplus.utility.Decrypt;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ConfigService {
    @GET("download")
    Call<Config> getConfig(@Query("cid") String cid,
                           @Query(value = "resid", encoded = true) String resid,
                           @Query("authkey") String authkey);

    class Factory {
        public static ConfigService create() {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Decrypt.decrypt(ApiConstant.BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            return retrofit.create(ConfigService.class);
        }
    }
}
