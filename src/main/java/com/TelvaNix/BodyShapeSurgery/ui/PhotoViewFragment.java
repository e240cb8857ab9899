/*
 * Shows a ViewPager of the Gallery items passed in the "list" argument, opened at index "pos". The
 * activity's action bar is shown with an up arrow. The adapter gets a click handler that toggles
 * that bar, so the bar's visibility lives in the activity rather than in this fragment.
 */
package com.TelvaNix.BodyShapeSurgery.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.TelvaNix.BodyShapeSurgery.R;
import com.TelvaNix.BodyShapeSurgery.adapter.PhotoViewPagerAdapter;
import com.TelvaNix.BodyShapeSurgery.model.Gallery;

import java.util.ArrayList;

/**
 * Pages through the saved images ("list"), starting at "pos". A tap on a photo hides the action
 * bar, and another shows it again.
 */
public class PhotoViewFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast assumes MainActivity hosts this fragment; any other host throws
        // ClassCastException.
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        actionBar.show();
        actionBar.setDisplayHomeAsUpEnabled(true);
        View viewRoot = inflater.inflate(R.layout.frag_photo_view, container, false);
        ArrayList<Gallery> list = getArguments().getParcelableArrayList("list");
        ViewPager viewPager = ButterKnife.findById(viewRoot, R.id.viewPager);
        viewPager.setAdapter(new PhotoViewPagerAdapter(getActivity(), list, v -> {
            if (actionBar.isShowing()) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }));
        // Set after the adapter, since the pager has no pages before that; a missing "pos" reads
        // as 0, the first page.
        viewPager.setCurrentItem(getArguments().getInt("pos"));
        return viewRoot;
    }
}
