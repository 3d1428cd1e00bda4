/*
 * Holds the shared yyyy-MM-dd pattern and a parse helper that returns null instead of throwing.
 */
package hkq.freshingair.tab.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppDateMgr {

    public static final String YYYYMMDD_FORMAT = "yyyy-MM-dd";

    /**
     * 字符串转日期, 解析失败返回null
     */
    public static Date string2Date(String str, String format) {
        try {
            // A new SimpleDateFormat is made on each call, so no formatter is shared between
            // threads. Callers must handle a null result.
            return new SimpleDateFormat(format).parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
