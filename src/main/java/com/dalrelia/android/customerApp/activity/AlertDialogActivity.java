/*
 * Shows one alert dialog built from intent extras and finishes itself when the user presses OK.
 * The dialog has a title, a content text and a type of "success", "error" or "warn" that selects
 * the dialog style. Below API 26 the screen is first locked to sensor portrait. Exceptions from
 * either step go to ApplicationClass.handleException.
 */
package com.dalrelia.android.customerApp.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.common.libs.awesome_dialog.interfaces.Closure;
import com.dalrelia.android.customerApp.utils.UIUtils;

public class AlertDialogActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkForCompatability();
        try {
            Bundle extras = getIntent().getExtras();
            String message;
            // WARN is the style whenever the "type" extra matches none of the three known values.
            UIUtils.LightSwitch type = UIUtils.LightSwitch.WARN;
            // Without extras no dialog is shown.
            if (extras != null) {
                String Message = "";
                String Title = "";
                if (extras.getString("titleText") != null && extras.getString("titleText") != "") {
                    Title = extras.getString("titleText");
                }
                if (extras.getString("contentText") != null && extras.getString("contentText") != "") {
                    Message = extras.getString("contentText");
                }
                message = extras.getString("type");
                if (message.equals("success")) {
                    type = UIUtils.LightSwitch.SUCCESS;
                } else if (message.equals("error")) {
                    type = UIUtils.LightSwitch.FAIL;
                } else if (message.equals("warn")) {
                    type = UIUtils.LightSwitch.WARN;
                }
                // The OK button's closure finishes the activity, so it closes together with the
                // dialog.
                UIUtils.showAwesomeDialog(AlertDialogActivity.this, Title, Message, "OK", new Closure() {
                    @Override
                    public void exec() {
                        AlertDialogActivity.this.finish();
                    }
                }, type);
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }

    }

    /**
     * On API 26 and above this only writes a log line; the portrait lock is requested only on
     * older versions.
     */
    private void checkForCompatability() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d("AlertDialogActicity", "API 26");
            } else {
                setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
