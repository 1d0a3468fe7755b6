package com.app.thecardioboss;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
