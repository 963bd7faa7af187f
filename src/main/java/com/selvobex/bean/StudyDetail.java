/*
 * LitePal model for one entry in a user's collection. It holds the same sign fields as Spoken,
 * plus typeId, which ties it to a StudyType.
 */
package com.selvobex.bean;

import org.litepal.crud.DataSupport;

/**
 * One entry of a custom collection, linked to its StudyType by typeId.
 */
public class StudyDetail extends DataSupport {

    private int id;
    private String title;
    private String description;
    private String imgPath;
    private long createTime;
    /**
     * Holds the id of the owning StudyType; nothing here checks that such a StudyType exists.
     */
    private int typeId;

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

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
