/*
 * A plain holder for one pushed item: id, title, content, year and an int type. Fields are null or
 * 0 until set, and nothing here checks their values.
 */
package com.torveria.gl.model;

public class PushModel {
    private String id;
    private String title;
    private String content;
    private String year;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
