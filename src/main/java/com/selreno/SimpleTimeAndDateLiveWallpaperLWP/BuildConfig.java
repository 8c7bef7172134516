package com.selreno.SimpleTimeAndDateLiveWallpaperLWP;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
