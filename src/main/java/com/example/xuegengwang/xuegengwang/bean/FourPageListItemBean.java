/*
 * Holds one row of the "Mine" list read by FourListViewAdapter. Name, icon and the isItem flag are
 * fixed at construction, while the right-hand text and the unread count can change later through
 * setters.
 */
package com.example.xuegengwang.xuegengwang.bean;

import android.graphics.drawable.Drawable;

/**
 * “我的”页的一行：图标、名称、右侧文字、未读数；isItem 为 false 时是灰色间隔行
 */
public class FourPageListItemBean {
    private String name;
    private Drawable drawable;
    private boolean isItem;
    private String more;
    /**
     * The constructor does not set this, so it starts at 0 and the badge stays hidden until
     * setCount gives a positive value.
     */
    private int count;

    public FourPageListItemBean(String name, Drawable drawable, boolean isItem, String more) {
        this.name = name;
        this.drawable = drawable;
        this.isItem = isItem;
        this.more = more;
    }

    public String getName() {
        return name;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public boolean isItem() {
        return isItem;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
