/*
 * Database row, stored through LitePalSupport, that ties an int widget id to a user id, an int
 * person value and a dark flag. It holds data only and contains no logic.
 */
package com.talvaZa.biorhythms.pojo;

import org.litepal.crud.LitePalSupport;

public class StatusWidget extends LitePalSupport {
    private long id;
    private int person;
    private long userID;
    private int widgetID;
    /**
     * The boolean field isDark is exposed as isDark() and setDark(), the getter and setter pair
     * that bean-style tools expect for a boolean property.
     */
    private boolean isDark;

    public long getId() {
        return id;
    }

    public int getPerson() {
        return person;
    }

    public long getUserID() {
        return userID;
    }

    public int getWidgetID() {
        return widgetID;
    }

    public boolean isDark() {
        return isDark;
    }

    public void setDark(boolean dark) {
        isDark = dark;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPerson(int person) {
        this.person = person;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public void setWidgetID(int widgetID) {
        this.widgetID = widgetID;
    }
}
