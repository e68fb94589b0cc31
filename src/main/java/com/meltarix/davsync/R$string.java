/*
 * Holds named int constants grouped under one final class, which other code reads by field name.
 * Most fields are compile-time constants and are inlined wherever they are referenced. The seven
 * fields declared without an initializer are blank finals, set in the static block at the end.
 * Their values are read from this class at run time instead of being copied into callers.
 */
package com.meltarix.davsync;

public final class R$string {

    /**
     * This field and the six blank finals after it must each be assigned exactly once in the
     * static block, or the class fails to compile. Changing one of their values there takes effect
     * for callers without recompiling them.
     */
    public static final int account_type;

    public static final int contentServiceSyncNotificationTitle;

    public static final int contentServiceTooManyDeletesNotificationDesc;

    public static final int sync_do_nothing;

    public static final int sync_really_delete;

    public static final int sync_too_many_deletes_desc;

    public static final int sync_undo_deletes;

    /**
     * From here on each field has a constant initializer, so referencing classes keep a copy of
     * the number. Changing one of these values only reaches callers once they are recompiled.
     */
    public static final int abc_action_bar_home_description = 2131886099;

    public static final int abc_action_bar_up_description = 2131886100;

    public static final int abc_action_menu_overflow_description = 2131886101;

    public static final int abc_action_mode_done = 2131886102;

    public static final int abc_activity_chooser_view_see_all = 2131886103;

    public static final int abc_activitychooserview_choose_application = 2131886104;

    public static final int abc_capital_off = 2131886105;

    public static final int abc_capital_on = 2131886106;

    public static final int abc_menu_alt_shortcut_label = 2131886107;

    public static final int abc_menu_ctrl_shortcut_label = 2131886108;

    public static final int abc_menu_delete_shortcut_label = 2131886109;

    public static final int abc_menu_enter_shortcut_label = 2131886110;

    public static final int abc_menu_function_shortcut_label = 2131886111;

    public static final int abc_menu_meta_shortcut_label = 2131886112;

    public static final int abc_menu_shift_shortcut_label = 2131886113;

    public static final int abc_menu_space_shortcut_label = 2131886114;

    public static final int abc_menu_sym_shortcut_label = 2131886115;

    public static final int abc_prepend_shortcut_label = 2131886116;

    public static final int abc_search_hint = 2131886117;

    public static final int abc_searchview_description_clear = 2131886118;

    public static final int abc_searchview_description_query = 2131886119;

    public static final int abc_searchview_description_search = 2131886120;

    public static final int abc_searchview_description_submit = 2131886121;

    public static final int abc_searchview_description_voice = 2131886122;

    public static final int abc_shareactionprovider_share_with = 2131886123;

    public static final int abc_shareactionprovider_share_with_application = 2131886124;

    public static final int abc_toolbar_collapse_description = 2131886125;

    /**
     * Values here are not consecutive with the group above; each field simply carries its own
     * fixed number.
     */
    public static final int appbar_scrolling_view_behavior = 2131886262;

    public static final int bottom_sheet_behavior = 2131886280;

    public static final int character_counter_content_description = 2131886355;

    public static final int character_counter_overflowed_content_description = 2131886356;

    public static final int character_counter_pattern = 2131886357;

    public static final int chip_text = 2131886362;

    public static final int clear_text_end_icon_content_description = 2131886364;

    public static final int error_icon_content_description = 2131887088;

    public static final int exposed_dropdown_menu_content_description = 2131887136;

    public static final int fab_transformation_scrim_behavior = 2131887138;

    public static final int fab_transformation_sheet_behavior = 2131887139;

    public static final int hide_bottom_view_on_scroll_behavior = 2131887216;

    public static final int icon_content_description = 2131887241;

    /**
     * The mtrl_ fields run consecutively, from 2131887452 for the badge entry to 2131887485 for
     * the last picker entry, again in name order.
     */
    public static final int mtrl_badge_numberless_content_description = 2131887452;

    public static final int mtrl_chip_close_icon_content_description = 2131887453;

    public static final int mtrl_exceed_max_badge_number_suffix = 2131887454;

    public static final int mtrl_picker_a11y_next_month = 2131887455;

    public static final int mtrl_picker_a11y_prev_month = 2131887456;

    public static final int mtrl_picker_announce_current_selection = 2131887457;

    public static final int mtrl_picker_cancel = 2131887458;

    public static final int mtrl_picker_confirm = 2131887459;

    public static final int mtrl_picker_date_header_selected = 2131887460;

    public static final int mtrl_picker_date_header_title = 2131887461;

    public static final int mtrl_picker_date_header_unselected = 2131887462;

    public static final int mtrl_picker_day_of_week_column_header = 2131887463;

    public static final int mtrl_picker_invalid_format = 2131887464;

    public static final int mtrl_picker_invalid_format_example = 2131887465;

    public static final int mtrl_picker_invalid_format_use = 2131887466;

    public static final int mtrl_picker_invalid_range = 2131887467;

    public static final int mtrl_picker_navigate_to_year_description = 2131887468;

    public static final int mtrl_picker_out_of_range = 2131887469;

    public static final int mtrl_picker_range_header_only_end_selected = 2131887470;

    public static final int mtrl_picker_range_header_only_start_selected = 2131887471;

    public static final int mtrl_picker_range_header_selected = 2131887472;

    public static final int mtrl_picker_range_header_title = 2131887473;

    public static final int mtrl_picker_range_header_unselected = 2131887474;

    public static final int mtrl_picker_save = 2131887475;

    public static final int mtrl_picker_text_input_date_hint = 2131887476;

    public static final int mtrl_picker_text_input_date_range_end_hint = 2131887477;

    public static final int mtrl_picker_text_input_date_range_start_hint = 2131887478;

    public static final int mtrl_picker_text_input_day_abbr = 2131887479;

    public static final int mtrl_picker_text_input_month_abbr = 2131887480;

    public static final int mtrl_picker_text_input_year_abbr = 2131887481;

    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131887482;

    public static final int mtrl_picker_toggle_to_day_selection = 2131887483;

    public static final int mtrl_picker_toggle_to_text_input_mode = 2131887484;

    public static final int mtrl_picker_toggle_to_year_selection = 2131887485;

    /**
     * The four path_password_ fields follow password_toggle_content_description with consecutive
     * values, 2131887555 through 2131887559.
     */
    public static final int password_toggle_content_description = 2131887555;

    public static final int path_password_eye = 2131887556;

    public static final int path_password_eye_mask_strike_through = 2131887557;

    public static final int path_password_eye_mask_visible = 2131887558;

    public static final int path_password_strike_through = 2131887559;

    public static final int search_menu_title = 2131887714;

    /**
     * This is the last constant-initialized field; the blank finals above get their values only
     * when the class is initialized.
     */
    public static final int status_bar_notification_info_overflow = 2131887899;

    // Assigned at class init so the values are not inlined as compile-time constants
    static {
        // The assignments run in declaration order of the blank finals, one per field. All seven
        // are in place before any code can read them, because class initialization completes
        // before first use.
        account_type = 2131886227;
        contentServiceSyncNotificationTitle = 2131886960;
        contentServiceTooManyDeletesNotificationDesc = 2131886961;
        sync_do_nothing = 2131887903;
        sync_really_delete = 2131887905;
        sync_too_many_deletes_desc = 2131887906;
        sync_undo_deletes = 2131887907;
    }
}
