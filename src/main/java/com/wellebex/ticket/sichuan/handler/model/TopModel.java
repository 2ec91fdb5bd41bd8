/*
 * Top level of the same name tree: a named node whose middleList holds MiddleModel entries, each
 * of which holds its own LowModel list.
 */
package com.wellebex.ticket.sichuan.handler.model;

import java.util.List;

/**
 * 上Model类
 * 
 */
public class TopModel {

	/** 名称 **/
	private String name;
	/** 下级数据 **/
	private List<MiddleModel> middleList;

	public TopModel() {
		super();
	}

	public TopModel(String name, List<MiddleModel> middleList) {
		super();
		this.name = name;
		this.middleList = middleList;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<MiddleModel> getMiddleList() {
		return middleList;
	}

	/**
	 * The list is stored by reference, so later changes the caller makes to it show through here.
	 */
	public void setMiddleList(List<MiddleModel> middleList) {
		this.middleList = middleList;
	}

	@Override
	public String toString() {
		return "TopModel [name=" + name + ", middleList=" + middleList + "]";
	}

}
