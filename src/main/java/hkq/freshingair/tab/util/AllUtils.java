/*
 * Holds static helpers for display text, unit conversion and dates. They turn empty values into
 * "--", format numbers to fixed decimals, turn repeat patterns into weekday names, convert dp to
 * px and build date strings offset from today.
 */
package hkq.freshingair.tab.util;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AllUtils {

    /**
     * 空值显示为 "--"
     */
    public static String getNoNull(String str) {
        // An empty string is treated the same as null.
        if (str == null || str.equals("")) {
            return "--";
        }
        return str;
    }

    /**
     * 温度, 保留一位小数
     */
    public static String getNoNullWD(String str) {
        if (str == null || str.equals("")) {
            return "--";
        }
        try {
            // Always shows one decimal place; for example "25" gives "25.0" and "23.46" gives
            // "23.5".
            return new DecimalFormat("0.0").format(Double.parseDouble(str));
        } catch (NumberFormatException e) {
            // Text that is not a number is returned unchanged rather than as "--".
            return str;
        }
    }

    /**
     * 重复类型转显示文字: "0" -> "仅一次", "1,2,3,4,5,6,7" -> "每天", "1, 3" -> "周一, 周三"
     */
    public static String EXCStr(String repeatType) {
        // repeatType must not be null, because equals is called on it directly.
        if (repeatType.equals("0")) {
            return "仅一次";
        } else if (repeatType.equals("1,2,3,4,5,6,7")) {
            return "每天";
        }
        String[] names = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        for (int i = 0; i < names.length; i++) {
            // Replaces digits 1 to 7 with weekday names in order. The names contain no digits, so
            // later passes cannot change earlier results. For example, "1, 3" becomes "周一, 周三",
            // while "1,2,3,4,5,6,7" is caught above as every day.
            repeatType = repeatType.replace("" + (i + 1), names[i]);
        }
        return repeatType;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results to the nearest pixel. For example, 10
        // dp at density 1.5 gives 15.5, which becomes 15.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 今天加n天的日期 yyyy-MM-dd
     */
    public static String getNowDayOffset(int n) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries over month and year, so n = -1 on the first of a month gives the
        // last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, n);
        return new SimpleDateFormat(AppDateMgr.YYYYMMDD_FORMAT).format(calendar.getTime());
    }

    /**
     * The three helpers differ only in how many decimal places they always show; for example
     * 3.14159f gives "3.1", "3.14" and "3.142".
     */
    public static String get1Point(float value) {
        return new DecimalFormat("0.0").format(value);
    }

    public static String get2Point(float value) {
        return new DecimalFormat("0.00").format(value);
    }

    public static String get3Point(float value) {
        return new DecimalFormat("0.000").format(value);
    }
}
