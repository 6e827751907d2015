/*
 * Adds initial to the string's hash code and multiplies, wrapping on int overflow: "a" with 1 and
 * 31 gives 3038.
 */
package unnamed;

public abstract class HashUtils {
    public static final int combineHash(String value, int initial, int multiplier) {
        return (value.hashCode() + initial) * multiplier;
    }
}
