/*
 * Compile-time constants naming the SDK package and marking a non-debug release build.
 */
package com.veldevio.ytr.xs.cl.banner;

public final class BuildInfo {
    public static final String SDK_PACKAGE = "com.hn.union.miad";
    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";
}
