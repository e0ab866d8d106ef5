/*
 * Runs profile edits against the server: a new mobile number, password, email and photo, plus
 * entries that are refused on screen. The tests that save changes register a new passenger with
 * newPassenger and open it with mainScreen, so the shared demo account stays untouched; only the
 * refusal test uses the demo login. Screens started from the profile are built with show, and
 * back, leave and resume move the controllers through their lifecycle in the order a user would.
 * Password and email changes are checked on the main screen that restart() returns.
 */
package com.dalrelia.android.customerApp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalrelia.android.customerApp.activity.ChangeEmailActivity;
import com.dalrelia.android.customerApp.activity.ChangePasswordActivity;
import com.dalrelia.android.customerApp.activity.MainActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mobile number, photo, password and email edits from the profile, on passengers registered here. */
public class EditProfileTest extends ProfileAppTest {

    @Test
    public void newMobileNumberIsHeldByTheServer() throws Exception {
        MainActivity main = openProfile(mainScreen(newPassenger("Start123"), "Start123").get(), "+447700900555");
        click(main, R.id.mobile_no_row);
        waitFor("the mobile form", () -> main.findViewById(R.id.save_mobile_btn) != null);
        // The stored number +447700900555 is shown split into the country code +44 and the local
        // part 7700900555.
        assertEquals("+44", text(main, R.id.country_code));
        assertEquals("7700900555", text(main, R.id.mobile_no));
        // Only the local part is replaced and the country code stays, so the number saved becomes
        // +44 followed by 7400123456.
        type(main.findViewById(R.id.mobile_no), "7400123456");
        click(main, R.id.save_mobile_btn);
        // Saving first asks for confirmation, which must be accepted before the update message can
        // appear.
        tapDialog("Confirm");
        waitFor("the update", () -> dialogShows("Your mobile number has been updated."));
        tapDialog("Close");
        // The profile must now show the joined number +447400123456.
        profileShows(main, "+447400123456");
    }

    @Test
    public void newPasswordLogsIn() throws Exception {
        String email = newPassenger("Start123");
        ActivityController<MainActivity> main = mainScreen(email, "Start123");
        click(openProfile(main.get(), "Robin Hale"), R.id.updatePasswordBtn);
        // show takes the main controller and builds the activity it started as a
        // ChangePasswordActivity controller.
        ActivityController<ChangePasswordActivity> form = show(main, ChangePasswordActivity.class);
        type(form.get().findViewById(R.id.current_password), "Start123");
        type(form.get().findViewById(R.id.new_password), "Changed456");
        type(form.get().findViewById(R.id.repeat_password), "Changed456");
        click(form.get(), R.id.change_password_btn);
        waitFor("the change", () -> dialogShows("Your password has been changed."));
        tapDialog("Close");
        // The form is left and the main screen brought back before the restart.
        back(form, main);
        // The restarted main screen must show the same email, which this test takes as the new
        // password having logged in.
        assertEquals(email, text(restart().get(), R.id.user_email));
    }

    @Test
    public void newEmailLogsIn() throws Exception {
        String email = newPassenger("Start123"), changed = "new." + email;
        ActivityController<MainActivity> main = mainScreen(email, "Start123");
        click(openProfile(main.get(), "Robin Hale"), R.id.email_row);
        ActivityController<ChangeEmailActivity> form = show(main, ChangeEmailActivity.class);
        // The form opens already filled with the current email.
        assertEquals(email, text(form.get(), R.id.change_email));
        type(form.get().findViewById(R.id.change_email), changed);
        click(form.get(), R.id.change_email_btn);
        waitFor("the change", () -> dialogShows("Your email address has been updated."));
        tapDialog("Close");
        back(form, main);
        profileShows(main.get(), changed);
        // The change is checked twice: on the profile right away, and on the main screen after a
        // restart.
        assertEquals(changed, text(restart().get(), R.id.user_email));
    }

    @Test
    public void pickedPhotoIsUploadedAndShown() throws Exception {
        ActivityController<MainActivity> main = mainScreen(newPassenger("Start123"), "Start123");
        click(openProfile(main.get(), "Robin Hale"), R.id.camera_btn);
        // The crop request is only peeked, not taken off the queue, and is kept so the main screen
        // can later be answered with the cropper's result.
        Intent cropRequest = shadowOf(main.get()).peekNextStartedActivity();
        ActivityController<CropImageActivity> crop = show(main, CropImageActivity.class);
        // The host's picker answers with a PNG; the cropper squares it.
        Intent pick = shadowOf(crop.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // An 8 by 6 pixel RGB picture is written as a PNG into the cropper's cache directory and
        // handed back to it as a file Uri.
        File png = new File(crop.get().getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(crop.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        leave(crop);
        // The cropper's result code and intent are read from its shadow after it is left and
        // passed to the main screen as the answer to the original crop request.
        shadowOf(main.get()).receiveResult(cropRequest, shadowOf(crop.get()).getResultCode(), shadowOf(crop.get()).getResultIntent());
        resume(main);
        // Both the drawer avatar and the profile picture must end up showing the new photo.
        for (int id : new int[] {R.id.user_avatar, R.id.profilePic}) {
            ImageView image = main.get().findViewById(id);
            // Picasso hands its decoded pictures over in batches, 200 ms apart on the clock.
            waitFor("the uploaded photo", () -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                // The drawable must be Picasso's and 6 pixels wide: the 8 by 6 picture squared by
                // the cropper gives 6 by 6, which tells it apart from any other image.
                return image.getDrawable() instanceof BitmapDrawable && image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable")
                        && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 6;
            });
        }
    }

    @Test
    public void badEntriesAreRefusedOnScreen() {
        // The demo account is used because every entry here is refused and nothing is saved.
        ActivityController<MainActivity> main = mainScreen(DEMO_USER, DEMO_PASSWORD);
        click(openProfile(main.get(), "Baker Street"), R.id.mobile_no_row);
        waitFor("the mobile form", () -> main.get().findViewById(R.id.save_mobile_btn) != null);
        // A three-digit number fails the mobile check, which answers with a dialog instead of
        // saving.
        type(main.get().findViewById(R.id.mobile_no), "123");
        click(main.get(), R.id.save_mobile_btn);
        assertTrue(dialogShows("Mobile number is invalid"));
        tapDialog("Cancel");
        // Back closes the mobile form so the profile is shown again.
        main.get().onBackPressed();
        click(profileShows(main.get(), "Baker Street"), R.id.updatePasswordBtn);
        ActivityController<ChangePasswordActivity> password = show(main, ChangePasswordActivity.class);
        // The current password is wrong and the repeat differs; the mismatch is caught first, as a
        // field error on the repeat box.
        type(password.get().findViewById(R.id.current_password), "Wrong123");
        type(password.get().findViewById(R.id.new_password), "Changed456");
        type(password.get().findViewById(R.id.repeat_password), "Changed789");
        click(password.get(), R.id.change_password_btn);
        assertEquals("Passwords do not match", ((EditText) password.get().findViewById(R.id.repeat_password)).getError().toString());
        // Once the repeat matches, the wrong current password reaches the server, which refuses it
        // in a dialog while the form stays open.
        type(password.get().findViewById(R.id.repeat_password), "Changed456");
        click(password.get(), R.id.change_password_btn);
        waitFor("the refusal", () -> dialogShows("Your current password is incorrect."));
        assertFalse(password.get().isFinishing());
        // A refusal leaves the form open, so it is finished by hand before going back.
        password.get().finish();
        back(password, main);
        click(profileShows(main.get(), "Baker Street"), R.id.email_row);
        ActivityController<ChangeEmailActivity> email = show(main, ChangeEmailActivity.class);
        // An address with no @ is refused through the field's own error, using the
        // enter_valid_email text.
        type(email.get().findViewById(R.id.change_email), "demo.example.com");
        click(email.get(), R.id.change_email_btn);
        assertEquals(email.get().getString(R.string.enter_valid_email), ((EditText) email.get().findViewById(R.id.change_email)).getError().toString());
        assertFalse(email.get().isFinishing());
    }
}
