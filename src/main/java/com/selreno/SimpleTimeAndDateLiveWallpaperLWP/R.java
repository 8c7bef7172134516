package com.selreno.SimpleTimeAndDateLiveWallpaperLWP;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int lightgrey=0x7f060000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int icon_black=0x7f020001;
        public static final int icon_white=0x7f020002;
    }
    public static final class id {
        public static final int adView=0x7f090001;
        public static final int closepage=0x7f09000a;
        public static final int intro=0x7f090000;
        public static final int morewallpapers=0x7f090009;
        public static final int point1=0x7f090002;
        public static final int point2=0x7f090003;
        public static final int point3=0x7f090004;
        public static final int point4=0x7f090005;
        public static final int point5=0x7f090006;
        public static final int point6=0x7f090007;
        public static final int setwallpaper=0x7f090008;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int mywallpaper=0x7f030001;
        public static final int mywallpaper2=0x7f030002;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int action_settings=0x7f050004;
        public static final int app_name=0x7f050000;
        public static final int wallpaper_description1=0x7f050001;
        public static final int wallpaper_description2=0x7f050002;
        public static final int title_activity_main=0x7f050003;
        public static final int hello_world=0x7f050005;
        public static final int label1=0x7f050006;
        public static final int label2=0x7f050007;
        public static final int intro=0x7f050008;
        public static final int point1=0x7f050009;
        public static final int point2=0x7f05000a;
        public static final int point3=0x7f05000b;
        public static final int point4=0x7f05000c;
        public static final int point5=0x7f05000d;
        public static final int point6=0x7f05000e;
        public static final int set=0x7f05000f;
        public static final int more=0x7f050010;
        public static final int close=0x7f050011;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070003;
        public static final int MyActionBar=0x7f070001;
        public static final int MyTheme=0x7f070000;
        public static final int Theme_MyAppTheme_ActionBar_TitleTextStyle=0x7f070002;
    }
}
