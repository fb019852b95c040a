package com.drarerix.playtubeplus.utility;

import com.drarerix.playtubeplus.model.service.ApiConstant;

/**
 * Stand-in for the app's decoder, which is not part of this source: it decodes nothing and hands
 * each sealed value on as it is, except the sealed config host, which gives way to this machine's
 * stand-in server (the system property config.host, by default http://localhost/).
 */
public class Decrypt {
    public static String decrypt(String sealed) {
        if (ApiConstant.BASE_URL.equals(sealed)) {
            return System.getProperty("config.host", "http://localhost/");
        }
        return sealed;
    }
}
