/*
 * Shared base activity that swaps fragments in R.id.content_main and owns the Done and Delete menu
 * items, routing their clicks to the matching fragment. It also offers an interstitial-ad helper,
 * a connectivity check and a trim of transparent borders from bitmaps. The menu items exist only
 * after onCreateOptionsMenu, so the show methods do nothing before then.
 */
package com.TelvaNix.BodyShapeSurgery.baseclass;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.TelvaNix.BodyShapeSurgery.R;
import com.TelvaNix.BodyShapeSurgery.ui.DoneFragment;
import com.TelvaNix.BodyShapeSurgery.ui.GalleryFragment;
import com.TelvaNix.BodyShapeSurgery.ui.MainFragment;
import com.TelvaNix.BodyShapeSurgery.utility.InterstitialUtil;

public class BaseActivity extends AppCompatActivity {

    public static int adViewHeight;
    private MenuItem menuDone;
    private MenuItem menuDelete;
    private InterstitialUtil interstitialAd;


    /**
     * Must run before showInterstitialAd, which otherwise returns false and shows nothing.
     */
    protected void loadInterstitialAd() {
        interstitialAd = InterstitialUtil.getInstance(this);
    }

    /**
     * true only means the helper was obtained and asked to show an ad.
     */
    public boolean showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.showInterstitialAds();
            return true;
        } else {
            return false;
        }
    }

    public void destroyInterstitial() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Any fragment already registered under this class name is removed first. A new instance is
     * then built from the name with b as its arguments and tagged with the name, which is how the
     * menu handlers find it later. A non-null tag adds the swap to the back stack under that tag;
     * with null, Back cannot undo it. State-loss commits let this run even after state has been
     * saved.
     */
    public void replaceFragment(String name, String tag, Bundle b) {
        Fragment frag = getFragmentManager().findFragmentByTag(name);
        if (frag != null) {
            getFragmentManager().beginTransaction().remove(frag).commit();
        }

        frag = Fragment.instantiate(this, name, b);
        if (tag != null) {
            getFragmentManager().beginTransaction().replace(R.id.content_main, frag, name).addToBackStack(tag).commitAllowingStateLoss();
        } else {
            getFragmentManager().beginTransaction().replace(R.id.content_main, frag, name).commitAllowingStateLoss();
        }
    }


    public void updateActionBarText(String text) {
        getSupportActionBar().setTitle(text);
    }

    public void showMenuDone(boolean isShow) {
        if (menuDone != null) {
            menuDone.setVisible(isShow);
        }
    }

    public void showMenuDelete(boolean isShow) {
        if (menuDelete != null) {
            menuDelete.setVisible(isShow);
        }
    }


    /**
     * Both items start hidden; fragments turn them on through showMenuDone and showMenuDelete.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menuDone = menu.findItem(R.id.action_done);
        menuDelete = menu.findItem(R.id.action_delete);
        showMenuDone(false);
        showMenuDelete(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                GalleryFragment galleryFragment = (GalleryFragment) getFragmentManager().findFragmentByTag(GalleryFragment.class.getName());
                // Delete only acts while the gallery or the save-and-share screen is on screen.
                if (galleryFragment != null && galleryFragment.isVisible()) {
                    galleryFragment.deleteSelectedImages();
                }
                DoneFragment doneFragment = (DoneFragment) getFragmentManager().findFragmentByTag(DoneFragment.class.getName());
                if (doneFragment != null && doneFragment.isVisible()) {
                    doneFragment.delete();
                }
                return true;
            case R.id.action_done:
                // Done goes to the main fragment whenever it exists, whether or not it is visible.
                MainFragment mainFragment = (MainFragment) getFragmentManager().findFragmentByTag(MainFragment.class.getName());
                if (mainFragment != null) {
                    mainFragment.applyChanges();
                }
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean checkInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // True when either the mobile or the Wi-Fi network reports CONNECTED; && binds tighter
        // than ||, so each null check guards only its own network's state lookup.
        return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED || (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED);
    }


    /**
     * Crops bmp to the smallest rectangle holding every pixel whose color is not 0, reading pixels
     * one by one with getPixel. For example, in a 10 by 10 bitmap whose nonzero pixels lie in
     * columns 2 to 6 and rows 3 to 8, the crop starts at (2, 3) and is 5 by 6. A fully transparent
     * bitmap leaves all four bounds at 0, giving a 1 by 1 crop of the top-left pixel.
     */
    public static Bitmap TrimBitmap(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();

        int smallX = 0, largeX = 0, smallY = 0, largeY = 0;
        boolean breakFlag = false;

        //X Начало (Узнаем крайнюю левую точку)
        for (int i = 0; i < imgWidth; i++) {
            // breakFlag carries the inner loop's hit out to the outer loop, since break only
            // leaves the inner one.
            if (breakFlag) {
                break;
            }
            for (int j = 0; j < imgHeight; j++) {
                if (bmp.getPixel(i, j) != 0) {//0 значит прозрачный цвет пикселя
                    smallX = i;
                    breakFlag = true;
                    break;
                }
            }
        }
        // Reset before each scan so the next scan does not stop at once.
        breakFlag = false;
        //X Конец (Узнаем крайнюю правую точку)
        for (int i = imgWidth - 1; i >= 0; i--) {
            if (breakFlag) {
                break;
            }
            for (int j = 0; j < imgHeight; j++) {
                if (bmp.getPixel(i, j) != 0) {//0 значит прозрачный цвет пикселя
                    largeX = i;
                    breakFlag = true;
                    break;
                }
            }
        }
        breakFlag = false;
        //Y Начало (Узнаем крайнюю верхнюю точку)
        for (int j = 0; j < imgHeight; j++) {
            if (breakFlag) {
                break;
            }
            for (int i = 0; i < imgWidth; i++) {
                if (bmp.getPixel(i, j) != 0) {   //0 значит прозрачный цвет пикселя
                    smallY = j;
                    breakFlag = true;
                    break;
                }
            }
        }
        breakFlag = false;
        //Y Конец (Узнаем крайнюю нижнюю точку)
        for (int j = imgHeight - 1; j >= 0; j--) {
            if (breakFlag) {
                break;
            }
            for (int i = 0; i < imgWidth; i++) {
                if (bmp.getPixel(i, j) != 0) {    //0 значит прозрачный цвет пикселя
                    largeY = j;
                    breakFlag = true;
                    break;
                }
            }
        }

        // Both bounds are inclusive, hence the + 1 in width and height.
        return Bitmap.createBitmap(bmp, smallX, smallY, (largeX - smallX + 1), (largeY - smallY + 1));

    }
}
