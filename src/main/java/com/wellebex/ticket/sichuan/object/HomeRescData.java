/*
 * Holds two lists, activities and notices; each is null until set and is returned as stored.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;
import java.util.List;

public class HomeRescData implements Serializable {

    private static final long serialVersionUID = -747795649328061127L;

    /**
     * The field is named activeList, but its accessors are getActivitiesList and
     * setActivitiesList.
     */
    private List<ActivitiesData> activeList;

    private List<NoticeData> noticeList;

    public List<NoticeData> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<NoticeData> noticeList) {
        this.noticeList = noticeList;
    }

    public List<ActivitiesData> getActivitiesList() {
        return activeList;
    }

    public void setActivitiesList(List<ActivitiesData> activitiesList) {
        this.activeList = activitiesList;
    }
}
