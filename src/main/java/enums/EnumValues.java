package enums;

/**
 * The project's outlined enum helper: the codes of an int enum with count constants, 1 to count
 * in declaration order.
 */
public final class EnumValues {
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
