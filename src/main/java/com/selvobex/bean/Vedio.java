/*
 * Plain data for one video in the list. It is Serializable, so a Vedio can be put in an Intent or
 * a Bundle.
 */
package com.selvobex.bean;

import java.io.Serializable;

/**
 * One video of the fixed list: title, h:mm:ss duration, short text and video url.
 */
public class Vedio implements Serializable {

    private String title;
    /**
     * Shown as text exactly as stored; it is never parsed.
     */
    private String duration;
    private String content;
    /**
     * The address of the video; the list rows do not display it.
     */
    private String vedioUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public void setVedioUrl(String vedioUrl) {
        this.vedioUrl = vedioUrl;
    }
}
