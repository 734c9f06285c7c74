package com.huawei.uikit.hwcolumnsystem;

/**
 * R class of hwcolumnsystem.
 */
public final class R {
    private R() {
    }

    /**
     * Dimension class of hwcolumnsystem.
     */
    public static final class dimen {
        /**
         * hwcolumnsystem_cs_button_margin.
         */
        public static final int hwcolumnsystem_cs_button_margin = 0x7f070326;

        /**
         * hwcolumnsystem_cs_button_gutter.
         */
        public static final int hwcolumnsystem_cs_button_gutter = 0x7f070325;

        /**
         * hwcolumnsystem_cs_double_button_margin.
         */
        public static final int hwcolumnsystem_cs_double_button_margin = 0x7f07032c;

        /**
         * hwcolumnsystem_cs_double_button_gutter.
         */
        public static final int hwcolumnsystem_cs_double_button_gutter = 0x7f07032b;

        /**
         * hwcolumnsystem_cs_content_margin.
         */
        public static final int hwcolumnsystem_cs_content_margin = 0x7f07032a;

        /**
         * hwcolumnsystem_cs_content_gutter.
         */
        public static final int hwcolumnsystem_cs_content_gutter = 0x7f070329;

        /**
         * hwcolumnsystem_cs_card_margin.
         */
        public static final int hwcolumnsystem_cs_card_margin = 0x7f070328;

        /**
         * hwcolumnsystem_cs_card_gutter.
         */
        public static final int hwcolumnsystem_cs_card_gutter = 0x7f070327;

        /**
         * hwcolumnsystem_cs_bubble_margin.
         */
        public static final int hwcolumnsystem_cs_bubble_margin = 0x7f070324;

        /**
         * hwcolumnsystem_cs_bubble_gutter.
         */
        public static final int hwcolumnsystem_cs_bubble_gutter = 0x7f070323;

        /**
         * hwcolumnsystem_cs_large_dialog_gutter.
         */
        public static final int hwcolumnsystem_cs_large_dialog_gutter = 0x7f07032f;

        /**
         * hwcolumnsystem_cs_large_dialog_margin.
         */
        public static final int hwcolumnsystem_cs_large_dialog_margin = 0x7f070330;

        /**
         * hwcolumnsystem_cs_toast_gutter.
         */
        public static final int hwcolumnsystem_cs_toast_gutter = 0x7f07033b;

        /**
         * hwcolumnsystem_cs_toast_margin.
         */
        public static final int hwcolumnsystem_cs_toast_margin = 0x7f07033c;

        /**
         * hwcolumnsystem_cs_large_toolbar_gutter.
         */
        public static final int hwcolumnsystem_cs_large_toolbar_gutter = 0x7f070331;

        /**
         * hwcolumnsystem_cs_large_toolbar_margin.
         */
        public static final int hwcolumnsystem_cs_large_toolbar_margin = 0x7f070332;

        /**
         * hwcolumnsystem_cs_menu_gutter.
         */
        public static final int hwcolumnsystem_cs_menu_gutter = 0x7f070333;

        /**
         * hwcolumnsystem_cs_menu_margin.
         */
        public static final int hwcolumnsystem_cs_menu_margin = 0x7f070334;

        /**
         * hwcolumnsystem_cs_small_bottomtab_gutter.
         */
        public static final int hwcolumnsystem_cs_small_bottomtab_gutter = 0x7f070335;

        /**
         * hwcolumnsystem_cs_small_bottomtab_margin.
         */
        public static final int hwcolumnsystem_cs_small_bottomtab_margin = 0x7f070336;

        /**
         * hwcolumnsystem_cs_large_bottomtab_gutter.
         */
        public static final int hwcolumnsystem_cs_large_bottomtab_gutter = 0x7f07032d;

        /**
         * hwcolumnsystem_cs_large_bottomtab_margin.
         */
        public static final int hwcolumnsystem_cs_large_bottomtab_margin = 0x7f07032e;

        /**
         * hwcolumnsystem_cs_small_dialog_gutter.
         */
        public static final int hwcolumnsystem_cs_small_dialog_gutter = 0x7f070337;

        /**
         * hwcolumnsystem_cs_small_dialog_margin.
         */
        public static final int hwcolumnsystem_cs_small_dialog_margin = 0x7f070338;

        /**
         * hwcolumnsystem_cs_small_toolbar_gutter.
         */
        public static final int hwcolumnsystem_cs_small_toolbar_gutter = 0x7f070339;

        /**
         * hwcolumnsystem_cs_small_toolbar_margin.
         */
        public static final int hwcolumnsystem_cs_small_toolbar_margin = 0x7f07033a;

        private dimen() {
        }
    }

    /**
     * Integer class of hwcolumnsystem.
     */
    public static final class integer {
        /**
         * hwcolumnsystem_cs_button_count.
         */
        public static final int hwcolumnsystem_cs_button_count = 0x7f0b0010;

        /**
         * hwcolumnsystem_cs_button_max_count.
         */
        public static final int hwcolumnsystem_cs_button_max_count = 0x7f0b0011;

        /**
         * hwcolumnsystem_cs_double_button_count.
         */
        public static final int hwcolumnsystem_cs_double_button_count = 0x7f0b0016;

        /**
         * hwcolumnsystem_cs_double_button_max_count.
         */
        public static final int hwcolumnsystem_cs_double_button_max_count = 0x7f0b0017;

        /**
         * hwcolumnsystem_cs_content_count.
         */
        public static final int hwcolumnsystem_cs_content_count = 0x7f0b0014;

        /**
         * hwcolumnsystem_cs_content_max_count.
         */
        public static final int hwcolumnsystem_cs_content_max_count = 0x7f0b0015;

        /**
         * hwcolumnsystem_cs_card_count.
         */
        public static final int hwcolumnsystem_cs_card_count = 0x7f0b0012;

        /**
         * hwcolumnsystem_cs_card_max_count.
         */
        public static final int hwcolumnsystem_cs_card_max_count = 0x7f0b0013;

        /**
         * hwcolumnsystem_cs_bubble_count.
         */
        public static final int hwcolumnsystem_cs_bubble_count = 0x7f0b000e;

        /**
         * hwcolumnsystem_cs_bubble_max_count.
         */
        public static final int hwcolumnsystem_cs_bubble_max_count = 0x7f0b000f;

        /**
         * hwcolumnsystem_cs_large_dialog_count.
         */
        public static final int hwcolumnsystem_cs_large_dialog_count = 0x7f0b001a;

        /**
         * hwcolumnsystem_cs_large_dialog_max_count.
         */
        public static final int hwcolumnsystem_cs_large_dialog_max_count = 0x7f0b001b;

        /**
         * hwcolumnsystem_cs_total_count.
         */
        public static final int hwcolumnsystem_cs_total_count = 0x7f0b0028;

        /**
         * hwcolumnsystem_cs_toast_count.
         */
        public static final int hwcolumnsystem_cs_toast_count = 0x7f0b0026;

        /**
         * hwcolumnsystem_cs_toast_max_count.
         */
        public static final int hwcolumnsystem_cs_toast_max_count = 0x7f0b0027;

        /**
         * hwcolumnsystem_cs_large_toolbar_count.
         */
        public static final int hwcolumnsystem_cs_large_toolbar_count = 0x7f0b001c;

        /**
         * hwcolumnsystem_cs_large_toolbar_max_count.
         */
        public static final int hwcolumnsystem_cs_large_toolbar_max_count = 0x7f0b001d;

        /**
         * hwcolumnsystem_cs_menu_count.
         */
        public static final int hwcolumnsystem_cs_menu_count = 0x7f0b001e;

        /**
         * hwcolumnsystem_cs_menu_max_count.
         */
        public static final int hwcolumnsystem_cs_menu_max_count = 0x7f0b001f;

        /**
         * hwcolumnsystem_cs_small_bottomtab_count.
         */
        public static final int hwcolumnsystem_cs_small_bottomtab_count = 0x7f0b0020;

        /**
         * hwcolumnsystem_cs_small_bottomtab_max_count.
         */
        public static final int hwcolumnsystem_cs_small_bottomtab_max_count = 0x7f0b0021;

        /**
         * hwcolumnsystem_cs_large_bottomtab_count.
         */
        public static final int hwcolumnsystem_cs_large_bottomtab_count = 0x7f0b0018;

        /**
         * hwcolumnsystem_cs_large_bottomtab_max_count.
         */
        public static final int hwcolumnsystem_cs_large_bottomtab_max_count = 0x7f0b0019;

        /**
         * hwcolumnsystem_cs_small_dialog_count.
         */
        public static final int hwcolumnsystem_cs_small_dialog_count = 0x7f0b0022;

        /**
         * hwcolumnsystem_cs_small_dialog_max_count.
         */
        public static final int hwcolumnsystem_cs_small_dialog_max_count = 0x7f0b0023;

        /**
         * hwcolumnsystem_cs_small_toolbar_count.
         */
        public static final int hwcolumnsystem_cs_small_toolbar_count = 0x7f0b0024;

        /**
         * hwcolumnsystem_cs_small_toolbar_max_count.
         */
        public static final int hwcolumnsystem_cs_small_toolbar_max_count = 0x7f0b0025;

        private integer() {
        }
    }
}
