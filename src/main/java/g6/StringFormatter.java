package g6;

/**
 * String joins used for preference keys, layout names and date patterns.
 */
public abstract class StringFormatter {

    public static String concat(String s, Object o) {
        return s + o;
    }

    public static String appendInt(String s, int i) {
        return s + i;
    }
}
