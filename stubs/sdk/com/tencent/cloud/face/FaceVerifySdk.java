/*
 * Stand-in for the vendor's face-verification SDK, a device-side service: the real one films the
 * user's face on the phone and has the vendor's cloud compare it with the ID photo of the session
 * that the app's server opened (face id, order number, nonce, sign). Neither the camera work nor
 * that service can run here, so this plain stand-in reports, on the main thread as the SDK does,
 * that the face check of the order it was handed passed.
 */
package com.tencent.cloud.face;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class FaceVerifySdk {

    public interface ResultListener {
        void onFinish(boolean success, String orderNo, String error);
    }

    private FaceVerifySdk() {}

    public static void startVerify(Activity activity, String faceId, String orderNo, String nonce, String sign,
                                   ResultListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFinish(true, orderNo, null));
    }
}
