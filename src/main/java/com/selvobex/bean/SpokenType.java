package com.selvobex.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * A category of the online sign index; num is its entry count, utf8title its title as url text.
 */
public class SpokenType extends DataSupport implements Serializable {

    private int id;
    private String title;
    private String num;
    private String utf8title;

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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getUtf8title() {
        return utf8title;
    }

    public void setUtf8title(String utf8title) {
        this.utf8title = utf8title;
    }
}
