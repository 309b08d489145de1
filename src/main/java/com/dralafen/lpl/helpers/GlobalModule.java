/*
 * Keeps a device id in a public static field shared by the whole process, and appends URL-encoded
 * query pairs to a URL string.
 */
package com.dralafen.lpl.helpers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GlobalModule {

    public static String getsDeviceId() {
        return sDeviceId;
    }

    public static void setsDeviceId(String sDeviceId) {
        GlobalModule.sDeviceId = sDeviceId;
    }

    public static String sDeviceId;

    /**
     * Always joins with "&", so url should already hold "?": ("x?a=1", "k", "v w") gives
     * "x?a=1&k=v+w". On UnsupportedEncodingException it returns url unchanged.
     */
    public static String UrlEncode(String url,String key, String value){
        try {
            url = url +"&"+ URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }
}
