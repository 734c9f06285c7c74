/*
 * Groups integer identifiers for card attributes, such as elevation, corner radius and background
 * color, and for content padding, as named compile-time constants so callers can use a name
 * instead of a raw number.
 */
package unnamed;

public final class AttrIds {
    public static final int cardElevation = 2130968700;
    public static final int cardBackgroundColor = 2130968698;
    public static final int cardPreventCornerOverlap = 2130968703;
    public static final int cardViewStyle = 2130968705;
    public static final int contentPadding = 2130968796;
    public static final int cardMaxElevation = 2130968702;
    public static final int contentPaddingLeft = 2130968799;
    public static final int cardUseCompatPadding = 2130968704;
    public static final int cardCornerRadius = 2130968699;
    public static final int contentPaddingTop = 2130968802;
    public static final int contentPaddingRight = 2130968800;
    public static final int contentPaddingBottom = 2130968797;
}
