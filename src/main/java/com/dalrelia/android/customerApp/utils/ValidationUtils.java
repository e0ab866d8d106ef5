/*
 * Collects the string checks and conversions used by form input: email and phone validation,
 * capitalising words, reformatting a date for display, checking a pickup time against a lead time,
 * and translating an input mask into a regular expression. Each method is static and works on its
 * own. Failures in the two date helpers are logged through ApplicationClass and turned into a
 * default result instead of an exception. Phone parsing errors are printed and give false.
 */
package com.dalrelia.android.customerApp.utils;

import android.text.TextUtils;
import android.util.Patterns;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.dalrelia.android.customerApp.ApplicationClass;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.threeten.bp.Duration;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class ValidationUtils {



    /*
     *  used to validate email for correct format input
     */
    public static boolean isValidEmail(CharSequence target) {
        // Null or empty input returns false before the platform email pattern is tried, and the
        // pattern must match the whole string.
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Example: "  hELLo   wORLD " has its whitespace collapsed and trimmed to "hELLo wORLD". Each
     * word then gets its first letter upper-cased, the rest lower-cased and a space after its last
     * letter, giving "Hello World " with a trailing space. A null valueStr throws
     * NullPointerException.
     */
    public static String upperCaseWords(String valueStr) {
        String result = "";

        String[] arr = valueStr.replaceAll("\\s+", " ").trim().split(" ");
        for (String str : arr) {

            // The output is built one character at a time by string concatenation, and the space
            // goes out together with each word's last character.
            for (int i = 0; i < str.length(); i++)
                result = result
                        + ((i == 0) ? str.substring(i, i + 1).toUpperCase()
                        : i == str.length() - 1 ? str.substring(i, i + 1)
                        .toLowerCase().toLowerCase() + " "
                        : str.substring(i, i + 1).toLowerCase());
        }

        return result;
    }

    /* converted simple date to google map date format
     * format of passed date must be in "yyyy-mm-dd" format
     */
    public static String getMarkerDate(String date) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Only the first ten characters are parsed, so a longer timestamp works as long as it
            // starts with year, month and day. The output pattern uses the device's default
            // locale, so the month abbreviation follows the device language.
            Date simpleDate = simpleDateFormat.parse(date.substring(0, 10));
            simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy");
            return simpleDateFormat.format(simpleDate);
        } catch (Exception exception) {
            // Any parse or substring failure, including a null date or one shorter than ten
            // characters, is logged and gives an empty string.
            ApplicationClass.sendLogs(exception);
            return "";
        }
    }

    /* function used to check is lead time selected is valid or not
     * only used when no vehicles are available to place request
     * pickup time format is yyyy-MM-dd'T'HH:mm:ss
     */
    public static boolean validateTimeWhenNoVehicles(String pickupTime, String leadTime) {
        try {
            // A null or "0" leadTime means there is no lead-time rule, and the method returns true
            // at once. A non-numeric string throws and goes to the catch, which also returns true.
            Integer leadTimeInt = (leadTime != null) ? Integer.valueOf(leadTime) : 0;

            if (leadTimeInt == 0) {
                return true;
            }

            String pattern = "yyyy-MM-dd'T'HH:mm:ss";
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);

            LocalDateTime requestTime = LocalDateTime.parse(pickupTime, formatter);
            // Counts the minutes from now until pickup, truncated toward zero by toMinutes.
            // Example: with leadTime "60", a pickup 45 minutes ahead gives 45 < 60 and returns
            // false, while a pickup 90 minutes ahead returns true.
            Integer minutes = (int) Duration.between(LocalDateTime.now(), requestTime).toMinutes();

            // A pickup time already in the past is accepted here, not rejected.
            if (minutes < 0) {
                return true;
            }

            // A pickup exactly leadTime minutes ahead counts as valid.
            return minutes >= leadTimeInt;
        } catch (Exception exception) {
            ApplicationClass.sendLogs(exception);
            exception.printStackTrace();
            // Any failure, such as a pickupTime not in the yyyy-MM-dd'T'HH:mm:ss form, is logged
            // and treated as valid.
            return true;
        }
    }

    /**
     * Turns an input mask into an anchored regex with one capturing group per mask symbol. 0 is a
     * required digit and 9 an optional digit; A is a letter or digit, a is an optional letter or
     * digit, L is a letter and l is an optional letter. > and < shift the letter case, and text
     * between single quotes is copied as written. Example with no case markers: "00'-'L" becomes
     * "^([0-9])([0-9])(-)([a-z]|[A-Z])$".
     */
    public static String validateMask(String mask)
    {
        StringBuilder result = new StringBuilder();
        result.append("^");

        String token;
        String actualToken;

        boolean quoted = false;
        boolean foundMandatory = false;

        // Tracks the case block. The value is 1 after one > (uppercase only), -1 after one <
        // (lowercase only) and 0 when both cases are allowed. A < after a > brings it back to 0,
        // so each marker also ends the opposite block.
        int upperLowerCaseCounter = 0;

        for (int index = 0; index < mask.length(); index++) {
            token = String.valueOf(mask.charAt(index));

            // quoted sections
            if (token.equals("'")) {
                // The opening quote starts a group and the closing quote ends it, so each quoted
                // run becomes one group.
                quoted = !quoted;
                if (quoted)
                    result.append("(");
                else
                    result.append(")");
                continue;
            }

            if (!quoted) {

                // Case Block
                if (token.equals(">"))
                {
                    upperLowerCaseCounter++;
                    // Problems found in the mask are only printed; the method still returns a
                    // regex.
                    if (upperLowerCaseCounter > 1)
                        System.out.println("Bad Mask - Case blocks have consecutive > without ending previous block");
                    continue;
                }

                if (token.equals("<"))
                {
                    upperLowerCaseCounter--;
                    if (upperLowerCaseCounter < -1)
                        System.out.println("Bad Mask - Case blocks have consecutive < without ending previous block");
                    continue;
                }

                // Digits
                if (token.equals("0"))
                {
                    // The digit symbols don't depend on the case block.
                    actualToken = "[0-9]";
                    result.append("(" + actualToken + ")");

                    foundMandatory = true;
                    continue;
                }

                if (token.equals("9")){
                    actualToken = "[0-9]";
                    result.append("(" + actualToken + "?)");
                    continue;
                }

                // When the counter is 2 or -2, none of the letter branches match, so A, a, L and l
                // add nothing to the result. The same goes for any other unquoted character not
                // handled above.
                if (upperLowerCaseCounter == 1){
                    if (token.equals("A")){
                        // Inside its group the alternation makes "([A-Z]|[0-9])" match one
                        // uppercase letter or one digit.
                        actualToken = "[A-Z]|[0-9]";
                        result.append("(" + actualToken + ")");

                        foundMandatory = true;
                        continue;
                    }

                    if (token.equals("a"))
                        {
                            // Each side of this alternation is optional, so the group can also
                            // match nothing.
                            actualToken = "[A-Z]?|[0-9]?";
                            result.append("(" + actualToken + ")");
                            continue;
                        }

                    if (token.equals("L"))
                    {
                        actualToken = "[A-Z]";
                        result.append("(" + actualToken + ")");

                        foundMandatory = true;
                        continue;
                    }

                    if (token.equals("l"))
                    {
                        actualToken = "[A-Z]?";
                        result.append("(" + actualToken + ")");
                        continue;
                    }
                }
                else {
                    if (upperLowerCaseCounter == 0){
                        if (token.equals("A"))
                        {
                            actualToken = "[a-z]|[A-Z]|[0-9]";
                            result.append("(" + actualToken + ")");

                            foundMandatory = true;
                            continue;
                        }

                        if (token.equals("a"))
                        {
                            actualToken = "[a-z]?|[A-Z]?|[0-9]?";
                            result.append("(" + actualToken + ")");
                            continue;
                        }

                        if (token.equals("L"))
                        {
                            actualToken = "[a-z]|[A-Z]";
                            result.append("(" + actualToken + ")");

                            foundMandatory = true;
                            continue;
                        }

                        if (token.equals("l"))
                        {
                            actualToken = "[a-z]?|[A-Z]?";
                            result.append("(" + actualToken + ")");
                            continue;
                        }
                    }
                    else {
                        if (upperLowerCaseCounter == -1){
                            if (token.equals("A"))
                            {
                                actualToken = "[a-z]|[0-9]";
                                result.append("(" + actualToken + ")");

                                foundMandatory = true;
                                continue;
                            }

                            if (token.equals("a"))
                            {
                                actualToken = "[a-z]?|[0-9]?";
                                result.append("(" + actualToken + ")");
                                continue;
                            }

                            if (token.equals("L"))
                            {
                                actualToken = "[a-z]";
                                result.append("(" + actualToken + ")");

                                foundMandatory = true;
                                continue;
                            }

                            if (token.equals("l"))
                            {
                                actualToken = "[a-z]?";
                                result.append("(" + actualToken + ")");
                                continue;
                            }
                        }
                    }
                }
            }
            else {
                // quoted characters are copied literally, regex metacharacters escaped
                if ("\\.[]{}()*+?^$|".contains(token))
                    token = "\\" + token;
                // Quoted characters outside the escaped set, such as a hyphen, are appended as
                // they are.
                result.append(token);
            }
        }

        // Checks

        if (quoted)
            System.out.println("Bad Mask - Quoted section not terminated");

        // A mask with no 0, A or L still yields a regex, and that regex can match an empty string.
        // Example: "99" gives "^([0-9]?)([0-9]?)$".
        if (!foundMandatory)
            System.out.print("Bad Mask - Must contain at least 1 mandatory symbol (A, L, 0)");

        // The anchors at both ends mean the whole input must match, not just part of it.
        result.append("$");
        return result.toString();
    }



    public static boolean isPhoneNumberValidation(String phoneString,String isoString){

        boolean isValid = false;
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        try
        {
            // isoString is the default region, used when phoneString has no leading plus and
            // country code. isValidNumber then checks the parsed number's length and prefix rules
            // for its region.
            PhoneNumber phoneNumber = phoneUtil.parse(phoneString, isoString);
            isValid = phoneUtil.isValidNumber(phoneNumber);
        }
        catch (NumberParseException e)
        {
            // A string that can't be parsed is reported on standard error, and the method returns
            // false.
            System.err.println("NumberParseException was thrown: " + e.toString());
        }

        return isValid;

    }
}
