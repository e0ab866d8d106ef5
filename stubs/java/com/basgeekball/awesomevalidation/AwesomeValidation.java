/* Stand-in for AwesomeValidation 2.0's com.basgeekball.awesomevalidation.AwesomeValidation (not served): rules of
   (view found by id in the activity, regex that must match the whole text, message). validate() checks every rule,
   sets the message as the field's error (on the TextInputLayout for TEXT_INPUT_LAYOUT, else on the TextView, which
   COLORATION also paints in the set color) or clears it, and returns whether all passed. */
package com.basgeekball.awesomevalidation;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class AwesomeValidation {
    private final ValidationStyle mStyle;
    private final List<Rule> mRules = new ArrayList<>();
    private final Map<TextView, ColorStateList> mOriginalColors = new HashMap<>();
    private int mColor = Color.RED;

    private static final class Rule {
        final View view;
        final Pattern pattern;
        final String message;

        Rule(View view, Pattern pattern, String message) {
            this.view = view;
            this.pattern = pattern;
            this.message = message;
        }
    }

    public AwesomeValidation(ValidationStyle style) {
        mStyle = style;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void addValidation(Activity activity, int viewId, String regex, int errMsgId) {
        addValidation(activity, viewId, Pattern.compile(regex), errMsgId);
    }

    public void addValidation(Activity activity, int viewId, Pattern pattern, int errMsgId) {
        mRules.add(new Rule(activity.findViewById(viewId), pattern, activity.getString(errMsgId)));
    }

    public boolean validate() {
        boolean valid = true;
        for (Rule rule : mRules) {
            TextView field = rule.view instanceof TextInputLayout ? ((TextInputLayout) rule.view).getEditText() : (TextView) rule.view;
            boolean ok = rule.pattern.matcher(field.getText().toString()).matches();
            valid &= ok;
            String error = ok ? null : rule.message;
            if (rule.view instanceof TextInputLayout) {
                ((TextInputLayout) rule.view).setError(error);
            } else {
                // UNDERLABEL also ends up here, so its message shows as the TextView's error
                // popup, unlike the library, which puts a label under the field.
                field.setError(error);
            }
            if (mStyle == ValidationStyle.COLORATION) color(field, ok);
        }
        return valid;
    }

    private void color(TextView field, boolean ok) {
        if (!mOriginalColors.containsKey(field)) mOriginalColors.put(field, field.getTextColors());
        if (ok) field.setTextColor(mOriginalColors.get(field));
        else field.setTextColor(mColor);
    }
}
