/*
 * Read-only one-field model filled from JSON by field name.
 */
package com.misaren.caraide.data.model;

/**
 * Reply of Updatefile.ashx: the uploaded file's address.
 */
public class UploadFileUrl {
    private String url;

    public String getUrl() {
        return url;
    }
}
