/*
 * Gives null-safe emptiness checks. A string is empty when it is null or has length 0, so
 * whitespace counts as content. A list is non-empty only when it is non-null and has elements.
 */
package com.wellebex.ticket.sichuan.utils;

import java.util.List;

public class CheckNullUtils {
    /**
     * 检测字符串是否为null或者空
     */
    public static boolean isEmptyString(String strValue) {
        return !(strValue != null && strValue.length() > 0);
    }

    /**
     * 检测集合是否不为null且不为空
     */
    public static boolean isListNotEmpty(List<?> list){
       return list != null && !list.isEmpty();
    }
}
