package com.jaldevia.rsk.signin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldevia.rsk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @Test
    public void launcherStartsSignInAndEmptyFieldsShowTheirMessages() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.jaldevia.rsk");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();
        TextView error = activity.findViewById(R.id.tv_error);

        activity.findViewById(R.id.bt_sign_in).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_error).getVisibility());
        assertEquals(activity.getString(R.string.error_username_empty), error.getText().toString());

        ((EditText) activity.findViewById(R.id.et_user_name)).setText("supplier");
        activity.findViewById(R.id.bt_sign_in).performClick();
        assertEquals(activity.getString(R.string.error_password_empty), error.getText().toString());
    }
}
