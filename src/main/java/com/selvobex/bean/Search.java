/*
 * LitePal model for one past search: the search text and the time it was made, kept as a long.
 */
package com.selvobex.bean;

import org.litepal.crud.DataSupport;

/**
 * One past search query, stored with the time it was made.
 */
public class Search extends DataSupport {

    private int id;
    private String title;
    /**
     * Stored as a raw long, in whatever unit the caller writes.
     */
    private long createtime;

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

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }
}
