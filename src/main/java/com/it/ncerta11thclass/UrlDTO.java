/*
 * Holds one set of remote settings: two content base URLs, an image base URL, the app version name
 * and code, an update message, a force-update flag and a list of integers. Every field starts as
 * an empty string or an empty list, so a getter returns null only if its setter was given null.
 */
package com.it.ncerta11thclass;

import java.util.ArrayList;
import java.util.List;

public class UrlDTO {

    /**
     * Every value here is kept as text, including the version code and the force-update flag, so
     * any parsing or comparison is left to callers.
     */
    private String content_base_url1,content_base_url2,image_base_url,android_app_ver_name,andorid_app_ver_code,update_message,force_update;
    private List<Integer> listBasePriority;
    public UrlDTO() {
        this.content_base_url1 = "";
        this.content_base_url2 = "";
        this.image_base_url = "";
        this.android_app_ver_name = "";
        this.andorid_app_ver_code = "";
        this.update_message = "";
        this.force_update = "";
        this.listBasePriority = new ArrayList<>();
    }

    public String getContentBaseUrl1() {
        return content_base_url1;
    }

    public void setContentBaseUrl1(String content_base_url1) {
        this.content_base_url1 = content_base_url1;
    }

    public String getContentBaseUrl2() {
        return content_base_url2;
    }

    public void setContentBaseUrl2(String content_base_url2) {
        this.content_base_url2 = content_base_url2;
    }

    public String getAndroidAppVerName() {
        return android_app_ver_name;
    }

    public void setAndroidAppVerName(String android_app_ver_name) {
        this.android_app_ver_name = android_app_ver_name;
    }

    public String getAndroidAppVerCode() {
        return andorid_app_ver_code;
    }

    public void setAndroidAppVerCode(String andorid_app_ver_code) {
        this.andorid_app_ver_code = andorid_app_ver_code;
    }

    public String getUpdateMessage() {
        return update_message;
    }

    public void setUpdateMessage(String update_message) {
        this.update_message = update_message;
    }

    public String getForceUpdate() {
        return force_update;
    }

    public void setForceUpdate(String force_update) {
        this.force_update = force_update;
    }

    public List<Integer> getListBasePriority() {
        return listBasePriority;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show through getListBasePriority.
     */
    public void setListBasePriority(List<Integer> listBasePriority) {
        this.listBasePriority = listBasePriority;
    }

}
