package com.wellebex.ticket.sichuan.handler.model;

/**
 * 下层Model类（MiddleModel 的子项）。树里没有代码读它的内容，这里只给出类型。
 */
public class LowModel {
}
