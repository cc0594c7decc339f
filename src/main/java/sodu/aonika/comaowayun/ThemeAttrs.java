/*
 * Holds four theme attribute ids in a fixed order: on text, off text, on text colour, off text
 * colour.
 */
package sodu.aonika.comaowayun;

/**
 * Attribute resource ids.
 */
public final class ThemeAttrs {

    public static final int[] attrs = new int[]{R.attr.textOn, R.attr.textOff,
            R.attr.textOnColor, R.attr.textOffColor};
}
