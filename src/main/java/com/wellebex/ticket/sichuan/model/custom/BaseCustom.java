package com.wellebex.ticket.sichuan.model.custom;

import android.content.Context;

import com.android.pc.ioc.internet.ResponseEntity;
import com.wellebex.ticket.sichuan.object.SelectedBaseData;

import java.util.List;

/**
 * 功能：DetailViewModel / LocalListSelectViewModel 的回调，子类只覆写需要的方法
 */
public class BaseCustom {

	/** 发请求之前 */
	public void init() {
	}

	/** 请求成功（returnNo 为 0000） */
	public void success(ResponseEntity responseEntity) {
	}

	/** 服务端返回失败 */
	public void failed(ResponseEntity responseEntity) {
	}

	/** 网络错误 */
	public void error(ResponseEntity responseEntity) {
	}

	/** 没有返回 */
	public void noentity(Context context) {
	}

	/** 列表选择变化，取消选择时为 null */
	public void onSelected(List<SelectedBaseData> selectedDatas) {
	}
}
