package com.syladex.pumpkinshot;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
