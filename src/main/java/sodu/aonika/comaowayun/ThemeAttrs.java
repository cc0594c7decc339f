package sodu.aonika.comaowayun;

/**
 * Attribute resource ids.
 */
public final class ThemeAttrs {

    public static final int[] attrs = new int[]{0x7f010000, 0x7f010001,
            0x7f010002, 0x7f010003};
}
