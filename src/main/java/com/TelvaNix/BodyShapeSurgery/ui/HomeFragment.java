/*
 * Start screen, shown with the action bar hidden. Its camera, gallery and creations buttons each
 * pass a different fixed string to MainActivity.checkPermission. The privacy button opens the URI
 * held in the privacy string resource with whatever app handles ACTION_VIEW.
 */
package com.TelvaNix.BodyShapeSurgery.ui;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.TelvaNix.BodyShapeSurgery.R;

public class HomeFragment extends Fragment {
    @BindView(R.id.bGallery)
    View bGallery;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().hide();
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((MainActivity) getActivity()).showAdView();
        View viewRoot = inflater.inflate(R.layout.frag_home, container, false);
        ButterKnife.bind(this, viewRoot);
        return viewRoot;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The fixed string passed to checkPermission is the only thing that tells the camera, gallery
     * and creations buttons apart here.
     */
    @OnClick({R.id.bCamera, R.id.bGallery, R.id.bCreations, R.id.privacy})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.bCamera:
                ((MainActivity) getActivity()).checkPermission("CAMERA");
                break;
            case R.id.bGallery:
                ((MainActivity) getActivity()).checkPermission("GALLERY");
                break;
            case R.id.bCreations:
                ((MainActivity) getActivity()).checkPermission("ACTION_GALLERY_CREATIONS");
                break;
            case R.id.privacy:
                Uri uri = Uri.parse(getString(R.string.privacy));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Starts the intent only when some installed app can handle it, because
                // startActivity with no matching app would throw ActivityNotFoundException.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
