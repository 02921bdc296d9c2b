package org.cydelix.Tibetannews;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
