/*
 * Confirms and carries out logout. processLogout shows a progress wheel and posts
 * OnUnRegisterDeviceStart on the event bus. The activity subscribes to the matching done and error
 * events: done clears the session and opens the login screen, and error shows a warning dialog.
 * This activity and a RetrofitLoginHandler are registered on the bus in onResume and unregistered
 * in onPause, so the result events reach it only while it is in the foreground.
 */
package com.dalrelia.android.customerApp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.libs.awesome_dialog.interfaces.Closure;
import com.dalrelia.android.customerApp.eventbus.GreenBusProvider;
import com.dalrelia.android.customerApp.events.LoginNetworkEvents;
import com.dalrelia.android.customerApp.network.networkhandlers.RetrofitLoginHandler;
import com.dalrelia.android.customerApp.utils.SharedPrefUtils;
import com.dalrelia.android.customerApp.utils.UIUtils;

import org.greenrobot.eventbus.Subscribe;

public class LogoutActivity extends AppCompatActivity {

    /**
     * Created on the first showloadingAlert call and reused after that.
     */
    KProgressHUD loadingalert;

    /**
     * Also records whether bus registration is active: non-null means registered.
     */
    RetrofitLoginHandler retrofitLoginHandler;

    public static void open(Context context){
        try{
            Intent intent = new Intent(context,LogoutActivity.class);
            // With FLAG_ACTIVITY_NO_HISTORY, the activity is not kept in the back stack once the
            // user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            context.startActivity(intent);
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
    }

    @Subscribe
    public void OnUnRegiterDeviceDone(LoginNetworkEvents.OnUnRegiterDeviceDone done){
        hideLoadingAlert();
        // Logout finishes only after device unregistration reports success.
        doLogout();
    }

    @Subscribe
    public void OnUnRegisterDeviceError(LoginNetworkEvents.OnUnRegisterDeviceError e){
        hideLoadingAlert();
        String errorMessage = e.getErrorMessage();
        String title = "";
        String content = "";
        // A non-empty server message is shown as the dialog content.
        if (errorMessage==null || errorMessage.isEmpty()){
            // With no server message, the text comes from the message passer's networkUnavailable
            // entry if there is one; otherwise fixed English text is used.
            if (ApplicationClass.getMessagePasser()!=null){
                content = ApplicationClass.getMessagePasser().errorParser.networkUnavailable.message;
                title = ApplicationClass.getMessagePasser().errorParser.networkUnavailable.title;
            }else {
                content = "something went wrong. Please check your internet and try again.";
                title = "Error";
            }
        }else {
            content = errorMessage;
            title = "Error";
        }
        // Closing the dialog does nothing more, so the user stays on this screen and can try
        // again.
        Closure closure = new Closure() {
            @Override
            public void exec() {

            }
        };
        UIUtils.showAwesomeDialog(this, title, content, "Close", closure, UIUtils.LightSwitch.WARN);

    }

    private void hideLoadingAlert(){
        if (loadingalert!=null)
            loadingalert.dismiss();
    }

    /**
     * The first call builds the wheel through UIUtils.showProgressWheel and does not call show();
     * later calls show the stored instance.
     */
    private void showloadingAlert(){
        if (loadingalert!=null)
            loadingalert.show();
        else
            loadingalert = UIUtils.showProgressWheel(this, false);
    }


    /**
     * Takes a View so it can serve as a click handler; the result comes back later as a bus event.
     */
    public void processLogout(View view){
        showloadingAlert();
        GreenBusProvider.post(new LoginNetworkEvents.OnUnRegisterDeviceStart(null));

    }

    /**
     * Order: MainActivity is flushed, the login screen is started, and then shared preferences are
     * cleared, which drops the stored username and password that LoginActivity checks.
     */
    public void doLogout(){
        MainActivity.flushActivity();
        LoginActivity.open(this);
        SharedPrefUtils.getInstance(this).clear();
        finish();
    }

    /**
     * Runs the normal back handling and then finishes.
     */
    public void cancelLogout(View view){
        onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerGreenBus();
    }
    @Override
    protected void onPause() {
        super.onPause();
        unregisterGreenBus();
    }

    private void registerGreenBus(){
        // The null check stops a second registration when onResume runs again without a matching
        // onPause.
        if (retrofitLoginHandler == null){
            GreenBusProvider.register(this);
            retrofitLoginHandler = new RetrofitLoginHandler(this);
            retrofitLoginHandler.registerToBus();
        }
    }
    private void unregisterGreenBus(){
        GreenBusProvider.unregister(this);
        if (retrofitLoginHandler !=null){
            retrofitLoginHandler.unregisterFromBus();
            // Clearing the handler lets the next onResume register again.
            retrofitLoginHandler = null;
        }

    }
}
