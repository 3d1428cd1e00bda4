/*
 * Maps the Chinese weekday labels to the numbers 1 (Monday) to 7 (Sunday) and back, by a linear
 * search over the seven constants.
 */
package hkq.freshingair.tab.util;

//星期与重复类型数字的对应
public enum RepeatType {
    MONDAY("周一", 1),
    TUESDAY("周二", 2),
    WEDNESDAY("周三", 3),
    THURSDAY("周四", 4),
    FRIDAY("周五", 5),
    SATURDAY("周六", 6),
    SUNDAY("周日", 7);

    private String weekName;
    private int value;

    RepeatType(String weekName, int value) {
        this.weekName = weekName;
        this.value = value;
    }

    public static int getValue(String name) {
        for (RepeatType type : values()) {
            if (type.weekName.equals(name)) {
                return type.value;
            }
        }
        // No label matched, so 0 is returned instead of an exception.
        return 0;
    }

    public static String getName(int value) {
        for (RepeatType type : values()) {
            if (type.value == value) {
                return type.weekName;
            }
        }
        // Any number outside 1 to 7 gives null.
        return null;
    }
}
