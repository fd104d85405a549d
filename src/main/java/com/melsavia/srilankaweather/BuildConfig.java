package com.melsavia.srilankaweather;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
