/*
 * Read-only article record parsed from the headline list: text fields, a cover, a single image
 * plus image_list, a video path and a type name. Any field the reply omits stays null, so
 * image_list must be null-checked before iteration.
 */
package com.misaren.caraide.data.model.wordpress;

import java.util.List;

/**
 * A headline article (articles/{type}/{page}/{size}); type_name null = a plain article.
 */
public class WordPressPost {
    private String title;
    private String content;
    private String cover;
    private String image;
    /**
     * Separate from the single image field; it is null when the reply omits it.
     */
    private List<String> image_list;
    private String display_url;
    private String o_source;
    private String source;
    private String create_time;
    private String type_name;
    /**
     * Null when the reply carries no video path.
     */
    private String video_path;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public String getImage() {
        return image;
    }

    public List<String> getImage_list() {
        return image_list;
    }

    public String getDisplay_url() {
        return display_url;
    }

    public String getO_source() {
        return o_source;
    }

    public String getSource() {
        return source;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getType_name() {
        return type_name;
    }

    public String getVideo_path() {
        return video_path;
    }
}
