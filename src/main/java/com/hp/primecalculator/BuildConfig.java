package com.hp.primecalculator;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
