package com.melvivia.buntyfrombengal.admin.model;

/**
 * One node under "wallpapers", filled by FirebaseUI; "video" holds the image download URL.
 */
public class Video_detail {

    private String title;
    private String video;

    /**
     * Snapshot conversion needs this no-argument constructor before it calls the setters.
     */
    public Video_detail() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideo() {
        return video;
    }

    /**
     * Filled from the "video" key, which holds the image URL despite the name.
     */
    public void setVideo(String video) {
        this.video = video;
    }
}
