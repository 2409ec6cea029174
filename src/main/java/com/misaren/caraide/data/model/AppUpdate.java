/*
 * Read-only model filled by JSON deserialization; the field names match the reply's keys, which is
 * why they and their getters use underscores.
 */
package com.misaren.caraide.data.model;

/**
 * Reply of app/update; must_update 1 = the update is required.
 */
public class AppUpdate {
    private int version_code;
    private String version_name;
    private String update_message;
    private int must_update;
    /* the APK's address (read by UpdateChecker.downloadApk) */
    private String apk_url;

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getUpdate_message() {
        return update_message;
    }

    public int getMust_update() {
        return must_update;
    }

    public String getApk_url() {
        return apk_url;
    }
}
