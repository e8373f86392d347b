/*
 * The slot part of an ad request: a numeric id, an ad count and a size, each 0 until set.
 */
package com.oblalin.advertise.json.request.bean;

/**
 * 广告位信息
 */
public class Slot {

    private int id;
    private int count;
    private int width;
    private int height;

    public void setId(int id) {
        this.id = id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
