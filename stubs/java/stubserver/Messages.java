/* Part of the local replacement for the app's servers: the app_config message file
   (app_config/301FD400-A0FC-496F-A630-BCB6A6DD5BE7.json) that the app reads into its MessagePasser. */
package stubserver;

import com.google.gson.JsonObject;

final class Messages {
    private Messages() {
    }

    /** Group|Key|Title|Message; Information entries are plain strings, SignUpValidation entries carry only a message. */
    private static final String[] CATALOGUE = {
            "Information|AirportMessage||Welcome to {Airport}. Your driver will meet you at arrivals.",
            "Information|MaximumDistance||Journeys booked in the app are limited to {Miles} miles.",
            "Information|ServiceUnavailable||We are not serving this area yet. Please choose another address.",
            "Information|BookingLeadTime||Bookings in this area need to be made in advance.",
            "Information|CouponApplied||Coupon applied.",
            "Success|BookingSuccess|Booking Confirmed|Your booking has been made.",
            "Success|MobileUpdate|Mobile Updated|Your mobile number has been updated.",
            "Success|AddressUpdate|Address Saved|Your address has been saved.",
            "Success|ResetPassword|Check Your Email|We have sent you a link to reset your password.",
            "Success|UpdateNotificationEmail|Email Updated|Your email address has been updated.",
            "Success|UpdatePassword|Password Updated|Your password has been changed.",
            "Warning|ResetPasswordInvalidUsername|Invalid Email|Please enter the email address you registered with.",
            "Warning|DuplicateBookingStop|Duplicate Stop|This address is already one of your stops.",
            "Warning|MissingCardInfo|No Card|Please add a payment card or choose another way to pay.",
            "Warning|NullArrivalLocation|Service Unavailable|Please choose another address. We are currently not serving in these areas.",
            "Warning|CancelBookingConfirmation|Cancel Booking|Are you sure you want to cancel this booking?",
            "Warning|RemoveCouponCode|Remove Coupon|Do you want to remove the coupon from this booking?",
            "Error|ExistingUser|Account Exists|Email already registered! Please try with a different email.",
            "Error|BookingCancelled|Booking Cancelled|Your booking has been cancelled.",
            "Error|InvalidPassenger|Not Authorized|This account is not a passenger account.",
            "Error|BookingUnallocated|Driver Unavailable|Your driver is no longer assigned. We are finding you another one.",
            "Error|EmptyVehicleTypes|No Vehicles|No vehicle types are available for your account.",
            "Error|NullClientId|Missing Client Info|Your account is not linked to a client. Please contact us.",
            "Error|NullEncodedRoute|Route Unavailable|We could not work out a route for this journey.",
            "Error|NetworkUnavailable|Internet Unavailable|Please check your internet connection.",
            "Error|NullBookingStop|Missing Address|Please choose a pick-up and a drop-off address.",
            "Error|MissingClientDetails|Missing Client Info|Please contact your administrator to finish setting up your account.",
            "Error|RateDriverError|Rating Failed|We could not save your rating.",
            "Failure|ResetPassword|Reset Failed|Could not reset password.",
            "Failure|ClearDevice|Logout Failed|We could not sign this device out.",
            "Failure|GetReferences|References Unavailable|We could not load the booking references.",
            "Failure|CreateBooking|Booking Failed|We could not make your booking.",
            "Failure|AddCard|Card Not Added|We could not add your card.",
            "Failure|GetCards|Cards Unavailable|We could not load your saved cards.",
            "Failure|LoginFailed|Sign In Failed|We could not sign you in.",
            "Failure|UnauthorizedLogin|Not Authorized|Please contact your administrator.",
            "Failure|RegistrationFailed|Registration Failed|We could not create your account.",
            "Failure|CancelBooking|Cancel Failed|We could not cancel your booking.",
            "Failure|GetQuotes|Quote Unavailable|We could not price this journey.",
            "Failure|LocationPlacesId|Error|Error fetching information.",
            "Failure|AddAddress|Address Not Saved|Unable to add the address.",
            "Failure|FlightInfo|Flight Unavailable|We could not load the flight details.",
            "Failure|GetFlightInfo|Flight Not Found|We could not find that flight. Please check the number and date.",
            "Failure|NearByAirports|Airports Unavailable|We could not check for nearby airports.",
            "Failure|DeleteAddress|Address Not Deleted|Unable to delete the address.",
            "Failure|DeleteCard|Card Not Deleted|Unable to delete the card.",
            "Failure|DefaultCard|Default Card|Unable to make this card the default.",
            "Failure|GetProfileDetails|Profile Unavailable|Error fetching profile.",
            "Failure|UpdateMobileNumber|Mobile Not Updated|Unable to update your mobile number.",
            "Failure|UpdateProfileImage|Photo Not Updated|Unable to update your profile photo.",
            "LoginValidation|EmptyEmail|Info|Email can't be empty.",
            "LoginValidation|InvalidEmail|Info|Please enter a valid email address.",
            "LoginValidation|EmptyPassword|Info|Password can't be empty.",
            "LoginValidation|InvalidUsername|Info|Check your username and password.",
            "SignUpValidation|EmptyFirstName||First name cannot be empty.",
            "SignUpValidation|EmptyLastName||Last name cannot be empty.",
            "SignUpValidation|EmptyCountryCode||Please choose a country code.",
            "SignUpValidation|EmptyEmail||Email cannot be empty.",
            "SignUpValidation|EmptyPassword||Password cannot be empty.",
            "SignUpValidation|InvalidMobileNumber||Please enter a valid mobile number.",
            "SignUpValidation|EmptyMobileNumber||Mobile number cannot be empty.",
            "SignUpValidation|PasswordShort||Password must be at least 6 characters.",
            "SignUpValidation|PasswordValidation||Atleast 1 numeric, uppercase and more than 6 digits.",
    };

    static JsonObject catalogue() {
        JsonObject root = new JsonObject();
        for (String line : CATALOGUE) {
            String[] f = line.split("\\|", 4);
            if (!root.has(f[0])) root.add(f[0], new JsonObject());
            JsonObject group = root.getAsJsonObject(f[0]);
            if (f[0].equals("Information")) group.addProperty(f[1], f[3]);
            else if (f[2].isEmpty()) group.add(f[1], Json.o("message", f[3], "Message", f[3]));
            else group.add(f[1], Json.o("title", f[2], "message", f[3], "Title", f[2], "Message", f[3]));
        }
        return root;
    }
}
