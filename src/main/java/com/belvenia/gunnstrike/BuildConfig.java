package com.belvenia.gunnstrike;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
