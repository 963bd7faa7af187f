package com.selvobex.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * A custom collection made by the user; num is its entry count as text.
 */
public class StudyType extends DataSupport implements Serializable {

    private int id;
    private String title;
    private String num;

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
}
