/*
 * LitePal model for one sign entry: title, description, picture URL and the time it was saved. The
 * same type carries search and list results and is passed to the share methods in BaseActivity.
 */
package com.selvobex.bean;

import org.litepal.crud.DataSupport;

/**
 * One sign entry: title, description and picture url; the stored rows are the saved favourites.
 */
public class Spoken extends DataSupport {

    private int id;
    private String title;
    private String description;
    /**
     * Used both as the image URL for Glide and as the download URL in getWebBitmap, so it must be
     * a full address.
     */
    private String imgPath;
    /**
     * Stored as a raw long, in whatever unit the caller writes.
     */
    private long createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
