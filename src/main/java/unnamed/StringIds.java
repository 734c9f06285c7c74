package unnamed;

/**
 * Named int identifiers, one per string name. Within each prefix group the values mostly go up by
 * one as the names go down in alphabetical order.
 */
public final class StringIds {
    /**
     * These fields have no initializer, so they are assigned in the static block below. As a
     * result they are not compile-time constants, and other classes read them at run time instead
     * of copying the values in.
     */
    public static final int CS_go_settings;
    public static final int CS_network_connect_error;
    public static final int CloudSetting_take_picture;
    /**
     * A field initialized with a literal is a compile-time constant, so code compiled against it
     * holds the number itself. Changing the value here does not update those users until they are
     * recompiled.
     */
    public static final int aimodule_exclude_domain = 2131820616;
    public static final int app_name = 2131820618;
    /**
     * The hms_ group runs from 2131820817 to 2131820846, with gaps after hms_is_spoof and
     * hms_retry.
     */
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
    /**
     * The hwid_ group is also assigned in the static block, with consecutive values from
     * 2131820869 to 2131820876.
     */
    public static final int hwid_huawei_login_button_text;
    public static final int hwid_string_choose_from_gallery;
    public static final int hwid_string_not_support_split;
    public static final int hwid_string_permission_camera;
    public static final int hwid_string_permission_storage;
    public static final int hwid_string_permission_use_appeal;
    public static final int hwid_string_pic_permission_and_520;
    public static final int hwid_string_pic_permission_show_520;
    public static final int networkkit_httpdns_domain = 2131820974;
    /**
     * The three spec_ip_ entries hold consecutive values.
     */
    public static final int spec_ip_0 = 2131821066;
    public static final int spec_ip_1 = 2131821067;
    public static final int spec_ip_2 = 2131821068;
    public static final int status_bar_notification_info_overflow = 2131821070;
    /**
     * The upsdk_ group is consecutive from 2131821100 to 2131821122 with no gaps.
     */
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
    public static final int upsdk_store_url = 2131821118;
    public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131821119;
    public static final int upsdk_third_app_dl_install_failed = 2131821120;
    public static final int upsdk_third_app_dl_sure_cancel_download = 2131821121;
    public static final int upsdk_update_check_no_new_version = 2131821122;

    static {
        // The static block runs once, when the class is initialized, before any of these fields
        // can be read.
        CS_go_settings = 2131820544;
        CS_network_connect_error = 2131820545;
        CloudSetting_take_picture = 2131820546;
        // These values must stay in step with the hwid_ declarations above. A field left out here
        // would fail to compile, since a blank final must be assigned.
        hwid_huawei_login_button_text = 2131820869;
        hwid_string_choose_from_gallery = 2131820870;
        hwid_string_not_support_split = 2131820871;
        hwid_string_permission_camera = 2131820872;
        hwid_string_permission_storage = 2131820873;
        hwid_string_permission_use_appeal = 2131820874;
        hwid_string_pic_permission_and_520 = 2131820875;
        hwid_string_pic_permission_show_520 = 2131820876;
    }
}
