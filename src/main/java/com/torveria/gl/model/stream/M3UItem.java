/*
 * Holds an item's name, url and icon together with chanel_path and chanel_name. All are strings,
 * null until set, and the class does no parsing or checking of its own.
 */
package com.torveria.gl.model.stream;

public class M3UItem {
    private String itemName;
    private String itemUrl;
    private String itemIcon;
    private String chanel_path;
    private String chanel_name;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(String itemIcon) {
        this.itemIcon = itemIcon;
    }

    public String getChanel_path() {
        return chanel_path;
    }

    public void setChanel_path(String chanel_path) {
        this.chanel_path = chanel_path;
    }

    public String getChanel_name() {
        return chanel_name;
    }

    public void setChanel_name(String chanel_name) {
        this.chanel_name = chanel_name;
    }
}
