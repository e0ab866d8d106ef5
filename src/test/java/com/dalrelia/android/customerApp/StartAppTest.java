package com.dalrelia.android.customerApp;

import com.dalrelia.android.customerApp.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartAppTest extends AppTest {
    @Test
    public void launcherShowsLanding() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor("landing", () -> texts(activity).size() > 0);
        System.out.println("SCREEN " + texts(activity));
    }
}
