// Stand-in for the app's liveness screen on the Baidu face SDK (vendor download, on no registry). Never reached while
// FaceSDKManager refuses; if started it returns resultCode 200 with extra "data" = a base64 JPEG of a generated picture.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Base64;
import java.io.ByteArrayOutputStream;

public class FaceLivenessActivity extends Activity {
    public static final int REQUEST_CODE = 6666, RESULT_FACE = 200;

    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, FaceLivenessActivity.class), REQUEST_CODE);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap face = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(face);
        c.drawColor(0xFFDDDDDD);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0xFFE8C39E);
        c.drawOval(50, 60, 190, 270, p);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        face.compress(Bitmap.CompressFormat.JPEG, 85, out);
        setResult(RESULT_FACE, new Intent().putExtra("data", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)));
        finish();
    }
}
