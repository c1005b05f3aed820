/*
 * Plain entity for one recorded user activity, created with all its values through the constructor
 * and edited through setters. No constants for type are defined here, so the meaning of type and
 * of the two properties lies with the code that writes them.
 */
package com.zaltanor.androidnative.model.dao;

import java.util.Date;

/**
 * One recorded user activity: a name, a type, when it happened and two values.
 */
public class UserActivityData {
    /**
     * Boxed, so a row can exist before it has an id.
     */
    private Long id;
    private String name;
    private int type;
    private Date date;
    /**
     * Both properties are optional: stringProperty may be null, and integerProperty is boxed so it
     * can be null too.
     */
    private String stringProperty;
    private Integer integerProperty;

    public UserActivityData(Long id, String name, int type, Date date, String stringProperty, Integer integerProperty) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.date = date;
        this.stringProperty = stringProperty;
        this.integerProperty = integerProperty;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getStringProperty() {
        return stringProperty;
    }

    public void setStringProperty(String stringProperty) {
        this.stringProperty = stringProperty;
    }

    public Integer getIntegerProperty() {
        return integerProperty;
    }

    public void setIntegerProperty(Integer integerProperty) {
        this.integerProperty = integerProperty;
    }
}
