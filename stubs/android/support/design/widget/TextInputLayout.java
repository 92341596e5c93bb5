/*
 * Stand-in for the design library's TextInputLayout, which is served only as an AAR that needs
 * appcompat's themes and resources. It is a plain LinearLayout around one EditText, with the one
 * member the app calls.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EditText getEditText() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                return (EditText) getChildAt(i);
            }
        }
        return null;
    }
}
