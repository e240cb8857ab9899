/*
 * Shows a finished edit and lets the user save or share it. The arguments carry two paths: the
 * edited image (new_url) and the source image (real_url). When the view is created, the container
 * frame is sized to fit a before/after pair side by side, Glide loads the images into the three
 * ImageViews, and the bottom bar's tab callbacks run sharing or saving. A ViewSwitcher toggles
 * between the single edited image and the before/after pair. The pair is rendered to a file only
 * on demand, and its path is kept in beforeAfterUrl so later saves and shares reuse it.
 */
package com.TelvaNix.BodyShapeSurgery.ui;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.TelvaNix.BodyShapeSurgery.R;
import com.TelvaNix.BodyShapeSurgery.baseclass.BaseActivity;
import com.TelvaNix.BodyShapeSurgery.utility.AppUtilityMethods;
import com.TelvaNix.BodyShapeSurgery.utility.ImageUtility;
import com.bumptech.glide.Glide;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

public class DoneFragment extends Fragment {
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.imgBefore)
    ImageView imgBefore;
    @BindView(R.id.imgAfter)
    ImageView imgAfter;
    @BindView(R.id.bottomBar)
    BottomBar bottomBar;
    @BindView(R.id.viewSwitcher)
    ViewSwitcher viewSwitcher;
    @BindView(R.id.contFrame)
    FrameLayout contFrame;
    @BindView(R.id.tvPath)
    TextView tvPath;

    /**
     * Path of the edited image. It is shown in tvPath and shared when the single-image view is
     * current.
     */
    private String newUrl;
    private AppUtilityMethods appUtilityMethods;
    /**
     * True until the bottom bar fires its first tab-select callback. That callback is swallowed so
     * no share or save runs when the bar selects its initial tab.
     */
    private boolean isInitialSelection;
    private String realUrl;
    /**
     * Path of the rendered before/after image. It stays null until saveBeforeAfterImage gets a
     * path back, and a non-null value means the pair is already saved.
     */
    private String beforeAfterUrl;

    /**
     * Builds the arguments that onCreate reads. The keys here must match the ones used there.
     */
    public static Bundle getBundle(String realUrl, String newUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("real_url", realUrl);
        bundle.putString("new_url", newUrl);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to have been set, normally from getBundle. A missing key leaves the
        // field null.
        newUrl = getArguments().getString("new_url");
        realUrl = getArguments().getString("real_url");
        appUtilityMethods = AppUtilityMethods.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().show();
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).updateActionBarText(getString(R.string.save_and_share));
        ((MainActivity) getActivity()).showMenuDone(false);
        ((MainActivity) getActivity()).showMenuDelete(true);
        ((MainActivity) getActivity()).showAdView();
        View rootView = inflater.inflate(R.layout.frag_done, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        ((MainActivity) getActivity()).showMenuDelete(false);
        super.onDestroyView();
    }

    /**
     * Computes the pixel size for contFrame so that two copies of the image side by side keep
     * their aspect ratio. Example: a sample 100 wide and 150 tall gives width 200, height 150 and
     * aspect 1.333. On a 1080-wide screen the height is then 810. If 810 is more than the screen
     * height minus four action-bar heights minus the ad height, the height is cut to that limit
     * and the width becomes limit × 1.333.
     */
    public Point getWidthHeight(Context context) {
        DisplayMetrics displayMetrics = appUtilityMethods.getDisplayMetrics(context);

        int actionBarHeight = appUtilityMethods.getActionBarHeight(context);

        //avoid out of memory: only a small copy is needed to get the aspect ratio
        Bitmap bitmap = ImageUtility.getInstance().getExactSizeBitmap(newUrl, 100, 100, false);
        //the width of both view (beforeImage and after)
        float height = bitmap.getHeight();
        // Doubled because the before and after images sit next to each other, so the pair is twice
        // as wide as one image.
        float width = bitmap.getWidth() * 2.0F;
        // The sample is needed only for its dimensions, so its memory is released at once.
        bitmap.recycle();

        float aspect = width / height;

        //set the height from the screen width
        float realHeight = displayMetrics.widthPixels / aspect;

        float realWidth = displayMetrics.widthPixels;

        //check the height to fit in the current screen, leaving room for the action bars and the ad view
        if (realHeight > (displayMetrics.heightPixels - actionBarHeight * 4 - BaseActivity.adViewHeight)) {
            //So, the height won't fit. Rather than set the height, set the Width
            realHeight = displayMetrics.heightPixels - actionBarHeight * 4 - BaseActivity.adViewHeight;
            //now set the width according to the aspect ratio
            realWidth = realHeight * aspect;
        }

        // The int casts drop any fractional pixels.
        return new Point((int) realWidth, (int) realHeight);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset on every view creation so that the bar's initial selection for this new view is
        // ignored again.
        isInitialSelection = true;
        Point point = getWidthHeight(getActivity());
        // contFrame is also the view rendered into the saved before/after bitmap.
        ViewGroup.LayoutParams layoutParams = contFrame.getLayoutParams();
        layoutParams.width = point.x;
        layoutParams.height = point.y;
        contFrame.setLayoutParams(layoutParams);

        tvPath.setText(newUrl);

        // imageView and imgAfter both show the edited image, and imgBefore shows the source image.
        Glide.with(getActivity()).load(newUrl)
                .placeholder(R.color.black_alpha)
                .into(imageView);
        Glide.with(getActivity()).load(realUrl)
                .placeholder(R.color.black_alpha)
                .into(imgBefore);
        Glide.with(getActivity()).load(newUrl)
                .placeholder(R.color.black_alpha)
                .into(imgAfter);

        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes final int tabId) {
                if (isInitialSelection) isInitialSelection = false;
                else selectedTab(tabId);
            }
        });
        // Reselecting the current tab still runs its action, so the same tab can be used twice in
        // a row.
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {
                selectedTab(tabId);
            }
        });
    }

    /**
     * Handles a tab tap. The three app-specific tabs pass the chosen file to a share helper and
     * show a snackbar when the helper returns false. The generic share tab calls shareImage. The
     * save tab renders the pair only when the pair is showing and has not been saved yet.
     */
    private void selectedTab(int tabId) {
        if (tabId == R.id.tab_instagram) {
            if (!appUtilityMethods.shareImageOnInstagram(getActivity(), getSelectedUrlToShare()))
                appUtilityMethods.showSnackbar(imageView, getString(R.string.instagram_not_installed));
        } else if (tabId == R.id.tab_whatsapp) {
            if (!appUtilityMethods.shareImageOnWhatsApp(getActivity(), getSelectedUrlToShare()))
                appUtilityMethods.showSnackbar(imageView, getString(R.string.whatsapp_not_installed));
        } else if (tabId == R.id.tab_fb) {
            if (!appUtilityMethods.shareImageOnFacebook(getActivity(), getSelectedUrlToShare()))
                appUtilityMethods.showSnackbar(imageView, getString(R.string.facebook_not_installed));
        } else if (tabId == R.id.tab_share) {
            appUtilityMethods.shareImage(getActivity(), getSelectedUrlToShare(), null);
        } else if (tabId == R.id.tab_save) {
            // The single edited image already exists as a file, so saving it only reports that it
            // is saved.
            if (viewSwitcher.getCurrentView() == imageView)
                appUtilityMethods.showSnackbar(imageView, getString(R.string.alreadySaved));
            else if (beforeAfterUrl == null) saveBeforeAfterImage();
            else appUtilityMethods.showSnackbar(imageView, getString(R.string.alreadySaved));
        }
    }

    /**
     * Renders contFrame to a bitmap, writes it out and stores the returned path. If saveBitmap
     * returns null, beforeAfterUrl stays null, no success message appears, and the next save or
     * share tries again.
     */
    private void saveBeforeAfterImage() {
        Bitmap bitmap = ImageUtility.getInstance().loadBitmapFromView(contFrame);
        beforeAfterUrl = ImageUtility.getInstance().saveBitmap(bitmap, null);

        //refresh the view
        viewSwitcher.setVisibility(View.GONE);
        viewSwitcher.setVisibility(View.VISIBLE);

        if (beforeAfterUrl != null) {
            tvPath.setText(beforeAfterUrl);
            appUtilityMethods.showSnackbar(imageView, getString(R.string.savedSuccessfully));
        }
    }

    /**
     * Sets tvPath for the view about to appear, then calls showNext. Leaving the single image
     * shows the pair's saved path or a push-to-save hint. Leaving the pair shows the edited
     * image's path.
     */
    @OnClick(R.id.viewSwitcher)
    void onClick(View view) {
        if (view.getId() == R.id.viewSwitcher) {
            if (viewSwitcher.getCurrentView() == imageView) {
                if (beforeAfterUrl != null) {
                    tvPath.setText(beforeAfterUrl);
                } else {
                    tvPath.setText(R.string.pushToSave);
                }
            } else {
                tvPath.setText(newUrl);
            }
            viewSwitcher.showNext();
        }
    }

    /**
     * Sharing the pair saves it first if needed, so this returns null when that save produced no
     * path.
     */
    private String getSelectedUrlToShare() {
        if (viewSwitcher.getCurrentView() == imageView) {
            return newUrl;
        } else {
            if (beforeAfterUrl == null) saveBeforeAfterImage();
            return beforeAfterUrl;
        }
    }

    /**
     * Deletes the edited image file, then leaves this screen through the activity's back handling.
     */
    public void delete() {
        ImageUtility.getInstance().deleteFile(newUrl);
        getActivity().onBackPressed();
    }
}
