/*
 * Reads and writes the app's user settings and cached values in one private SharedPreferences
 * file. Each setter puts a single key and calls commit(), which writes synchronously on the
 * calling thread, and each getter reads that key with a fixed default of false, 0, "", "en" or
 * null. The UrlDTO is kept as a JSON string through Gson. Some setters take a fresh editor from
 * edit() while others reuse the one held in prefsEditor, and commit() applies whatever changes are
 * pending on that editor.
 */
package com.it.ncerta11thclass.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.it.ncerta11thclass.UrlDTO;

import java.lang.reflect.Type;

public class AppSession implements AppConstants {

    /**
     * Preferences file name; changing it makes every getter read a new, empty file, so values
     * saved earlier are no longer seen.
     */
    private static final String SESSION_NAME = "com.it.realtimecalories";

    private static final String APP_DEFAULT_LANGUAGE = "en";

    /**
     * Both objects are bound to the same file; values put on the editor are invisible to the
     * getters until commit() runs.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor prefsEditor;


    public AppSession(Context context) {
        mSharedPreferences = context.getSharedPreferences(SESSION_NAME, Context.MODE_PRIVATE);
        prefsEditor = mSharedPreferences.edit();

    }


    public boolean isRememberMe() {
        return mSharedPreferences.getBoolean("isRememberMe", false);
    }


    public void setRememberMe(boolean status) {
        // A fresh editor starts with no pending changes, so this commit writes only the
        // remember-me flag.
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putBoolean("isRememberMe", status);
        prefsEditor.commit();
    }

    /**
     * Backed by the "dev_mode" key and false until set.
     */
    public boolean isUserMode() {
        return mSharedPreferences.getBoolean("dev_mode", false);
    }


    public void setUserMode(boolean status) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putBoolean("dev_mode", status);
        prefsEditor.commit();
    }


    public boolean isDontShow() {
        return mSharedPreferences.getBoolean("isDontShow", false);

    }


    public void setDontShow(boolean dontShow) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putBoolean("isDontShow", dontShow);
        prefsEditor.commit();
    }


    /**
     * Strings such as "getLoginId" are the stored key names; renaming them would leave values
     * already saved on a device unreachable.
     */
    public String getLoginId() {
        return mSharedPreferences.getString("getLoginId", "");
    }

    public void setLoginId(String loginId) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("getLoginId", loginId);
        prefsEditor.commit();
    }
    public void setImageUrl(String value) {
        // Reuses the editor held in prefsEditor, last replaced by whichever setter called edit();
        // commit() still saves to the same file.
        prefsEditor.putString("image_url", value);
        prefsEditor.commit();
    }

    public String getImageUrl() {
        // The getters for image_url, content_base_url, the version keys, update_message,
        // force_update and Add default to null rather than "" when nothing is stored.
        return mSharedPreferences.getString("image_url", null);
    }
    public void setContentBaseUrl(String value) {
        prefsEditor.putString("content_base_url", value);
        prefsEditor.commit();
    }

    public String getContentBaseUrl() {
        return mSharedPreferences.getString("content_base_url", null);
    }

    public void setVersionName(String value) {
        prefsEditor.putString("android_app_ver_name", value);
        prefsEditor.commit();
    }

    public String getVersionName() {
        return mSharedPreferences.getString("android_app_ver_name", null);
    }

    public void setVersionCode(String value) {
        // The key is spelled "andorid_app_ver_code" and getVersionCode reads the same string, so
        // both must change together.
        prefsEditor.putString("andorid_app_ver_code", value);
        prefsEditor.commit();
    }

    public String getVersionCode() {
        return mSharedPreferences.getString("andorid_app_ver_code", null);
    }

    public void setUpdateMessage(String value) {
        prefsEditor.putString("update_message", value);
        prefsEditor.commit();
    }

    public String getUpdateMessage() {
        return mSharedPreferences.getString("update_message", null);
    }

    public void setForceUpdate(String value) {
        prefsEditor.putString("force_update", value);
        prefsEditor.commit();
    }

    public String getForceUpdate() {
        return mSharedPreferences.getString("force_update", null);
    }

    public String getPassword() {
        return mSharedPreferences.getString("getPassword", "");
    }

    public void setPassword(String password) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("getPassword", password);
        prefsEditor.commit();
    }

    public boolean isLogin() {
        return mSharedPreferences.getBoolean("Login", false);
    }

    public void setLogin(boolean login) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putBoolean("Login", login);
        prefsEditor.commit();
    }

    /**
     * Rebuilds the UrlDTO from the JSON string written by setUrls; with no saved entry the empty
     * default is handed to Gson, and callers must handle a null result.
     */
    public UrlDTO getUrls() {
        String json = mSharedPreferences.getString("urls", "");
        if (json == null) {
            return null;
        } else {
            // The anonymous TypeToken subclass captures UrlDTO as the target type for
            // deserialization.
            Type type = new TypeToken<UrlDTO>() {
            }.getType();
            return new Gson().fromJson(json, type);
        }
    }

    public void setUrls(UrlDTO value) {
        prefsEditor = mSharedPreferences.edit();
        // Putting a null string in SharedPreferences acts like removing the key, so a later
        // getUrls falls back to the default.
        if (value == null) {
            prefsEditor.putString("urls", null);
        } else {
            String json = new Gson().toJson(value);
            prefsEditor.putString("urls", json);
        }
        prefsEditor.commit();
    }

    public String getLanguage() {
        // Returns "en" when no language has been stored.
        return mSharedPreferences.getString("getLanguage", APP_DEFAULT_LANGUAGE);
    }


    public void setExpireStatus(String ExpireStatus) {
        prefsEditor.putString("ExpireStatus", ExpireStatus);
        prefsEditor.commit();
    }

    public String getExpireStatus() {
        return mSharedPreferences.getString("ExpireStatus", "");
    }


    public Uri getImageUri() {
        String uri = mSharedPreferences.getString("getImageUri", "");
        // A missing entry and an empty one both map to null instead of an empty Uri.
        if (uri == null || uri.equals("")) return null;
        return Uri.parse(uri);
    }

    public void setImageUri(Uri imageUri) {
        prefsEditor = mSharedPreferences.edit();
        // toString() is called on the argument, so a null Uri throws NullPointerException.
        prefsEditor.putString("getImageUri", imageUri.toString());
        prefsEditor.commit();
    }


    public String getCropImagePath() {
        return mSharedPreferences.getString("getCropImagePath", "");
    }

    public void setCropImagePath(String CropImagePath) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("getCropImagePath", CropImagePath);
        prefsEditor.commit();
    }


    public String getImagePath() {
        return mSharedPreferences.getString("getImagePath", "");
    }

    public void setImagePath(String ImagePath) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("getImagePath", ImagePath);
        prefsEditor.commit();
    }

    public void setNotification(String Notification) {
        prefsEditor.putString("Notification", Notification);
        prefsEditor.commit();
    }


    public String getNotification() {
        return mSharedPreferences.getString("Notification", "");
    }


    public void setSound(String Sound) {
        prefsEditor.putString("Sound", Sound);
        prefsEditor.commit();
    }


    public String getSound() {
        return mSharedPreferences.getString("Sound", "");
    }

    public void setVibration(String Vibration) {
        prefsEditor.putString("Vibration", Vibration);
        prefsEditor.commit();
    }


    public String getVibration() {
        return mSharedPreferences.getString("Vibration", "");
    }


    public void setEmail(String Email) {
        prefsEditor.putString("Email", Email);
        prefsEditor.commit();
    }


    public String getEmail() {
        return mSharedPreferences.getString("Email", "");
    }

    public String getFCMToken() {
        return mSharedPreferences.getString("FCMToken", "");
    }

    public void setFCMToken(String fcmToken) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("FCMToken", fcmToken);
        prefsEditor.commit();
    }

    public String getDeviceId() {
        return mSharedPreferences.getString("DeviceId", "");
    }

    public void setDeviceId(String deviceId) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("DeviceId", deviceId);
        prefsEditor.commit();
    }

    public String getLoginType() {
        return mSharedPreferences.getString("LoginType", "");
    }

    public void setLoginType(String loginType) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString("LoginType", loginType);
        prefsEditor.commit();
    }

    public Integer getBadgeCount() {
        // The stored int is autoboxed, so the result is never null and is 0 until a count is
        // saved.
        return mSharedPreferences.getInt("BadgeCount", 0);
    }


    public void setBadgeCount(int value) {
        prefsEditor.putInt("BadgeCount", value);
        prefsEditor.commit();
    }

    public String getAdd() {
        return mSharedPreferences.getString("Add", null);
    }

    public void setAdd(String value) {
        // Writes an error-level log line on every call before the value is saved.
        Log.e(getClass().getName(), "save==============================");
        prefsEditor.putString("Add", value);
        prefsEditor.commit();
    }

}
