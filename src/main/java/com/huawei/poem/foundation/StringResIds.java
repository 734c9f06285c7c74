/*
 * Publishes int ids as public static final fields, with no methods and no mutable state. Most
 * fields are initialized where they are declared, which makes them compile-time constants whose
 * numbers are copied into every class that reads them. The eleven blank finals at the top get
 * their values in the static initializer instead. Reads of those eleven therefore go through this
 * class at run time, and the first such read runs its static initialization.
 */
package com.huawei.poem.foundation;

/**
 * 字符串资源id
 */
public final class StringResIds {
    /**
     * Blank final: Java requires it to be assigned exactly once in the static initializer below,
     * so a new field of this kind without a matching assignment there fails to compile. It is not
     * a constant expression, so unlike the initialized fields it cannot serve as a switch case
     * label or an annotation element value.
     */
    public static final int interface_authentication_failed_toast;
    public static final int log_foundview_is_null;
    public static final int log_presenter_is_null;
    public static final int loading;
    public static final int net_error;
    public static final int network_mistake_toast;
    public static final int server_mistake_toast;
    /**
     * The declaration order of these eleven differs from the order of their assignments in the
     * static block. This has no effect, because no assignment reads another field.
     */
    public static final int log_http_error;
    public static final int log_http_fail;
    public static final int log_http_start;
    public static final int request_fail;
    /**
     * From here on every field has a constant initializer. javac copies the number into each class
     * that reads it, so a changed value here reaches a caller only after that caller is recompiled
     * as well. Reading one of these fields does not trigger this class's static initializer.
     */
    public static final int CS_go_settings = 2131820544;
    /**
     * Names are in ASCII order, which puts the upper-case CS_ and CloudSetting_ names before the
     * lower-case ones. Across the initialized fields the values ascend in the same order as the
     * names.
     */
    public static final int CS_network_connect_error = 2131820545;
    public static final int CloudSetting_take_picture = 2131820546;
    /**
     * Values in this first run rise by one per field, from 2131820544 for CS_go_settings to
     * 2131820573 for abc_toolbar_collapse_description. That is thirty consecutive numbers for
     * thirty fields.
     */
    public static final int abc_action_bar_home_description = 2131820547;
    public static final int abc_action_bar_up_description = 2131820548;
    public static final int abc_action_menu_overflow_description = 2131820549;
    public static final int abc_action_mode_done = 2131820550;
    public static final int abc_activity_chooser_view_see_all = 2131820551;
    public static final int abc_activitychooserview_choose_application = 2131820552;
    public static final int abc_capital_off = 2131820553;
    public static final int abc_capital_on = 2131820554;
    public static final int abc_menu_alt_shortcut_label = 2131820555;
    public static final int abc_menu_ctrl_shortcut_label = 2131820556;
    public static final int abc_menu_delete_shortcut_label = 2131820557;
    public static final int abc_menu_enter_shortcut_label = 2131820558;
    public static final int abc_menu_function_shortcut_label = 2131820559;
    public static final int abc_menu_meta_shortcut_label = 2131820560;
    public static final int abc_menu_shift_shortcut_label = 2131820561;
    public static final int abc_menu_space_shortcut_label = 2131820562;
    public static final int abc_menu_sym_shortcut_label = 2131820563;
    public static final int abc_prepend_shortcut_label = 2131820564;
    public static final int abc_search_hint = 2131820565;
    public static final int abc_searchview_description_clear = 2131820566;
    public static final int abc_searchview_description_query = 2131820567;
    public static final int abc_searchview_description_search = 2131820568;
    public static final int abc_searchview_description_submit = 2131820569;
    public static final int abc_searchview_description_voice = 2131820570;
    public static final int abc_shareactionprovider_share_with = 2131820571;
    public static final int abc_shareactionprovider_share_with_application = 2131820572;
    public static final int abc_toolbar_collapse_description = 2131820573;
    /**
     * The run breaks here: 2131820573 jumps to 2131820616, a gap of 43, and more gaps follow. An
     * id therefore cannot be derived from its neighbour by adding one.
     */
    public static final int aimodule_exclude_domain = 2131820616;
    public static final int appbar_scrolling_view_behavior = 2131820620;
    public static final int bottom_sheet_behavior = 2131820625;
    public static final int bottomsheet_action_expand_halfway = 2131820626;
    public static final int character_counter_content_description = 2131820637;
    public static final int character_counter_overflowed_content_description = 2131820638;
    public static final int character_counter_pattern = 2131820639;
    public static final int chip_text = 2131820640;
    public static final int clear_text_end_icon_content_description = 2131820641;
    public static final int common_dialog_cancel = 2131820661;
    public static final int common_dialog_sure = 2131820662;
    public static final int default_error_msg = 2131820675;
    public static final int emui_text_font_family_medium = 2131820687;
    public static final int emui_text_font_family_regular = 2131820688;
    public static final int error_icon_content_description = 2131820690;
    public static final int exposed_dropdown_menu_content_description = 2131820691;
    public static final int fab_transformation_scrim_behavior = 2131820692;
    public static final int fab_transformation_sheet_behavior = 2131820693;
    /**
     * The step from fab_transformation_sheet_behavior at 2131820693 to this field at 2131820812 is
     * 119, the widest gap between neighbouring initialized fields.
     */
    public static final int ha_collect_url = 2131820812;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820814;
    public static final int hms_abort = 2131820817;
    public static final int hms_abort_message = 2131820818;
    public static final int hms_bindfaildlg_message = 2131820819;
    public static final int hms_bindfaildlg_title = 2131820820;
    public static final int hms_cancel = 2131820821;
    public static final int hms_check_failure = 2131820822;
    public static final int hms_checking = 2131820823;
    public static final int hms_confirm = 2131820824;
    public static final int hms_download_failure = 2131820825;
    public static final int hms_download_no_space = 2131820826;
    public static final int hms_download_retry = 2131820827;
    public static final int hms_downloading_loading = 2131820828;
    public static final int hms_install = 2131820829;
    public static final int hms_install_message = 2131820830;
    public static final int hms_is_spoof = 2131820831;
    public static final int hms_retry = 2131820835;
    public static final int hms_spoof_hints = 2131820840;
    public static final int hms_update = 2131820841;
    public static final int hms_update_continue = 2131820842;
    public static final int hms_update_message = 2131820843;
    public static final int hms_update_message_new = 2131820844;
    public static final int hms_update_nettype = 2131820845;
    public static final int hms_update_title = 2131820846;
    public static final int hwid_huawei_login_button_text = 2131820869;
    public static final int hwid_string_choose_from_gallery = 2131820870;
    public static final int hwid_string_not_support_split = 2131820871;
    public static final int hwid_string_permission_camera = 2131820872;
    public static final int hwid_string_permission_storage = 2131820873;
    public static final int hwid_string_permission_use_appeal = 2131820874;
    public static final int hwid_string_pic_permission_and_520 = 2131820875;
    public static final int hwid_string_pic_permission_show_520 = 2131820876;
    public static final int icon_content_description = 2131820879;
    public static final int item_view_role_description = 2131820885;
    public static final int material_clock_display_divider = 2131820897;
    public static final int material_clock_toggle_content_description = 2131820898;
    public static final int material_hour_selection = 2131820899;
    public static final int material_hour_suffix = 2131820900;
    public static final int material_minute_selection = 2131820901;
    public static final int material_minute_suffix = 2131820902;
    public static final int material_slider_range_end = 2131820903;
    public static final int material_slider_range_start = 2131820904;
    public static final int material_timepicker_am = 2131820905;
    public static final int material_timepicker_clock_mode_description = 2131820906;
    public static final int material_timepicker_hour = 2131820907;
    public static final int material_timepicker_minute = 2131820908;
    public static final int material_timepicker_pm = 2131820909;
    public static final int material_timepicker_select_time = 2131820910;
    public static final int material_timepicker_text_input_mode_description = 2131820911;
    public static final int mtrl_badge_numberless_content_description = 2131820918;
    public static final int mtrl_chip_close_icon_content_description = 2131820919;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131820920;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131820921;
    public static final int mtrl_picker_a11y_next_month = 2131820922;
    public static final int mtrl_picker_a11y_prev_month = 2131820923;
    public static final int mtrl_picker_announce_current_selection = 2131820924;
    public static final int mtrl_picker_cancel = 2131820925;
    public static final int mtrl_picker_confirm = 2131820926;
    public static final int mtrl_picker_date_header_selected = 2131820927;
    public static final int mtrl_picker_date_header_title = 2131820928;
    public static final int mtrl_picker_date_header_unselected = 2131820929;
    public static final int mtrl_picker_day_of_week_column_header = 2131820930;
    public static final int mtrl_picker_invalid_format = 2131820931;
    public static final int mtrl_picker_invalid_format_example = 2131820932;
    public static final int mtrl_picker_invalid_format_use = 2131820933;
    public static final int mtrl_picker_invalid_range = 2131820934;
    public static final int mtrl_picker_navigate_to_year_description = 2131820935;
    public static final int mtrl_picker_out_of_range = 2131820936;
    public static final int mtrl_picker_range_header_only_end_selected = 2131820937;
    public static final int mtrl_picker_range_header_only_start_selected = 2131820938;
    public static final int mtrl_picker_range_header_selected = 2131820939;
    public static final int mtrl_picker_range_header_title = 2131820940;
    public static final int mtrl_picker_range_header_unselected = 2131820941;
    public static final int mtrl_picker_save = 2131820942;
    public static final int mtrl_picker_text_input_date_hint = 2131820943;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131820944;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131820945;
    public static final int mtrl_picker_text_input_day_abbr = 2131820946;
    public static final int mtrl_picker_text_input_month_abbr = 2131820947;
    public static final int mtrl_picker_text_input_year_abbr = 2131820948;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131820949;
    public static final int mtrl_picker_toggle_to_day_selection = 2131820950;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131820951;
    public static final int mtrl_picker_toggle_to_year_selection = 2131820952;
    public static final int multi_login_dialog_hint = 2131820953;
    public static final int networkkit_httpdns_domain = 2131820974;
    public static final int password_toggle_content_description = 2131820992;
    public static final int path_password_eye = 2131820993;
    public static final int path_password_eye_mask_strike_through = 2131820994;
    public static final int path_password_eye_mask_visible = 2131820995;
    public static final int path_password_strike_through = 2131820996;
    public static final int search_menu_title = 2131821047;
    /**
     * These three fields with suffixes _0 to _2 hold the consecutive values 2131821066 to
     * 2131821068. They are separate fields rather than an array, so code that picks one by index
     * has to map the index to a field itself.
     */
    public static final int spec_ip_0 = 2131821066;
    public static final int spec_ip_1 = 2131821067;
    public static final int spec_ip_2 = 2131821068;
    public static final int status_bar_notification_info_overflow = 2131821070;
    public static final int text_font_family_medium = 2131821085;
    public static final int text_font_family_regular = 2131821086;
    public static final int title_prompt = 2131821091;
    public static final int upsdk_app_download_info_new = 2131821100;
    public static final int upsdk_app_download_installing = 2131821101;
    public static final int upsdk_app_size = 2131821102;
    public static final int upsdk_app_version = 2131821103;
    public static final int upsdk_appstore_install = 2131821104;
    public static final int upsdk_cancel = 2131821105;
    public static final int upsdk_checking_update_prompt = 2131821106;
    public static final int upsdk_choice_update = 2131821107;
    public static final int upsdk_detail = 2131821108;
    public static final int upsdk_getting_message_fail_prompt_toast = 2131821109;
    public static final int upsdk_mobile_dld_warn = 2131821110;
    public static final int upsdk_no_available_network_prompt_toast = 2131821111;
    public static final int upsdk_ota_app_name = 2131821112;
    public static final int upsdk_ota_cancel = 2131821113;
    public static final int upsdk_ota_force_cancel_new = 2131821114;
    public static final int upsdk_ota_notify_updatebtn = 2131821115;
    public static final int upsdk_ota_title = 2131821116;
    public static final int upsdk_storage_utils = 2131821117;
    /**
     * The sequence skips 2131821118 between upsdk_storage_utils at 2131821117 and this field at
     * 2131821119.
     */
    public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131821119;
    public static final int upsdk_third_app_dl_install_failed = 2131821120;
    public static final int upsdk_third_app_dl_sure_cancel_download = 2131821121;
    /**
     * This last initialized field holds the highest value, 2131821122. None of the static-block
     * values exceeds it, so 2131820544 to 2131821122 bounds every id in the class.
     */
    public static final int upsdk_update_check_no_new_version = 2131821122;

    // 在静态块中赋值，不作为编译期常量
    static {
        // Each value assigned here is distinct from every other id in the class and fits the name
        // order. For example, 2131820883 lies between icon_content_description at 2131820879 and
        // item_view_role_description at 2131820885.
        interface_authentication_failed_toast = 2131820883;
        // loading through log_presenter_is_null take six consecutive values, 2131820889 to
        // 2131820894, one per field in name order. These values sit above
        // item_view_role_description at 2131820885 and below material_clock_display_divider at
        // 2131820897.
        loading = 2131820889;
        log_foundview_is_null = 2131820890;
        log_http_error = 2131820891;
        log_http_fail = 2131820892;
        log_http_start = 2131820893;
        log_presenter_is_null = 2131820894;
        // net_error and network_mistake_toast take 2131820970 and 2131820971. These fall between
        // multi_login_dialog_hint at 2131820953 and networkkit_httpdns_domain at 2131820974, so
        // the static-block values continue the same name-ordered sequence as the initialized
        // fields.
        net_error = 2131820970;
        network_mistake_toast = 2131820971;
        // request_fail at 2131821041 and server_mistake_toast at 2131821058 sit on either side of
        // search_menu_title at 2131821047, again matching the name order.
        request_fail = 2131821041;
        server_mistake_toast = 2131821058;
    }
}
