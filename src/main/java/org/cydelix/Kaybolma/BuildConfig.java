package org.cydelix.Kaybolma;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
