/*
 * One list item pairing an image address with its text, read through getters only.
 */
package com.wellebex.ticket.sichuan.object;

/**
 * 图文列表项
 */
public class TextImageData {

	private String image;// 图片地址
	private String text;// 文字

	public String getImage() {
		return image;
	}

	public String getText() {
		return text;
	}
}
