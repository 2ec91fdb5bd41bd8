/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.map): what an overlay is made from by
 * BaiduMap.addOverlay.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay createOverlay();
}
