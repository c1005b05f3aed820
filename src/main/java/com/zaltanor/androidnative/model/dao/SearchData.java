/*
 * Plain entity for one row of the recent-search table, built through its all-column constructor
 * and changed through setters; which of stringId, integerId and color hold data depends on type.
 */
package com.zaltanor.androidnative.model.dao;

import java.util.Date;

/**
 * One recent search: what was opened from the search screen (a game or a category), with its
 * title and when. Games keep their unique id in stringId; categories their id in integerId and
 * their colour.
 */
public class SearchData {
    /**
     * These are the only two values defined for type; any other number matches neither constant.
     */
    public static final int TYPE_GAME = 0;
    public static final int TYPE_CATEGORY = 1;

    /**
     * A Long rather than a long, so a row that is not yet stored can carry a null id.
     */
    private Long id;
    private int type;
    private String title;
    private Date timestamp;
    private String stringId;
    /**
     * Boxed, like color, so a game row can leave it null; unboxing a null into an int would throw
     * a NullPointerException.
     */
    private Integer integerId;
    private Integer color;

    /**
     * Takes every column in order, starting with the id; passing null for the id leaves it unset.
     */
    public SearchData(Long id, int type, String title, Date timestamp, String stringId, Integer integerId, Integer color) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.timestamp = timestamp;
        this.stringId = stringId;
        this.integerId = integerId;
        this.color = color;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public String getStringId() {
        return stringId;
    }

    public void setStringId(String stringId) {
        this.stringId = stringId;
    }

    public Integer getIntegerId() {
        return integerId;
    }

    public void setIntegerId(Integer integerId) {
        this.integerId = integerId;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }
}
