/*
 * The fragment loads one image and sizes the frame and image view to fit it on screen. It then
 * moves through three states: the bottom bar, region selection with markers and btnStart, and a
 * seek bar that requests previews. onClick converts marker positions into bitmap pixels and stores
 * them in hip and ankle or in the marker views' x, y, w and h fields. createFiltersBitmapsPreview
 * passes those values, with the seek-bar progress, to a CreateFiltersPreviewAsync loader.
 * applyChanges either commits the preview as the new bitmap or saves the image and opens
 * DoneFragment. onBackPressed steps back through the states by checking which controls are
 * visible.
 */
package com.TelvaNix.BodyShapeSurgery.ui;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.TelvaNix.BodyShapeSurgery.R;
import com.TelvaNix.BodyShapeSurgery.asyncTask.CreateFiltersPreviewAsync;
import com.TelvaNix.BodyShapeSurgery.baseclass.BaseActivity;
import com.TelvaNix.BodyShapeSurgery.component.MultiTouchListener;
import com.TelvaNix.BodyShapeSurgery.component.OvalView;
import com.TelvaNix.BodyShapeSurgery.component.WaistView;
import com.TelvaNix.BodyShapeSurgery.utility.AppUtilityMethods;
import com.TelvaNix.BodyShapeSurgery.utility.ImageUtility;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

/**
 * Edits one photo through three screens. The bottom bar picks a tab. btnStart and the markers set
 * the region. The seek bar previews the change. bitmap holds the committed image and
 * previewBitmap the latest preview.
 */
public class MainFragment extends Fragment {
    /**
     * Given the same fitted size as imageView in setWidthHeightOfImageAndFrame. Its height is the
     * divisor that maps waist, hip and breast marker positions to bitmap pixels in onClick.
     */
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.bottomBar)
    BottomBar bottomBar;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    /**
     * Draggable marker whose translationY, together with viewHip's, sets the height region.
     * placeAnkleMarkerAfterLayout starts it at the bottom edge of the image.
     */
    @BindView(R.id.viewAnkle)
    View viewAnkle;
    @BindView(R.id.viewHip)
    View viewHip;
    @BindView(R.id.btnStart)
    Button btnStart;
    /**
     * While held down it shows bitmap, and on release it shows previewBitmap, giving a before and
     * after comparison.
     */
    @BindView(R.id.imgCompare)
    View imgCompare;
    /**
     * Shared by the waist and hip tabs. onClick writes the selected rectangle, in bitmap pixels,
     * into its x, y, w and h fields.
     */
    @BindView(R.id.waistView)
    WaistView waistView;
    @BindView(R.id.ovalView2)
    OvalView breastView2;
    @BindView(R.id.ovalView1)
    OvalView breastView1;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private ImageUtility imageUtility;
    private AppUtilityMethods appUtilityMethods;
    /**
     * 0 is height, 1 waist, 2 hip and 3 breast. selectedTab sets it; showRegionView, onClick, the
     * loader and applyChanges branch on it.
     */
    private int bottomBarSelectedPosition;
    /**
     * Each flag swallows one tab-select callback. isInitialSelection is set in onViewCreated.
     * secondInitial is set in applyChanges before leaving for DoneFragment from a tab other than
     * height.
     */
    private boolean isInitialSelection, secondInitial;
    private Bitmap bitmap, previewBitmap;
    /**
     * Set in onClick in bitmap pixels. hip is measured from the top of the bitmap, and ankle from
     * the bottom.
     */
    float ankle;
    float hip;
    /**
     * Starts at 20 and is raised to bitmap height / 15 when that is larger. For example, a 1500 px
     * tall bitmap gives 100, while a 200 px one keeps 20.
     */
    private int seekbarMaxValue = 20;
    private String url;


    /**
     * Builds the arguments that onCreate reads back under the "url" key.
     */
    public static Bundle getBundle(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments built by getBundle. If no arguments were set, getArguments() returns
        // null and this line throws.
        url = getArguments().getString("url");
        appUtilityMethods = AppUtilityMethods.getInstance();
        imageUtility = ImageUtility.getInstance();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().show();
        ((MainActivity) getActivity()).showAdView();
        // ButterKnife.bind must run before any @BindView field is used in onViewCreated.
        View view = inflater.inflate(R.layout.frag_main, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        ((BaseActivity) getActivity()).showMenuDone(false);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isInitialSelection = true;
        // bitmap has to be loaded before setWidthHeightOfImageAndFrame, because getWidthHeight
        // reads its width and height.
        bitmap=imageUtility.getExactSizeBitmap(url,1500,1500,false);
        setWidthHeightOfImageAndFrame();
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        // Each marker view gets the image view it is drawn over.
        waistView.imageView = imageView;
        breastView1.imageView = imageView;
        breastView2.imageView = imageView;

        // View sizes are zero until the first layout pass, so marker placement and scaling wait
        // for a global layout callback.
        placeAnkleMarkerAfterLayout(imageView);
        scaleMarkerAfterLayout(waistView);
        scaleMarkerAfterLayout(breastView1);
        scaleMarkerAfterLayout(breastView2);

        // For example, height 3000 gives 3000 / 15 = 200 > 20, so the height tab's seek bar gets
        // 200 steps.
        if (seekbarMaxValue < (bitmap.getHeight() / 15F)) {
            seekbarMaxValue = (int) (bitmap.getHeight() / 15F);
        }
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        viewHip.setOnTouchListener(new MultiTouchListener(imageView));
        viewAnkle.setOnTouchListener(new MultiTouchListener(imageView));
        // A selection reaches selectedTab only when neither flag is set. Each flag is cleared as
        // it swallows one event.
        bottomBar.setOnTabSelectListener(tabId -> {
            if (isInitialSelection) {
                isInitialSelection = false;
            } else if (secondInitial) {
                secondInitial = false;
            } else {
                selectedTab(tabId);
            }
        });
        // Reselecting the current tab always runs selectedTab, so tapping it again reopens its
        // region view.
        bottomBar.setOnTabReselectListener(tabId -> selectedTab(tabId));
        showMainView();

        // INVISIBLE, unlike the GONE set by showMainView, keeps the marker measured, so its height
        // is known when placeAnkleMarkerAfterLayout places it.
        viewAnkle.setVisibility(View.INVISIBLE);
        // Returning true consumes ACTION_DOWN, which keeps the later ACTION_UP coming to this
        // listener.
        imgCompare.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    imageView.setImageBitmap(bitmap);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (previewBitmap != null && !previewBitmap.isRecycled()) {
                    imageView.setImageBitmap(previewBitmap);
                }
            }
            return true;
        });
    }

    /**
     * Frame and image get identical sizes, so marker coordinates inside the frame scale linearly
     * to image pixels. It is called again in applyChanges after bitmap is replaced.
     */
    private void setWidthHeightOfImageAndFrame(){
        Point p = getWidthHeight(getActivity());
        FrameLayout.LayoutParams frameLayoutLayoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
        frameLayoutLayoutParams.width=p.x;
        frameLayoutLayoutParams.height=p.y;
        frameLayout.setLayoutParams(frameLayoutLayoutParams);
        FrameLayout.LayoutParams imageviewParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        imageviewParams.width=p.x;
        imageviewParams.height=p.y;
        imageView.setLayoutParams(imageviewParams);
    }

    /**
     * Sets the seek-bar range and thumb for the tab and opens its region view. Any other id leaves
     * the position and seek bar unchanged.
     */
    private void selectedTab(@IdRes int tabId) {
        if (tabId == R.id.tab_height) {
            bottomBarSelectedPosition = 0;
            seekBar.setMax(seekbarMaxValue);
            seekBar.setThumb(ContextCompat.getDrawable(getActivity(), R.mipmap.height_thumb));
            showRegionView();
        } else if (tabId == R.id.tab_waist) {
            bottomBarSelectedPosition = 1;
            seekBar.setMax(15);
            seekBar.setThumb(ContextCompat.getDrawable(getActivity(), R.mipmap.waist_thumb));
            showRegionView();
        } else if (tabId == R.id.tab_hip) {
            bottomBarSelectedPosition = 2;
            seekBar.setMax(15);
            seekBar.setThumb(ContextCompat.getDrawable(getActivity(), R.mipmap.hip_thumb));
            showRegionView();
        } else if (tabId == R.id.tab_breast) {
            bottomBarSelectedPosition = 3;
            seekBar.setMax(8);
            seekBar.setThumb(ContextCompat.getDrawable(getActivity(), R.mipmap.breast_thumb));
            showRegionView();
        }
    }

    /**
     * Fits the bitmap to the screen width first, then shrinks it to the free height if needed,
     * keeping the aspect ratio up to int truncation. For example, take a 1000x2000 bitmap on a
     * 1080x1920 screen with a 56 px action bar and adViewHeight 150. Then h = 2160 exceeds 1920 -
     * 168 - 150 = 1602, so the result is (801, 1602).
     */
    public Point getWidthHeight(Context context) {
        DisplayMetrics displayMetrics = appUtilityMethods.getDisplayMetrics(context);
        int actionBarHeight = appUtilityMethods.getActionBarHeight(context);

        float height = bitmap.getHeight();
        float width = bitmap.getWidth();
        float ratio = width / height;
        float h = displayMetrics.widthPixels / ratio;
        float w = displayMetrics.widthPixels;

        // Three action-bar heights plus BaseActivity.adViewHeight are kept free below the image.
        int bottomBarHeight=actionBarHeight*3;
        if (h > (displayMetrics.heightPixels-bottomBarHeight-BaseActivity.adViewHeight)) { // if image height is more than screen height
            h = displayMetrics.heightPixels-bottomBarHeight-BaseActivity.adViewHeight; //set image h to screen h
            w = h * ratio; //set image w (h*ratio)
        }
        return new Point((int) w, (int) h);
    }


    /**
     * The listener removes itself on its first call, so the marker is placed once, after imageView
     * has real dimensions.
     */
    private void placeAnkleMarkerAfterLayout(View view) {
        if (view == null) return;
        ViewTreeObserver vto = view.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // removeGlobalOnLayoutListener is the pre-Jelly Bean name of the same removal
                    // call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // Aligns the marker's bottom with the image bottom. For example, an image view
                    // 1602 tall and a 60 px marker give translationY 1542.
                    viewAnkle.setTranslationY(view.getHeight() - viewAnkle.getHeight());
                }
            });
        }
    }

    /**
     * Runs once per view after layout, because the breast offsets depend on imageView.getWidth().
     * The two oval views get the same scale and opposite horizontal values of a quarter of the
     * image width.
     */
    private void scaleMarkerAfterLayout(View v) {
        if (v == null) return;
        ViewTreeObserver vto = v.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    if (v == waistView)
                        waistView.setScale(0.5f, 0f);
                    else if (v == breastView1)
                        breastView1.setScale(0.2f, -imageView.getWidth() / 4f);
                    else if (v == breastView2)
                        breastView2.setScale(0.2f, imageView.getWidth() / 4f);
                }
            });
        }
    }

    /**
     * Only the release of the thumb triggers a preview, so one drag requests one bitmap rather
     * than one per step.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (bottomBarSelectedPosition == 0 || bottomBarSelectedPosition == 1 || bottomBarSelectedPosition == 2 || bottomBarSelectedPosition == 3)
                createFiltersBitmapsPreview(seekBar.getProgress());
        }
    };

    /**
     * restartLoader with id 0 replaces any loader still running under that id, and forceLoad
     * starts the work. The progress bar shows and the seek bar is disabled until onLoadFinished or
     * onLoaderReset turns them back.
     */
    private void createFiltersBitmapsPreview(int seekbarProgress) {

        ((BaseActivity) getActivity()).getSupportLoaderManager().restartLoader(0, new Bundle(), new LoaderManager.LoaderCallbacks<Bitmap>() {
            @Override
            public Loader<Bitmap> onCreateLoader(int id, Bundle args) {
                progressBar.setVisibility(View.VISIBLE);
                seekBar.setEnabled(false);
                if (bottomBarSelectedPosition == 0) {
                    // Maps the seek-bar range onto bitmap height / 15. For height 1500, ratio =
                    // 100 / 100 = 1. For height 200 the max stays 20, so ratio = 13.33 / 20 =
                    // 0.67, and progress 20 sends 13.
                    float ratio = (bitmap.getHeight() / 15F) / seekbarMaxValue;
                    return new CreateFiltersPreviewAsync(getActivity(), bottomBarSelectedPosition, bitmap, previewBitmap,
                            (int) (seekbarProgress * ratio), (int) hip, (int) ankle);
                } else if (bottomBarSelectedPosition == 1) {
                    // Waist and hip pass the same waistView rectangle; only the tab position
                    // differs.
                    return new CreateFiltersPreviewAsync(getActivity(), bottomBarSelectedPosition, bitmap, previewBitmap,
                            seekbarProgress, waistView.x, waistView.y, waistView.w, waistView.h);
                } else if (bottomBarSelectedPosition == 2) {
                    return new CreateFiltersPreviewAsync(getActivity(), bottomBarSelectedPosition, bitmap, previewBitmap,
                            seekbarProgress, waistView.x, waistView.y, waistView.w, waistView.h);
                } else { // breasts
                    // Both oval rectangles are passed, each already converted to bitmap pixels in
                    // onClick.
                    return new CreateFiltersPreviewAsync(getActivity(), bottomBarSelectedPosition, bitmap, previewBitmap,
                            seekbarProgress, breastView1.x, breastView1.y, breastView1.w, breastView1.h, breastView2.x,
                            breastView2.y, breastView2.w, breastView2.h);
                }
            }

            @Override
            public void onLoadFinished(Loader<Bitmap> loader, Bitmap data) {
                // The callback can arrive after the fragment has lost its activity, and then
                // nothing is touched.
                if (getActivity() != null) {
                    progressBar.setVisibility(View.GONE);
                    seekBar.setEnabled(true);
                    if (data != null && !data.isRecycled()) {
                        // Only a non-null, unrecycled result replaces the shown preview.
                        previewBitmap = data;
                        imageView.setImageBitmap(previewBitmap);
                    }
                    ((BaseActivity) getActivity()).getSupportLoaderManager().destroyLoader(0);
                }
            }

            @Override
            public void onLoaderReset(Loader<Bitmap> loader) {
                if (getActivity() != null) {
                    progressBar.setVisibility(View.GONE);
                    seekBar.setEnabled(true);
                    ((BaseActivity) getActivity()).getSupportLoaderManager().destroyLoader(0);
                }
            }
        }).forceLoad();
    }

    /**
     * Converts the visible marker geometry for the current tab from view coordinates to bitmap
     * pixels, then switches to the seek-bar view.
     */
    @OnClick({R.id.btnStart})
    void onClick(View view) {
        if (view.getId() == R.id.btnStart) {
            if (bottomBarSelectedPosition == 0) {//height
                float padding = viewHip.getPaddingBottom();
                // min and max let the two markers be dragged past each other; the bottom padding
                // is added to both.
                hip = Math.min(viewHip.getTranslationY(), viewAnkle.getTranslationY()) + padding;
                ankle = Math.max(viewHip.getTranslationY(), viewAnkle.getTranslationY()) + padding;
                float height = imageView.getHeight();
                float bitmapHeight = bitmap.getHeight();
                float heightRatio = bitmapHeight / height;
                hip = hip * heightRatio;
                ankle = ankle * heightRatio;
                // Turns ankle into a distance from the bitmap bottom. For example, take bitmap
                // 1500, view 750 (ratio 2), translations 100 and 600, and padding 10. Then hip =
                // 220 and ankle = 1500 - 1220 = 280.
                ankle = bitmapHeight - ankle;
            } else if (bottomBarSelectedPosition == 1 || bottomBarSelectedPosition == 2) {
                // The drawn rectangle is the scaled size, inset by half the shrinkage on each
                // side, which assumes scaling about the view centre. For example, width 400 at
                // scale 0.5 gives 200 and xDiff 100.
                float width = waistView.getWidth() * waistView.getScaleX();
                float height = waistView.getHeight() * waistView.getScaleY();
                float xDiff = (waistView.getWidth() - width) / 2F;
                float yDiff = (waistView.getHeight() - height) / 2F;
                float x = waistView.getX() + xDiff;
                float y = waistView.getY() + yDiff;

                float frameHeight = frameLayout.getHeight();
                float bitmapHeight = bitmap.getHeight();
                // One height ratio serves both axes, because getWidthHeight gives the frame the
                // bitmap's aspect ratio.
                float ratio = bitmapHeight / frameHeight;
                waistView.w = (int) (width * ratio);
                waistView.h = (int) (height * ratio);
                waistView.x = (int) (x * ratio);
                waistView.y = (int) (y * ratio);
            } else if (bottomBarSelectedPosition == 3) {//breasts

                float width = breastView1.getWidth() * breastView1.getScaleX();
                float height = breastView1.getHeight() * breastView1.getScaleY();
                float xDiff = (breastView1.getWidth() - width) / 2F;
                float yDiff = (breastView1.getHeight() - height) / 2F;
                float x = breastView1.getX() + xDiff;
                float y = breastView1.getY() + yDiff;

                float frameHeight = frameLayout.getHeight();
                float bitmapHeight = bitmap.getHeight();
                float ratio = bitmapHeight / frameHeight;

                breastView1.w = (int) (width * ratio);
                breastView1.h = (int) (height * ratio);
                breastView1.x = (int) (x * ratio);
                breastView1.y = (int) (y * ratio);

                // The second oval goes through the same conversion with its own size, scale and
                // position.
                width = breastView2.getWidth() * breastView2.getScaleX();
                height = breastView2.getHeight() * breastView2.getScaleY();
                xDiff = (breastView2.getWidth() - width) / 2F;
                yDiff = (breastView2.getHeight() - height) / 2F;
                x = breastView2.getX() + xDiff;
                y = breastView2.getY() + yDiff;

                frameHeight = frameLayout.getHeight();
                bitmapHeight = bitmap.getHeight();
                ratio = bitmapHeight / frameHeight;

                breastView2.w = (int) (width * ratio);
                breastView2.h = (int) (height * ratio);
                breastView2.x = (int) (x * ratio);
                breastView2.y = (int) (y * ratio);
            }
            // The seek bar appears with its progress at 0, as set by showRegionView, so the first
            // preview comes on the next release.
            showSeekBarView();
        }
    }

    /**
     * The current state is read from visibility. The seek bar means the adjust step, btnStart
     * means region selection, and otherwise the bottom bar is showing and the fragment is popped.
     */
    public void onBackPressed() {
        if (seekBar.getVisibility() == View.VISIBLE) { //moving from seekbar view to height etc selection view
            showRegionView();
        } else if (btnStart.getVisibility() == View.VISIBLE) { //moving from height etc selection view to main bottombar view
            showMainView();
        } else //moving from bottomBar view to main activity view
            getActivity().getFragmentManager().popBackStack();
    }


    /**
     * Hides every region control and the seek bar and shows the bottom bar, with the done menu on
     * and no up arrow.
     */
    private void showMainView() {
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((BaseActivity) getActivity()).showMenuDone(true);
        updateActionBarText(getString(R.string.app_name));
        bottomBar.setVisibility(View.VISIBLE);
        btnStart.setVisibility(View.GONE);
        viewHip.setVisibility(View.GONE);
        viewAnkle.setVisibility(View.GONE);
        seekBar.setVisibility(View.GONE);
        waistView.setVisibility(View.GONE);
        breastView1.setVisibility(View.GONE);
        breastView2.setVisibility(View.GONE);
        imgCompare.setVisibility(View.GONE);
    }

    /**
     * Shows the region selection for the current tab and drops any preview, a loading one too.
     */
    private void showRegionView() {
        ((BaseActivity) getActivity()).getSupportLoaderManager().destroyLoader(0);
        // These are reset here directly, because the loader destroyed above may not deliver a
        // callback to restore them.
        progressBar.setVisibility(View.GONE);
        seekBar.setEnabled(true);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).showMenuDone(false);
        bottomBar.setVisibility(View.GONE);

        // The original is shown before previewBitmap is recycled, so the view never draws a
        // recycled bitmap. previewBitmap is kept when it is the same object as bitmap.
        imageView.setImageBitmap(bitmap);
        if (previewBitmap != null && !previewBitmap.isRecycled() && previewBitmap != bitmap) {
            previewBitmap.recycle();
        }

        // Each new adjust session starts from zero progress.
        seekBar.setProgress(0);
        btnStart.setVisibility(View.VISIBLE);
        if (bottomBarSelectedPosition == 0) { //height
            updateActionBarText(getString(R.string.height));
            viewHip.setVisibility(View.VISIBLE);
            viewAnkle.setVisibility(View.VISIBLE);
            waistView.setVisibility(View.GONE);
            breastView1.setVisibility(View.GONE);
            breastView2.setVisibility(View.GONE);
        } else if (bottomBarSelectedPosition == 1) { //waist
            updateActionBarText(getString(R.string.waist));
            viewHip.setVisibility(View.GONE);
            viewAnkle.setVisibility(View.GONE);
            waistView.setVisibility(View.VISIBLE);
            // Waist and hip share one view and differ only in the drawable shown.
            waistView.setImageResource(R.drawable.waist);
            breastView1.setVisibility(View.GONE);
            breastView2.setVisibility(View.GONE);
        } else if (bottomBarSelectedPosition == 2) { //hip
            updateActionBarText(getString(R.string.hip));
            viewHip.setVisibility(View.GONE);
            viewAnkle.setVisibility(View.GONE);
            waistView.setVisibility(View.VISIBLE);
            waistView.setImageResource(R.drawable.hip);
            breastView1.setVisibility(View.GONE);
            breastView2.setVisibility(View.GONE);
        } else if (bottomBarSelectedPosition == 3) { //breast
            updateActionBarText(getString(R.string.breast));
            viewHip.setVisibility(View.GONE);
            viewAnkle.setVisibility(View.GONE);
            waistView.setVisibility(View.GONE);
            breastView1.setVisibility(View.VISIBLE);
            breastView2.setVisibility(View.VISIBLE);
        }
        seekBar.setVisibility(View.GONE);
        imgCompare.setVisibility(View.GONE);
    }

    /**
     * Leaves the region markers hidden but keeps their geometry, which onClick already converted.
     */
    private void showSeekBarView() {
        ((BaseActivity) getActivity()).showMenuDone(true);
        btnStart.setVisibility(View.GONE);
        viewHip.setVisibility(View.GONE);
        viewAnkle.setVisibility(View.GONE);
        waistView.setVisibility(View.GONE);

        breastView1.setVisibility(View.GONE);
        breastView2.setVisibility(View.GONE);
        seekBar.setVisibility(View.VISIBLE);
        imgCompare.setVisibility(View.VISIBLE);
    }

    /**
     * The bottom bar's visibility picks the role. In the main view it saves and moves on;
     * otherwise it commits the preview as the new base and returns to the main view.
     */
    public void applyChanges() {
        if (bottomBar.getVisibility() == View.VISIBLE) {
            // A null path leaves the fragment as it is. With a path, the gallery is updated and
            // DoneFragment replaces this fragment.
            String newImagePath = imageUtility.saveBitmap(BaseActivity.TrimBitmap(bitmap),null);
            if (newImagePath != null) {
                imageUtility.updateGallery(getActivity(),newImagePath);
                // Makes the next tab-select callback be ignored, as handled in the listener set in
                // onViewCreated.
                if (bottomBarSelectedPosition != 0)
                    secondInitial = true;
                ((BaseActivity) getActivity()).replaceFragment(DoneFragment.class.getName(), getTag(), DoneFragment.getBundle(url,newImagePath));
                ((BaseActivity) getActivity()).showInterstitialAd();
            }
        } else {
            // Without a usable preview, the current bitmap stays as it is.
            if (previewBitmap != null && !previewBitmap.isRecycled()) {
                previewBitmap = BaseActivity.TrimBitmap(imageUtility.getExactSizeBitmap(previewBitmap,1500,1500,false));
                if (previewBitmap != bitmap)
                    bitmap.recycle();
                // A mutable copy keeps bitmap and previewBitmap as separate objects, so recycling
                // the preview later leaves the base intact.
                bitmap = previewBitmap.copy(previewBitmap.getConfig(), true);
                // The frame and image view are resized from the new bitmap's dimensions.
                setWidthHeightOfImageAndFrame();
            }
            showMainView();
        }
    }

    /**
     * Passes the title to the hosting BaseActivity.
     */
    private void updateActionBarText(String text) {
        ((BaseActivity) getActivity()).updateActionBarText(text);
    }
}
