/*
 * Dictionary entry with a code and display name, mapped by the ioc library's @Table annotation to
 * the dictionaryList table and selectable through SelectedBaseData.
 */
package com.wellebex.ticket.sichuan.object;

import com.android.pc.ioc.db.annotation.Table;

/**
 * 字典项（如证件类型），/sys/dictionaryListByItemCode.htm 返回 content.dictionaryList
 */
@Table(name = "dictionaryList")
public class DictionaryData extends SelectedBaseData {

	private String dictCode;// 字典编码
	private String dictName;// 字典名称

	public String getDictCode() {
		return dictCode;
	}

	public String getDictName() {
		return dictName;
	}
}
