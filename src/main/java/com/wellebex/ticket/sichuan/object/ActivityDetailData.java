/*
 * Serializable holder for one activity's data, read only through its getters, since no setters
 * exist. ActivitiesFragment receives these objects parsed from the "activityList" response and
 * opens actIndexUrl when a tapped item's URL is non-empty.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

/**
 * 活动详情：支付成功后或订单详情里展示的活动横幅
 */
public class ActivityDetailData implements Serializable {

	private static final long serialVersionUID = 4417936206582041937L;

	private String type;// 活动类型：1分享 2领红包 其他打开网页
	private String actIndexUrl;// 活动页面地址，为空时不显示横幅
	private String subject;// 活动标题
	private String actDesc;// 活动描述
	private String appActFace;// 活动图片地址
	private ActShareData actShare;// 分享内容

	public String getType() {
		return type;
	}

	public String getActIndexUrl() {
		return actIndexUrl;
	}

	public String getSubject() {
		return subject;
	}

	public String getActDesc() {
		return actDesc;
	}

	public String getAppActFace() {
		return appActFace;
	}

	public ActShareData getActShare() {
		return actShare;
	}
}
