/*
 * Picks the first screen of the sign-in flow from what is stored in shared preferences. If both a
 * username and a password are stored, they are copied into a LoginDetails and the login fragment
 * is shown; otherwise the brand action fragment is shown. The toolbar is made transparent with no
 * title, and the activity listens to the fragment back stack so the Up arrow appears only while
 * the stack has entries and acts as a back press. Failures in creation, the preference lookup and
 * toolbar updates go to ApplicationClass.handleException instead of being thrown.
 */
package com.dalrelia.android.customerApp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.api.LoginApi;
import com.dalrelia.android.customerApp.fragments.BrandActionFragment;
import com.dalrelia.android.customerApp.fragments.LoginFragment;
import com.dalrelia.android.customerApp.models.LoginDetails;
import com.dalrelia.android.customerApp.network.networkhandlers.RetrofitLoginHandler;
import com.dalrelia.android.customerApp.utils.FragmentUtils;
import com.dalrelia.android.customerApp.utils.SharedPrefUtils;

public class LoginActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener{
    private Toolbar mToolbar;
    RetrofitLoginHandler mRetrofitHandler;
    KProgressHUD loadingalert;
    private LoginApi mLoginApi;

    /**
     * Filled by checkPrefForUserDetails, so it has to exist before that method runs.
     */
    LoginDetails loginDetails = null;

    /**
     * Can be started from any Context; if starting fails, the exception is reported rather than
     * thrown to the caller.
     */
    public static void open(Context context){
        try{
            context.startActivity(new Intent(context,LoginActivity.class));
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_login);

            // Must come before checkPrefForUserDetails: if this were null, setUsername would throw
            // inside that method's try, alreadyPref would stay false, and the brand action
            // fragment would be shown even with stored details.
            loginDetails = new LoginDetails();
            if (checkPrefForUserDetails()){
                FragmentUtils.showFragment(LoginFragment.newInstance(), "loginFrag", this, false, false);
            }else {
                FragmentUtils.showFragment(BrandActionFragment.newInstance(), "brandActionFragment", this, false, false);
            }

            // Runs after the first fragment is placed, so the initial Up-arrow state reflects the
            // back stack as it stands after that fragment.
            setupToolbar();
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }

    }

    //Setup primary activity tool bar.
    private void setupToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // With this listener, every push or pop of a fragment calls onBackStackChanged, which
            // recomputes the Up arrow.
            getSupportFragmentManager().addOnBackStackChangedListener(this);
            shouldDisplayHomeUp();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void hideLoadingAlert(){
        if (loadingalert!=null)
            loadingalert.dismiss();
    }

    private void showloadingAlert(){
        if (loadingalert!=null)
            loadingalert.show();
    }

    /**
     * Both keys are first read with a null default, so a missing key fails the test; the values
     * are then read again with an empty-string default and stored in loginDetails. It returns true
     * only when both are stored, and false if any step throws.
     */
    public boolean checkPrefForUserDetails(){
        boolean alreadyPref = false;
        try{
            if (SharedPrefUtils.getInstance(this).getStringValue("username",null)!=null && SharedPrefUtils.getInstance(this).getStringValue("password",null)!=null){
                loginDetails.setUsername(SharedPrefUtils.getInstance(this).getStringValue("username", ""));
                loginDetails.setPassword(SharedPrefUtils.getInstance(this).getStringValue("password", ""));
                alreadyPref = true;
            }
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
        return alreadyPref;
    }

    @Override
    public void onBackStackChanged() {
        shouldDisplayHomeUp();
    }

    /**
     * Example: after one fragment is pushed onto the back stack the count is 1, so the arrow is
     * shown with a click listener; popping back to 0 turns the Up display off. Each call with a
     * count above zero installs a new listener that replaces the last one.
     */
    private void shouldDisplayHomeUp(){
        try{
            //Enable Up button only  if there are entries in the back stack
            boolean canback = getSupportFragmentManager().getBackStackEntryCount()>0;
            if (canback){
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                mToolbar.setNavigationIcon(R.drawable.ic_arrow_white_back);
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the arrow through normal back handling, which pops the fragment
                        // back stack before it leaves the activity.
                        LoginActivity.this.onBackPressed();
                    }
                });
            }else {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

}
