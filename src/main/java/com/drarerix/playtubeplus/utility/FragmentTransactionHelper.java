/*
 * Wraps the support FragmentManager so that adding, replacing, showing, hiding or popping a
 * fragment takes one call. Each call opens a fresh transaction, optionally pushes it on the back
 * stack with a null name, and commits it. Commit is asynchronous, so the change appears only once
 * the manager runs its pending transactions. Committing after the activity has saved its state
 * throws IllegalStateException. Activity methods use the activity's support manager, while
 * addChildFragmentToView uses the parent fragment's child manager.
 */
package com.drarerix.playtubeplus.utility;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class FragmentTransactionHelper {
    private static String TAG = "FragmentTransactionHelper";

    /**
     * Indexes the manager's current fragment list by position, so an out-of-range loc throws
     * IndexOutOfBoundsException.
     */
    public static Fragment getFragment(FragmentActivity fragmentActivity, int loc) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        return fragmentList.get(loc);
    }

    /**
     * Add puts f on top of any fragment already in the container without removing it. With
     * addToBackStack, Back undoes only this add.
     */
    public static void addFragmentToView(FragmentActivity fragmentActivity, Fragment f, int frameLayoutId, boolean addToBackStack) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction trans = fragmentManager.beginTransaction();
            if (addToBackStack)
                trans.add(frameLayoutId, f).addToBackStack(null).commit();
            else
                trans.add(frameLayoutId, f).commit();
        }
    }

    /**
     * Scoped to f's children, so frameLayoutId must be a container in f's own view, and cf is
     * removed along with f.
     */
    public static void addChildFragmentToView(Fragment f, Fragment cf, int frameLayoutId, boolean addToBackStack) {
        FragmentManager fragmentManager = f.getChildFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction trans = fragmentManager.beginTransaction();
            if (addToBackStack)
                trans.add(frameLayoutId, cf).addToBackStack(null).commit();
            else
                trans.add(frameLayoutId, cf).commit();
        }
    }

    /**
     * The tag lets the fragment be found later by findFragmentByTag.
     */
    public static void addFragmentToView(FragmentActivity fragmentActivity, Fragment f, int frameLayoutId, boolean addToBackStack, String tag) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction trans = fragmentManager.beginTransaction();
            if (addToBackStack)
                trans.add(frameLayoutId, f, tag).addToBackStack(null).commit();
            else
                trans.add(frameLayoutId, f, tag).commit();
        }
    }

    /**
     * Replace removes every fragment currently in the container before adding f. With
     * addToBackStack, Back restores them.
     */
    public static void replaceFragmentToView(FragmentActivity fragmentActivity, Fragment f, int frameLayoutId, boolean addToBackStack) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        if (fragmentManager != null) {
            if (addToBackStack)
                fragmentManager.beginTransaction().replace(frameLayoutId, f).addToBackStack(null).commit();
            else
                fragmentManager.beginTransaction().replace(frameLayoutId, f).commit();
        }
    }

    public static void replaceFragmentToView(FragmentActivity fragmentActivity, Fragment f, int frameLayoutId, boolean addToBackStack, String tag) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        if (fragmentManager != null) {
            if (addToBackStack)
                fragmentManager.beginTransaction().replace(frameLayoutId, f, tag).addToBackStack(null).commit();
            else
                fragmentManager.beginTransaction().replace(frameLayoutId, f, tag).commit();
        }
    }

    /**
     * Pops only when an entry exists. The pop is asynchronous, so a count read right after may
     * still include the popped entry.
     */
    public static void popTopFragment(FragmentActivity fragmentActivity) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        if (fragmentManager != null) {
            int count = fragmentManager.getBackStackEntryCount();
            if (count > 0)
                fragmentManager.popBackStack();
        }
    }

    /**
     * Show and hide change only visibility: the fragment stays added and keeps its state. Neither
     * uses the back stack, so Back does not reverse them.
     */
    public static void showFragment(FragmentActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().show(fragment).commit();
    }

    public static void hideFragment(FragmentActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().hide(fragment).commit();
    }

    public static int getBackStackEntryCount(FragmentActivity activity){
        return activity.getSupportFragmentManager().getBackStackEntryCount();
    }

}
