package com.calbedor.plugin.setting.plugintest;

public final class R {
    public static final class anim {
    }

    public static final class array {
    }

    public static final class attr {
    }

    public static final class bool {
    }

    public static final class color {
        public static final int bgcolor01 = 1375993856;
        public static final int bgcolor02 = 1375993857;
        public static final int bgcolor03 = 1375993858;
        public static final int bgcolor04 = 1375993859;
        public static final int bgcolor05 = 1375993860;
        public static final int bgcolor08 = 1375993863;
        public static final int bgcolor10 = 1375993865;
        public static final int bgcolor12 = 1375993867;
        public static final int bgcolor20 = 1375993875;
        public static final int bgcolor22 = 1375993877;
        public static final int bgcolor28 = 1375993880;
        public static final int bgcolor29 = 1375993881;
        public static final int bgcolor30 = 1375993882;
        public static final int bgcolor31 = 1375993883;
        public static final int bgcolor32 = 1375993884;
        public static final int bgcolor33 = 1375993885;
        public static final int bgcolor35 = 1375993887;
        public static final int bgcolor40 = 1375993892;
        public static final int bgcolor41 = 1375993893;
        public static final int plugin_load_del_test_color_0731 = 1375993921;
        public static final int setting_textcolor07 = 1375993931;
        public static final int textcolor001 = 1375993932;
        public static final int textcolor002 = 1375993933;
        public static final int textcolor004 = 1375993935;
        public static final int textcolor005 = 1375993936;
        public static final int textcolor006 = 1375993937;
        public static final int textcolor008 = 1375993939;
        public static final int textcolor009 = 1375993940;
        public static final int textcolor01 = 1375993941;
        public static final int textcolor010 = 1375993942;
        public static final int textcolor011 = 1375993943;
        public static final int textcolor02 = 1375993947;
        public static final int textcolor03 = 1375993948;
        public static final int textcolor04 = 1375993949;
        public static final int textcolor05 = 1375993950;
        public static final int textcolor06 = 1375993951;
        public static final int textcolor08 = 1375993953;
        public static final int textcolor09 = 1375993954;
        public static final int textcolor10 = 1375993955;
        public static final int textcolor11 = 1375993956;
        public static final int textcolor18 = 1375993961;
        public static final int textcolor21 = 1375993962;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 1376059392;
        public static final int activity_vertical_margin = 1376059393;
        public static final int plugin_load_del_test_font_0731 = 1376059410;
    }

    public static final class drawable {
        public static final int ahlib_plugin_load_test_2 = 1375862785;
        public static final int ahlib_plugin_load_test_3 = 1375862786;
        public static final int ic_launcher = 1375862791;
        public static final int plugin_load_del_test_icon_0731 = 1375862801;
    }

    public static final class id {
        public static final int checkBox = 1376125141;
        public static final int comment_back_TextView = 1376124937;
        public static final int feedback_main_layout = 1376124962;
        public static final int function_layout = 1376124939;
        public static final int iv_1 = 1376125145;
        public static final int listView = 1376124950;
        public static final int navigation_right2_TextView = 1376124940;
        public static final int navigation_right_TextView = 1376124941;
        public static final int navigation_title_TextView = 1376124938;
        public static final int opinion_feedback_topbar_bottom_line_View = 1376124961;
        public static final int opinion_feedback_topbar_layout = 1376124960;
        public static final int share_drawer = 1376125161;
        public static final int tv_1 = 1376125142;
        public static final int tv_2 = 1376125143;
        public static final int tv_3 = 1376125144;
        public static final int tv_4 = 1376125146;
        public static final int tv_add_assets = 1376125126;
        public static final int tv_add_assets_result = 1376125127;
        public static final int tv_add_class = 1376125114;
        public static final int tv_add_class_result = 1376125115;
        public static final int tv_add_component = 1376125108;
        public static final int tv_add_component_result = 1376125109;
        public static final int tv_add_resource = 1376125120;
        public static final int tv_add_resource_result = 1376125121;
        public static final int tv_add_so = 1376125132;
        public static final int tv_add_so_result = 1376125133;
        public static final int tv_all_msg = 1376125140;
        public static final int tv_del_assets = 1376125130;
        public static final int tv_del_assets_result = 1376125131;
        public static final int tv_del_class = 1376125118;
        public static final int tv_del_class_result = 1376125119;
        public static final int tv_del_component = 1376125112;
        public static final int tv_del_component_result = 1376125113;
        public static final int tv_del_resource = 1376125124;
        public static final int tv_del_resource_result = 1376125125;
        public static final int tv_del_so = 1376125136;
        public static final int tv_del_so_result = 1376125137;
        public static final int tv_fix_assets = 1376125128;
        public static final int tv_fix_assets_result = 1376125129;
        public static final int tv_fix_class = 1376125116;
        public static final int tv_fix_class_result = 1376125117;
        public static final int tv_fix_resource = 1376125122;
        public static final int tv_fix_resource_result = 1376125123;
        public static final int tv_fix_so = 1376125134;
        public static final int tv_fix_so_result = 1376125135;
        public static final int tv_launch_component = 1376125110;
        public static final int tv_launch_component_result = 1376125111;
        public static final int tv_patch = 1376125138;
        public static final int tv_patch_result = 1376125139;
        public static final int upDrawer = 1376125096;
        public static final int webview = 1376124933;
    }

    public static final class integer {
    }

    public static final class layout {
        public static final int plugin_check_activity = 1375928337;
        public static final int plugin_load_del_test_0731 = 1375928338;
        public static final int plugin_load_fix_layout_test_0731 = 1375928339;
    }

    public static final class raw {
    }

    public static final class string {
        public static final int app_name = 1376190465;
        public static final int owner_setup_checkversion_hint = 1376190499;
        public static final int plugin_load_add_test_str = 1376190520;
        public static final int plugin_load_del_test_str_0731 = 1376190521;
    }

    public static final class style {
    }

    public static final class styleable {
    }

    public static final class xml {
    }
}
