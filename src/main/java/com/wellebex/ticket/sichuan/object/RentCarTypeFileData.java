/*
 * Describes one picture belonging to a car series, with links to its small, middle and large
 * versions and a sort position. It is a plain Serializable bean carried in the files list of
 * RentCarTypeData.
 */
package com.wellebex.ticket.sichuan.object;

import java.io.Serializable;

/**
 * @Description: 租车车型相关文档图片实体类
 */
public class RentCarTypeFileData implements Serializable{

	/**
	 * Fixed so serialized instances stay compatible when fields change.
	 */
	private static final long serialVersionUID = -5467024910454554032L;
	/**
	 * 文件ID
	 */
	private int fileId;
	/**
	 * 车系ID
	 */
	private int seriesId;
	/**
	 * 文件名称
	 */
	private String fileName;
	/**
	 * 文件类型   5车系图片
	 */
	private int fileType;
	/**
	 * 小图地址
	 */
	private String resSmallUrl;
	/**
	 * 中图地址
	 */
	private String resMiddleUrl;
	/**
	 * 大图地址
	 */
	private String resBigUrl;
	/**
	 * 文件状态  99删除   0无效    1有效
	 */
	private String fileStatus;
	/**
	 * 文件排序
	 */
	private int fileSort;

	public int getFileId() {
		return fileId;
	}

	public void setFileId(int fileId) {
		this.fileId = fileId;
	}

	public int getSeriesId() {
		return seriesId;
	}

	public void setSeriesId(int seriesId) {
		this.seriesId = seriesId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public String getResSmallUrl() {
		return resSmallUrl;
	}

	public void setResSmallUrl(String resSmallUrl) {
		this.resSmallUrl = resSmallUrl;
	}

	public String getResMiddleUrl() {
		return resMiddleUrl;
	}

	public void setResMiddleUrl(String resMiddleUrl) {
		this.resMiddleUrl = resMiddleUrl;
	}

	public String getResBigUrl() {
		return resBigUrl;
	}

	public void setResBigUrl(String resBigUrl) {
		this.resBigUrl = resBigUrl;
	}

	/**
	 * Status is held as a String although its codes are numbers, so it must be compared as text,
	 * e.g. "1" rather than 1.
	 */
	public String getFileStatus() {
		return fileStatus;
	}

	public void setFileStatus(String fileStatus) {
		this.fileStatus = fileStatus;
	}

	/**
	 * fileSort is only stored; nothing here orders the files by it.
	 */
	public int getFileSort() {
		return fileSort;
	}

	public void setFileSort(int fileSort) {
		this.fileSort = fileSort;
	}
	
}
