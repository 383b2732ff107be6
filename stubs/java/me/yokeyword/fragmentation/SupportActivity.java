/*
 * Stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation, 0.7.x), which no
 * registry serves. Own code over the support FragmentManager: loads the root fragment, hands Back
 * to the fragment on top first, and gives the animator that start() uses.
 */
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        getSupportFragmentManager().beginTransaction()
                .add(containerId, toFragment, toFragment.getClass().getName())
                .commit();
    }

    /** The animations of start(); none unless a subclass gives its own. */
    protected FragmentAnimator onCreateFragmentAnimator() {
        // No animation here, unlike Fragmentation's SupportActivity, whose default animator is
        // DefaultVerticalAnimator.
        return new FragmentAnimator(0, 0, 0, 0);
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment top = fragments.get(i);
            if (top instanceof SupportFragment && !top.isHidden()) {
                if (((SupportFragment) top).onBackPressedSupport()) {
                    return;
                }
                break;
            }
        }
        onBackPressedSupport();
    }

    /** Back that no fragment took: pops what start() pushed, else finishes. */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
