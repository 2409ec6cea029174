package com.misaren.caraide;

public final class R {
    public static final class Attr {
        public static final int font = 2130772275;
        public static final int fontProviderAuthority = 2130772268;
        public static final int fontProviderCerts = 2130772271;
        public static final int fontProviderFetchStrategy = 2130772272;
        public static final int fontProviderFetchTimeout = 2130772273;
        public static final int fontProviderPackage = 2130772269;
        public static final int fontProviderQuery = 2130772270;
        public static final int fontStyle = 2130772274;
        public static final int fontWeight = 2130772276;
    }

    public static final class ActionBarLayout {
        public static final int abc_action_bar_embed_tabs = 2131558400;
    }

    public static final class Color {
        public static final int notification_action_color_filter = 2131689472;
        public static final int notification_icon_bg_color = 2131689599;
        public static final int ripple_material_light = 2131689621;
        public static final int secondary_text_default_material_light = 2131689623;
    }

    public static final class Dimen {
        public static final int compat_button_inset_horizontal_material = 2131427421;
        public static final int compat_button_inset_vertical_material = 2131427422;
        public static final int compat_button_padding_horizontal_material = 2131427423;
        public static final int compat_button_padding_vertical_material = 2131427424;
        public static final int compat_control_corner_material = 2131427425;
        public static final int notification_action_icon_size = 2131427473;
        public static final int notification_action_text_size = 2131427474;
        public static final int notification_big_circle_margin = 2131427475;
        public static final int notification_content_margin_start = 2131427354;
        public static final int notification_large_icon_height = 2131427476;
        public static final int notification_large_icon_width = 2131427477;
        public static final int notification_main_column_padding_top = 2131427355;
        public static final int notification_media_narrow_margin = 2131427356;
        public static final int notification_right_icon_size = 2131427478;
        public static final int notification_right_side_padding_top = 2131427352;
        public static final int notification_small_icon_background_padding = 2131427479;
        public static final int notification_small_icon_size_as_large = 2131427480;
        public static final int notification_subtext_size = 2131427481;
        public static final int notification_top_pad = 2131427482;
        public static final int notification_top_pad_large_text = 2131427483;
    }

    public static final class Drawable {
        public static final int notification_action_background = 2130837802;
        public static final int notification_bg = 2130837803;
        public static final int notification_bg_low = 2130837804;
        public static final int notification_bg_low_normal = 2130837805;
        public static final int notification_bg_low_pressed = 2130837806;
        public static final int notification_bg_normal = 2130837807;
        public static final int notification_bg_normal_pressed = 2130837808;
        public static final int notification_icon_background = 2130837809;
        public static final int notification_template_icon_bg = 2130838042;
        public static final int notification_template_icon_low_bg = 2130838043;
        public static final int notification_tile_bg = 2130837810;
        public static final int notify_panel_notification_icon_bg = 2130837811;
    }

    public static final class Id {
        public static final int action_container = 2131821168;
        public static final int action_divider = 2131821175;
        public static final int action_image = 2131821169;
        public static final int action_text = 2131821170;
        public static final int actions = 2131821184;
        public static final int async = 2131820625;
        public static final int blocking = 2131820626;
        public static final int chronometer = 2131821180;
        public static final int forever = 2131820627;
        public static final int icon = 2131820654;
        public static final int icon_group = 2131821185;
        public static final int info = 2131821181;
        public static final int italic = 2131820628;
        public static final int line1 = 2131820552;
        public static final int line3 = 2131820553;
        public static final int normal = 2131820579;
        public static final int notification_background = 2131821183;
        public static final int notification_main_column = 2131821177;
        public static final int notification_main_column_container = 2131821176;
        public static final int right_icon = 2131821182;
        public static final int right_side = 2131821178;
        public static final int text = 2131820564;
        public static final int text2 = 2131820565;
        public static final int time = 2131821179;
        public static final int title = 2131820569;
    }

    public static final class Bool {
        public static final int status_bar_notification_info_maxnum = 2131623945;
    }

    public static final class Integer {
        public static final int status_bar_notification_info_overflow = 2131361812;
    }

    public static final class Layout {
        public static final int notification_action = 2130968729;
        public static final int notification_action_tombstone = 2130968730;
        public static final int notification_template_custom_big = 2130968737;
        public static final int notification_template_icon_group = 2130968738;
        public static final int notification_template_part_chronometer = 2130968742;
        public static final int notification_template_part_time = 2130968743;
    }

    public static final class Style {
        public static final int TextAppearance_Compat_Notification = 2131493007;
        public static final int TextAppearance_Compat_Notification_Info = 2131493008;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131493189;
        public static final int TextAppearance_Compat_Notification_Time = 2131493011;
        public static final int TextAppearance_Compat_Notification_Title = 2131493013;
        public static final int Widget_Compat_NotificationActionContainer = 2131493015;
        public static final int Widget_Compat_NotificationActionText = 2131493016;
    }

    public static final class Styleable {
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int FontFamilyFont_font = 1;
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int[] FontFamily = new int[]{2130772268, 2130772269, 2130772270, 2130772271, 2130772272, 2130772273};
        public static final int[] FontFamilyFont = new int[]{2130772274, 2130772275, 2130772276};
    }
}
