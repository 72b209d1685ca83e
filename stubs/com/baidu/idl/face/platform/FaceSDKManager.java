// Stand-in for the Baidu face SDK's FaceSDKManager (vendor download, on no registry). initialize() is the SDK's licence check and it
// stays in force: the licence id in the app is a placeholder and the licence file comes only from the SDK's maker, so it always
// refuses with initFailure. No key or licence file exists here.
package com.baidu.idl.face.platform;

import android.content.Context;
import com.baidu.idl.face.platform.listener.IInitCallback;

public class FaceSDKManager {
    public static final int ERROR_LICENSE = -1;
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    public static FaceSDKManager getInstance() { return INSTANCE; }

    public void initialize(Context context, String licenseId, String licenseFileName, IInitCallback callback) {
        if (callback != null) callback.initFailure(ERROR_LICENSE, "人脸识别授权失败：没有有效的许可证（" + licenseFileName + "）");
    }
}
