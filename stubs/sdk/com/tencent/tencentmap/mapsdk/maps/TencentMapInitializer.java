/*
 * Stand-in for the Tencent Map SDK's TencentMapInitializer: keeps the user's privacy agreement.
 */
package com.tencent.tencentmap.mapsdk.maps;

public final class TencentMapInitializer {

    private static boolean agreePrivacy;

    private TencentMapInitializer() {}

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }
}
