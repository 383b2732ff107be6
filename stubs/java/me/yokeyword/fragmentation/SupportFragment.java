/*
 * Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation, 0.7.x), which no
 * registry serves. Own code over the support FragmentManager: tab fragments in the child manager
 * (loadMultipleRootFragment, showHideFragment), start() on the host's stack, the Back hook.
 */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment {
    protected SupportActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (SupportActivity) context;
    }

    /** Return true when the fragment took Back itself. */
    public boolean onBackPressedSupport() {
        return false;
    }

    /** The support FragmentManager keeps the hidden state across a restore. */
    public boolean isSupportHidden() {
        return isHidden();
    }

    /** Adds all fragments to the container of this fragment's view; only showPosition is shown. */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            transaction.add(containerId, toFragments[i], toFragments[i].getClass().getName());
            if (i != showPosition) {
                transaction.hide(toFragments[i]);
            }
        }
        transaction.commit();
    }

    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        if (showFragment == hideFragment) {
            return;
        }
        getChildFragmentManager().beginTransaction().show(showFragment).hide(hideFragment).commit();
    }

    /** Puts toFragment over this one in the same container; Back brings this one again. */
    public void start(SupportFragment toFragment) {
        // The activity's animator is asked on every start, and a fragment has no way to give its
        // own, unlike the library's SupportFragment, which has its own overridable
        // onCreateFragmentAnimator.
        FragmentAnimator animator = _mActivity.onCreateFragmentAnimator();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(animator.getEnter(), animator.getExit(), animator.getPopEnter(), animator.getPopExit())
                .add(getId(), toFragment, toFragment.getClass().getName())
                .hide(this)
                .addToBackStack(toFragment.getClass().getName())
                .commit();
    }

    /** Called with the result of a fragment started for a result; nothing by default. */
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }
}
