/*
 * Serializable hot-line class that declares no fields of its own.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

/**
 * 热门线路
 */
public class HotLineData implements Serializable {

	private static final long serialVersionUID = -5206114580927725063L;
}
