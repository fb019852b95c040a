package com.drarerix.playtubeplus.model.service;

/**
 * These values are not plain URLs or keys. The config request passes BASE_URL, CID and RES_ID
 * through Decrypt.decrypt.
 */
public class ApiConstant {

    public static final String BASE_URL = "=8QpMA/e/FQzALv2swL3c4iD4v2cIYKY9eyTnItazptN/ua";
    public static final String AUTH_KEY = "==v1wNA20/iILrDOjmbcN6ukya3";
    public static final String CID = "=sPHvy7I5Zcxz+m+oOAPDtYlEUjUioUNo6Obnszao6tuCb/";
    public static final String RES_ID = "=QMBSuk3xaEnviWd+ZGIlNclEUjUioUNo6Obnszao6tuCb/";

}
