// Stand-in for ZXingLite 1.x com.king.zxing.CaptureActivity, which no registry here serves.
// Written from the app's callers. A camera is a device, so this screen shows only its layout;
// frames reach it through onDecode, which reads them with the served zxing core.
package com.king.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.king.zxing.util.CodeUtils;

/**
 * A scanning screen: the text of each decoded code goes to onResultCallback; unless that returns
 * true, the text is set as the activity's result (extra SCAN_RESULT) and the screen closes.
 */
public class CaptureActivity extends AppCompatActivity {

    public static final String KEY_RESULT = "SCAN_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }

    /** The screen's layout; 0 shows an empty screen. */
    public int getLayoutId() {
        // Gives 0 here, so nothing is shown unless a subclass overrides it; ZXingLite's gives its
        // own scanner layout.
        return 0;
    }

    /** Reads a camera frame; a code found in it is handed on as a scan result. */
    public void onDecode(Bitmap frame) {
        String result = CodeUtils.parseCode(frame);
        if (result != null && !onResultCallback(result)) {
            setResult(RESULT_OK, new Intent().putExtra(KEY_RESULT, result));
            finish();
        }
    }

    /** Returns true if the result was consumed; false lets the screen return it and close. */
    public boolean onResultCallback(String result) {
        return false;
    }
}
