package net.mellalor.sdk;

/** aapt-generated file.  don't edit it! */
public final class R {
    private R() {}

    public static final class attr {
        private attr() {}
        public static final int font = 0x7f010073;
        public static final int fontProviderAuthority = 0x7f010075;
        public static final int fontProviderCerts = 0x7f010076;
        public static final int fontProviderFetchStrategy = 0x7f010077;
        public static final int fontProviderFetchTimeout = 0x7f010078;
        public static final int fontProviderPackage = 0x7f010079;
        public static final int fontProviderQuery = 0x7f01007a;
        public static final int fontStyle = 0x7f01007b;
        public static final int fontWeight = 0x7f01007d;
    }

    public static final class bool {
        private bool() {}
        public static final int abc_action_bar_embed_tabs = 0x7f080000;
    }

    public static final class color {
        private color() {}
        public static final int notification_action_color_filter = 0x7f090028;
        public static final int notification_icon_bg_color = 0x7f090029;
        public static final int primary_text_default_material_dark = 0x7f09002f;
        public static final int ripple_material_light = 0x7f090034;
        public static final int secondary_text_default_material_dark = 0x7f090035;
        public static final int secondary_text_default_material_light = 0x7f090036;
    }

    public static final class dimen {
        private dimen() {}
        public static final int compat_button_inset_horizontal_material = 0x7f0a004b;
        public static final int compat_button_inset_vertical_material = 0x7f0a004c;
        public static final int compat_button_padding_horizontal_material = 0x7f0a004d;
        public static final int compat_button_padding_vertical_material = 0x7f0a004e;
        public static final int compat_control_corner_material = 0x7f0a004f;
        public static final int notification_action_icon_size = 0x7f0a005b;
        public static final int notification_action_text_size = 0x7f0a005c;
        public static final int notification_big_circle_margin = 0x7f0a005d;
        public static final int notification_content_margin_start = 0x7f0a005e;
        public static final int notification_large_icon_height = 0x7f0a005f;
        public static final int notification_large_icon_width = 0x7f0a0060;
        public static final int notification_main_column_padding_top = 0x7f0a0061;
        public static final int notification_media_narrow_margin = 0x7f0a0062;
        public static final int notification_right_icon_size = 0x7f0a0063;
        public static final int notification_right_side_padding_top = 0x7f0a0064;
        public static final int notification_small_icon_background_padding = 0x7f0a0065;
        public static final int notification_small_icon_size_as_large = 0x7f0a0066;
        public static final int notification_subtext_size = 0x7f0a0067;
        public static final int notification_top_pad = 0x7f0a0068;
        public static final int notification_top_pad_large_text = 0x7f0a0069;
    }

    public static final class drawable {
        private drawable() {}
        public static final int notification_action_background = 0x7f02007b;
        public static final int notification_bg = 0x7f02007c;
        public static final int notification_bg_low = 0x7f02007d;
        public static final int notification_bg_low_normal = 0x7f02007e;
        public static final int notification_bg_low_pressed = 0x7f02007f;
        public static final int notification_bg_normal = 0x7f020080;
        public static final int notification_bg_normal_pressed = 0x7f020081;
        public static final int notification_icon_background = 0x7f020082;
        public static final int notification_template_icon_bg = 0x7f020089;
        public static final int notification_template_icon_low_bg = 0x7f02008a;
        public static final int notification_tile_bg = 0x7f020083;
        public static final int notify_panel_notification_icon_bg = 0x7f020084;
    }

    public static final class id {
        private id() {}
        public static final int action_container = 0x7f0b0007;
        public static final int action_divider = 0x7f0b0009;
        public static final int action_image = 0x7f0b000a;
        public static final int action_text = 0x7f0b0010;
        public static final int actions = 0x7f0b0011;
        public static final int async = 0x7f0b007e;
        public static final int blocking = 0x7f0b007f;
        public static final int chronometer = 0x7f0b0018;
        public static final int forever = 0x7f0b0080;
        public static final int icon = 0x7f0b0027;
        public static final int icon_group = 0x7f0b0028;
        public static final int info = 0x7f0b002a;
        public static final int italic = 0x7f0b0081;
        public static final int line1 = 0x7f0b002b;
        public static final int line3 = 0x7f0b002c;
        public static final int normal = 0x7f0b0082;
        public static final int notification_background = 0x7f0b0032;
        public static final int notification_main_column = 0x7f0b0033;
        public static final int notification_main_column_container = 0x7f0b0034;
        public static final int right_icon = 0x7f0b003e;
        public static final int right_side = 0x7f0b003f;
        public static final int text = 0x7f0b0056;
        public static final int text2 = 0x7f0b0057;
        public static final int time = 0x7f0b005a;
        public static final int title = 0x7f0b005c;
    }

    public static final class integer {
        private integer() {}
        public static final int cancel_button_image_alpha = 0x7f0c0002;
        public static final int status_bar_notification_info_maxnum = 0x7f0c0004;
    }

    public static final class layout {
        private layout() {}
        public static final int notification_action = 0x7f04002f;
        public static final int notification_action_tombstone = 0x7f040030;
        public static final int notification_template_custom_big = 0x7f040031;
        public static final int notification_template_icon_group = 0x7f040032;
        public static final int notification_template_part_chronometer = 0x7f040033;
        public static final int notification_template_part_time = 0x7f040034;
    }

    public static final class string {
        private string() {}
        public static final int app_name = 0x7f0d0027;
        public static final int status_bar_notification_info_overflow = 0x7f0d002a;
    }

    public static final class style {
        private style() {}
        public static final int TextAppearance_Compat_Notification = 0x7f0e00d8;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0e00d9;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0e00da;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0e00db;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0e00dc;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0e0147;
        public static final int Widget_Compat_NotificationActionText = 0x7f0e0148;
    }

    public static final class styleable {
        private styleable() {}
        public static final int[] FontFamily = {
            0x7f020075, 0x7f020076, 0x7f020077, 0x7f020078, 0x7f020079, 0x7f02007a};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {
            0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f020073, 0x7f02007b, 0x7f02007c, 0x7f02007d, 0x7f020104};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
    }

    public static final class xml {
        private xml() {}
        public static final int provider_paths = 0x7f060001;
    }

}
