/*
 * Extends ExpandableListView with animated expand and collapse. Expanding opens the group at once
 * and fades in its visible child rows in a posted step. Collapsing fades those rows out and closes
 * the group after the same 300 ms. Only rows currently on screen are animated; they are found by
 * turning each visible position into a packed group/child position. The nested adapter base sends
 * the child callbacks to getRealChildView and getRealChildrenCount.
 */
package com.jaldevia.rsk.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose groups expand and collapse with a short fade of their child rows.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * Used both for the fade length and for the collapse delay, so the group closes just as its
     * rows finish fading out.
     */
    private static final long ANIMATION_DURATION = 300;

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void expandGroupWithAnimation(final int groupPos) {
        expandGroup(groupPos);
        // Posted, so the child rows are laid out before they fade in.
        post(new Runnable() {
            @Override
            public void run() {
                animateChildRows(groupPos, 0f, 1f);
            }
        });
    }

    /**
     * Nothing cancels the delayed collapse. Expanding the same group within the 300 ms still ends
     * with it collapsed.
     */
    public void collapseGroupWithAnimation(final int groupPos) {
        animateChildRows(groupPos, 1f, 0f);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                collapseGroup(groupPos);
            }
        }, ANIMATION_DURATION);
    }

    private void animateChildRows(int groupPos, float fromAlpha, float toAlpha) {
        // getChildAt counts only attached rows, so the first visible position is added to turn
        // index i into a list-wide flat position. For example, with first = 7 and i = 2, flat
        // position 9 is unpacked into its group and child.
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            long packed = getExpandableListPosition(first + i);
            // Group header rows and rows of other groups are skipped.
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD && getPackedPositionGroup(packed) == groupPos) {
                Animation fade = new AlphaAnimation(fromAlpha, toAlpha);
                fade.setDuration(ANIMATION_DURATION);
                getChildAt(i).startAnimation(fade);
            }
        }
    }

    /**
     * Adapters of this list give their child rows through getRealChildView and getRealChildrenCount.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * final, so subclasses cannot override the child callbacks and must go through the real*
         * methods.
         */
        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
