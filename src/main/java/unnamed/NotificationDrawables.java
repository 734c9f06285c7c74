/*
 * Holds integer identifiers for drawable resources as constants, mostly notification and icon
 * backgrounds.
 */
package unnamed;

public final class NotificationDrawables {

    /**
     * As static final int constants, these values are copied into each class that reads them, so
     * changing one here takes effect only after those classes are rebuilt.
     */
    public static final int abc_vector_test = 2131230811;
    public static final int notification_action_background = 2131231542;
    public static final int notification_bg = 2131231543;
    public static final int notification_bg_low = 2131231544;
    public static final int notification_bg_low_normal = 2131231545;
    public static final int notification_bg_low_pressed = 2131231546;
    public static final int notification_bg_normal = 2131231547;
    public static final int notification_bg_normal_pressed = 2131231548;
    public static final int notification_icon_background = 2131231549;
    public static final int notification_template_icon_bg = 2131231550;
    public static final int notification_template_icon_low_bg = 2131231551;
    public static final int notification_tile_bg = 2131231552;
    public static final int notify_panel_notification_icon_bg = 2131231553;
}
