/*
 * Event object identified by an int type code, compared against the TYPE_ constants. Its only
 * extra data slot is a News, which stays null until setUpdateNews is called.
 */
package com.talvaZa.biorhythms.pojo;

import androidx.annotation.Keep;

@Keep
public class EventModel {
    /**
     * All eight codes are distinct, so a switch on getType() can tell each case apart.
     */
    public static final int TYPE_UPDATE_COUNTDOWN = 113;
    public static final int TYPE_UPDATE_NEWS = 112;
    public static final int TYPE_CHANGE_RECOMMEND_STATE = 117;
    public static final int TYPE_UPDATE_NEWS_SOURCE = 115;
    public static final int TYPE_RELOAD_DB_DATA = 119;
    public static final int TYPE_AVATAR_CHANGE = 120;
    public static final int TYPE_RESET_THEME = 121;
    public static final int TYPE_FINISH_ACTIVITY = 122;
    /**
     * Final and set only by the constructor, so an event's type cannot change after creation.
     */
    private final int type;
    private News updateNews;

    public EventModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public News getUpdateNews() {
        return updateNews;
    }

    public void setUpdateNews(News updateNews) {
        this.updateNews = updateNews;
    }
}
