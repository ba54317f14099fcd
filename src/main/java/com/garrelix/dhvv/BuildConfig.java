package com.garrelix.dhvv;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
