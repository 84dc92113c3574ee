package com.calvivio.personalnotebook;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.calvivio.personalnotebook";
}
