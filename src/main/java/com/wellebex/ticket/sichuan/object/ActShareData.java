/*
 * Serializable bean for the text used when an activity is shared: a title, a content description
 * and a separate text for after the activity is taken down. Each field has its own getter and
 * setter, and none of them checks its value.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

public class ActShareData implements Serializable {

    private static final long serialVersionUID = -8750270212871999192L;
    private String actShareContentDes;
    private String actShareTitle;
    /**
     * 活动下架后分享内容
     */
    private String actShareAfter;

    public String getActShareContentDes() {
        return actShareContentDes;
    }

    public void setActShareContentDes(String actShareContentDes) {
        this.actShareContentDes = actShareContentDes;
    }

    public String getActShareTitle() {
        return actShareTitle;
    }

    public void setActShareTitle(String actShareTitle) {
        this.actShareTitle = actShareTitle;
    }

    public String getActShareAfter() {
        return actShareAfter;
    }

    public void setActShareAfter(String actShareAfter) {
        this.actShareAfter = actShareAfter;
    }
}
