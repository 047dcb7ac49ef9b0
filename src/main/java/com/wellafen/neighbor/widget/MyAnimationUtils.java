/*
 * Slides a RecyclerView item's view vertically back to its resting position over one second,
 * starting 200 pixels below when goesDown is true, otherwise above. The bounce variant adds a
 * sideways wobble, but animate uses only the plain slide.
 */
package com.wellafen.neighbor.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class MyAnimationUtils {

    public static void animate(RecyclerView.ViewHolder holder, boolean goesDown) {
        slidingAnimation(holder, goesDown);
    }
    private static void slidingAnimation(RecyclerView.ViewHolder holder, boolean goesDown){
        ObjectAnimator animator = ObjectAnimator.ofFloat(holder.itemView, "translationY", goesDown?200:-200, 0);
        animator.setDuration(1000);
        animator.start();
    }

    private static void slidingWithBounce(RecyclerView.ViewHolder holder, boolean goesDown){
        AnimatorSet animatorSets = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(holder.itemView, "translationY", goesDown?200:-200, 0);

        // The horizontal swing shrinks from 30 to 20 to 5 before settling at 0, giving a damped
        // shake.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(holder.itemView, "translationX",
                -30f, 30f, -20f, 20f, -5f, 5f, 0f);
        animator2.setDuration(1000);
        animator.setDuration(1000);

        // Both animators last 1000 ms, so the slide and shake finish together.
        animatorSets.playTogether(animator2, animator);
        animatorSets.start();
    }
}
