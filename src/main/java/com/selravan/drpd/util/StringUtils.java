/*
 * Joins a list of strings with a separator.
 */
package com.selravan.drpd.util;

import java.util.ArrayList;

public class StringUtils {

    /**
     * 用分隔符连接，如 ["3","7"] 和 "," 得到 "3,7"
     */
    public static String join(ArrayList<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        // An empty list gives "", and a null element is written as "null".
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
