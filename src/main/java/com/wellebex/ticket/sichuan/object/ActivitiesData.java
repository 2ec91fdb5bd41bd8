/*
 * Serializable type with no fields; only its serialVersionUID is declared.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

/**
 * 首页活动
 */
public class ActivitiesData implements Serializable {

	private static final long serialVersionUID = 3385501792284150827L;
}
