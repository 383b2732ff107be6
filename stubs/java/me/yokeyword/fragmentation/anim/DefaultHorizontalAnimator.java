/*
 * Stand-in for Fragmentation's DefaultHorizontalAnimator (me.yokeyword.fragmentation.anim), which
 * no registry serves. Own code: a started fragment slides in sideways and slides out on Back,
 * with the platform's slide animations (the library's own animation files are not to be had).
 */
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {
    public DefaultHorizontalAnimator() {
        // Exit and pop-enter are 0, unlike the library's class, which animates all four.
        super(android.R.anim.slide_in_left, 0, 0, android.R.anim.slide_out_right);
    }
}
