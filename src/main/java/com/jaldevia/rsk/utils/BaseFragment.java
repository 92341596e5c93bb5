/*
 * Lets fragments use the same network check as BaseActivity by delegating to Utils.
 */
package com.jaldevia.rsk.utils;

import android.app.Fragment;
import android.content.Context;

public class BaseFragment extends Fragment {

    public boolean isNetworkStatusAvialable(Context context) {
        return Utils.isNetworkStatusAvialable(context);
    }
}
