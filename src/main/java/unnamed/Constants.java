/*
 * Boxed shared constants: zero, ten thousand, and the debug switch's default.
 */
package unnamed;

public final class Constants {

    public static final Integer ZERO = 0;

    public static final Integer TEN_THOUSAND = 10000;

    public static final Boolean DEBUG_ENABLED = false;
}
