/*
 * Supplies a ViewPager with pages from a fragment list that can be replaced, with getItem and
 * getCount reading the current list directly.
 */
package com.SelvoTro.HomePage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;
    private FragmentManager mFragmentManager;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        LogWD.writeMsg(this,2,"MyFragmentPagerAdapter() dataSize = "+fragmentList.size());
        mFragmentManager = fm;
        mFragmentList = fragmentList;
    }

    public void setFragmentList(List<Fragment> fragmentList){
        LogWD.writeMsg(this,2,"setFragmentList() dataSize = "+fragmentList.size());
        // FragmentPagerAdapter finds existing pages by a tag built from the position and
        // reattaches them instead of calling getItem. So the old fragments are removed, and the
        // removal is executed at once before the new list is used.
        if (mFragmentList != null){
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            for (Fragment f : mFragmentList){
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
        }
        mFragmentList = fragmentList;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged drop and re-create all pages, so a
        // swapped list replaces the old fragments on screen.
        return POSITION_NONE;
    }
}
