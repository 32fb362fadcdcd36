/*
 * Builds a name-based UUID string from concatenated Build properties.
 */
package com.xm.questionhelper.util;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 由Build信息生成的设备id，每次调用都相同
 */
public class UUIDUtils {

    private UUIDUtils() {}

    public static String getUniquePsuedoID() {
        String devInfo = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT;
        // nameUUIDFromBytes hashes the bytes with MD5 into a version 3 UUID, so equal Build
        // strings always give the same id, even across devices with identical fields.
        return UUID.nameUUIDFromBytes(devInfo.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
