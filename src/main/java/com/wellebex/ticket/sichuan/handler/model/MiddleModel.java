/*
 * Middle level of a three-level name tree: a named node holding a list of LowModel children,
 * filled either through the two-argument constructor or through the setters.
 */
package com.wellebex.ticket.sichuan.handler.model;

import java.util.List;

/**
 * 中Model类
 * 
 */
public class MiddleModel {

	/**名称**/
	private String name;
	/**下层数据**/
	private List<LowModel> lowList;

	public MiddleModel() {
		super();
	}

	public MiddleModel(String name, List<LowModel> lowList) {
		super();
		this.name = name;
		this.lowList = lowList;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<LowModel> getLowList() {
		return lowList;
	}

	public void setLowList(List<LowModel> lowList) {
		this.lowList = lowList;
	}

	@Override
	public String toString() {
		// Nested lists print through each element's own toString, so one call shows the whole
		// subtree.
		return "MiddleModel [name=" + name + ", lowList=" + lowList + "]";
	}

}
