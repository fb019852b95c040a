package com.drarerix.playtubeplus.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Random;

/**
 * Every value lives in the one private preferences file named by KEY. Setters write with commit(),
 * which blocks the calling thread and returns whether the write reached storage.
 */
public class MySharePreference {
    private static final String KEY = "session";
    private static final String TIME = "time";
    private static final String IS_SHOW_INTERSTITIAL = "is_show_interstitial";
    private static final String API_KEY = "api_key";
    private static final String IS_SHOW_BANNER = "is_show_banner";
    private static final String KEYWORD = "keyword";
    private static final String VERSION_APP = "version_app";
    private static final String PACKAGE_NAME_LIKE_APP = "package_name_like_app";
    private static final String PUBLISHER_MORE_APP = "publisher_more_app";
    
    public static boolean setApiKey(Context context, String apiKey){
    	SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        Editor editor = savedSession.edit();
        editor.putString(API_KEY, apiKey);
        return editor.commit();
    }
    
    /**
     * get one api key, picked at random from the comma-separated list that is saved
     * @param context
     * @return api key
     */
    public static String getApiKey(Context context){
    	SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
    	// The saved value can hold several keys separated by commas, e.g. "k1,k2,k3". The fixed
    	// string is returned when nothing has been saved yet.
    	String data = savedSession.getString(API_KEY, "YOUR_API_KEY");
    	// Entries are not trimmed, so "k1, k2" yields " k2" with a leading space. Store keys
    	// separated by a bare comma.
    	String[] listKey = data.split(",");
    	Random rand = new Random();
    	// nextInt(n) returns 0..n-1, so with three keys each has a one-in-three chance on every
    	// call. Successive calls may return different keys.
    	int randomNum = rand.nextInt(listKey.length);
    	return listKey[randomNum];
    }
    
    public static boolean setVersionApp(Context context, int version){
    	SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        Editor editor = savedSession.edit();
        editor.putInt(VERSION_APP, version);
        return editor.commit();
    }
    
    public static int getVersionApp(Context context){
    	SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
    	// This is 1 until a version has been stored.
    	return savedSession.getInt(VERSION_APP, 1);
    }
    
    /**
     * lưu package name like app vào share preference
     * @param context : context
     * @param packageName : package name like app string
     * @return true when set success and false when other
     */
    public static boolean setPackageNameLikeApp(Context context, String packageName){
    	SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        Editor editor = savedSession.edit();
        editor.putString(PACKAGE_NAME_LIKE_APP, packageName);
        return editor.commit();
    }
    
    /**
     * lấy tên của pakage like app dùng
     * @param context : context
     * @return package name like app. => nếu chưa được set trước đó thì mặc định là chính ứng dụng này.
     * 
     */
    public static String getPakageNameLikeApp(Context context){
    	SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
    	// This falls back to this app's own package name when nothing has been stored.
    	return savedSession.getString(PACKAGE_NAME_LIKE_APP, context.getPackageName()); 
    }
    
    
    /**
     * lưu publisher more app vào share preference
     * @param context : context
     * @param publisher : publisher more app sting
     * @return true when set success and false when other
     */
    public static boolean setPublisherMoreApp(Context context, String publisher){
    	SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        Editor editor = savedSession.edit();
        editor.putString(PUBLISHER_MORE_APP, publisher);
        return editor.commit();
    }
    
    
    /**
     * lấy tên of publisher more app  name 
     * @param context : context
     * @return publisher more app. => nếu chưa được set trước đó thì mặc định là empty.
     * 
     */
    public static String getPublisherMoreApp(Context context){
    	SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
    	// This is empty until a publisher has been stored.
    	return savedSession.getString(PUBLISHER_MORE_APP, ""); 
    }
    
	/**
     * save Time
     * @param context
     * @param time
     * @return true when save success and false when save false
     */
    public static boolean setTime(Context context, long time){
    	SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        Editor editor = savedSession.edit();
        editor.putLong(TIME, time);
        return editor.commit();
    }
    
    /**
     * get Time
     * @param context
     * @return time, or 0 when not set
     */
    public static long getTime(Context context){
    	SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
    	// This is 0 until a time has been stored, so callers comparing against it see the epoch.
    	return savedSession.getLong(TIME, 0);
    }
    
    /**
     * save isShowInterstitial
     * @param context
     * @param isShowInterstitial
     * @return true when save success and false when save false
     */
    public static boolean setShowInterstitial(Context context, boolean isShowInterstitial){
    	SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        Editor editor = savedSession.edit();
	    editor.putBoolean(IS_SHOW_INTERSTITIAL, isShowInterstitial);
        return editor.commit();
    }
    
    
    /**
     * is isShowInterstitial
     * @param context
     * @return saved value, or false when not set
     */
    public static boolean isShowInterstitial(Context context){
    	SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        // Interstitials stay off until explicitly enabled.
        return savedSession.getBoolean(IS_SHOW_INTERSTITIAL, false);
    }


    /**
     * save isShowBanner
     * @param context
     * @param isShowBanner
     * @return true when save success and false when save false
     */
    public static boolean setShowBanner(Context context, boolean isShowBanner){
    	SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        Editor editor = savedSession.edit();
	    editor.putBoolean(IS_SHOW_BANNER, isShowBanner);
        return editor.commit();
    }
    
    
    /**
     * is isShowBanner
     * @param context
     * @return saved value, or false when not set
     */
    public static boolean isShowBanner(Context context){
    	SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        // Banners stay off until explicitly enabled.
        return savedSession.getBoolean(IS_SHOW_BANNER, false);
    }

    /**
     * set keyword
     * @param context
     * @param keyword
     * @return true when save success and false when save false
     */
    public static boolean setKeyword(Context context, String keyword){
    	SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        Editor editor = savedSession.edit();
        editor.putString(KEYWORD, keyword);
        return editor.commit();
    }
    
    /**
     * get keyword
     * @param context
     * @return keyword, or empty when not set
     */
    public static String getKeyword(Context context){
    	SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
    	return savedSession.getString(KEYWORD, "");
    }
    
    /**
     * This wipes every key in the file, including the api keys and flags, so all getters return
     * their defaults afterwards. The commit result is discarded.
     */
    public static void clear(Context context){
    	SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
    	Editor editor = savedSession.edit();
    	editor.clear();
    	editor.commit();
    }
}
