package com.dalrelia.android.customerApp;

import com.dalrelia.android.customerApp.activity.LoginActivity;
import com.dalrelia.android.customerApp.activity.MainActivity;

import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTest {

    @Test
    public void demoLoginOpensMainScreenWithTheUserInTheDrawer() {
        MainActivity main = login();
        assertEquals("Demo Passenger", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        assertEquals(DEMO_USER, ((TextView) main.findViewById(R.id.user_email)).getText().toString());
    }

    @Test
    public void emptyPasswordIsRefusedOnScreen() {
        LoginActivity activity = startApp();
        typeLogin(activity, DEMO_USER, "");
        assertTrue(dialogShows("Check your username and password"));
    }
}
