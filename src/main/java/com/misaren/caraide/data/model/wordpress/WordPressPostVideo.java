/*
 * Holds one post or video entry as Gson parses it from WordPressApi's list responses, with a
 * getter and setter for every field. Gson fills the fields by name, so the snake_case field names
 * must match the JSON keys; renaming one, such as post_content, leaves it unset. A key that is
 * missing from the JSON leaves the default: null for strings and lists, 0 for ints and false for
 * is_video.
 */
package com.misaren.caraide.data.model.wordpress;

import java.util.List;

public  class WordPressPostVideo {

    private String post_content;
    private String guid;
    /**
     * Gson accepts a number or a numeric string for this and the other int fields; any other value
     * makes parsing fail for the whole response.
     */
    private int type_id;
    private String post_name;
    private boolean is_video;
    private String post_title;
    private int source_id;
    private String source;
    /**
     * Kept as the raw string received; nothing here converts it to a time value.
     */
    private String video_duration;
    private String thumbnail;
    private int post_author;
    private int id;
    private String type_name;
    private String post_date;
    /**
     * setImages and setVideos store the given list reference, and the getters return it, so
     * changes made through one reference show in the other.
     */
    private List<String> images;
    private List<String> videos;

    public void setPost_content(String post_content) {
        this.post_content = post_content;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public void setPost_name(String post_name) {
        this.post_name = post_name;
    }

    public void setIs_video(boolean is_video) {
        this.is_video = is_video;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public void setSource_id(int source_id) {
        this.source_id = source_id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setPost_author(int post_author) {
        this.post_author = post_author;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setPost_date(String post_date) {
        this.post_date = post_date;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setVideos(List<String> videos) {
        this.videos = videos;
    }

    public String getPost_content() {
        return post_content;
    }

    public String getGuid() {
        return guid;
    }

    public int getType_id() {
        return type_id;
    }

    public String getPost_name() {
        return post_name;
    }

    public boolean getIs_video() {
        return is_video;
    }

    public String getPost_title() {
        return post_title;
    }

    public int getSource_id() {
        return source_id;
    }

    public String getSource() {
        return source;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getPost_author() {
        return post_author;
    }

    public int getId() {
        return id;
    }

    public String getType_name() {
        return type_name;
    }

    public String getPost_date() {
        return post_date;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getVideos() {
        return videos;
    }


}
