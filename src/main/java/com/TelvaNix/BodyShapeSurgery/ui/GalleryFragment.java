/*
 * Lists the app's saved images in a three-column grid, newest first. onViewCreated starts a
 * background thread that reads the image folder into galleryList. That thread then posts updateUi
 * to the main thread, which shows either the empty text or the adapter. A tap opens
 * PhotoViewFragment with the whole list and the tapped position. The adapter's selectedItems,
 * checked on each long click, decides whether the delete menu shows, what back does, and what the
 * confirmed batch delete removes.
 */
package com.TelvaNix.BodyShapeSurgery.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvaNix.BodyShapeSurgery.R;
import com.TelvaNix.BodyShapeSurgery.adapter.GalleryAdapter;
import com.TelvaNix.BodyShapeSurgery.baseclass.BaseActivity;
import com.TelvaNix.BodyShapeSurgery.model.Gallery;
import com.TelvaNix.BodyShapeSurgery.utility.ICallBackClick;
import com.TelvaNix.BodyShapeSurgery.utility.ImageUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GalleryFragment extends Fragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.txtEmpty)
    TextView txtEmpty;
    private GalleryAdapter adapter;

    private File[] files;
    /**
     * Filled by the loader thread and then read on the main thread through updateUi. A reload
     * clears and refills it instead of replacing it.
     */
    private ArrayList<Gallery> galleryList;

    private Runnable fetchFiles = new Runnable() {
        @Override
        public void run() {
            // Runs off the main thread. The file index i becomes each entry's id, so ids follow
            // the listing order, not the sorted order.
            File[] files = ImageUtility.getInstance().getFileDirectory().listFiles();
            if (galleryList == null) {
                galleryList = new ArrayList<>();
            } else {
                galleryList.clear();
            }
            // listFiles gives null when the folder can't be read; the list then stays empty.
            for (int i = 0; files != null && i < files.length; i++) {
                String imgPath = files[i].toString();
                long lastModified = files[i].lastModified();
                galleryList.add(new Gallery(i, lastModified, imgPath));
                Collections.sort(galleryList, new DateComparator());
            }
            // the fragment may have been detached while the files were loading
            Activity activity = getActivity();
            if (activity != null) activity.runOnUiThread(updateUi);
        }
    };

    /**
     * Orders entries newest first. Example: o1 modified at 2000 and o2 at 1000 gives time 1000,
     * which is greater than 0, so o1 sorts first. Returning only the sign keeps a large long
     * difference from being cut down to an int.
     */
    private class DateComparator implements Comparator<Gallery> {

        @Override
        public int compare(Gallery o1, Gallery o2) {
            long time = o1.getLastModified() - o2.getLastModified();
            if (time > 0) return -1;
            else if (time < 0) return 1;
            else return 0;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().show();
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.my_work);
        ((MainActivity) getActivity()).showMenuDone(false);
        ((MainActivity) getActivity()).showMenuDelete(false);
        ((MainActivity) getActivity()).showAdView();
        View viewRoot = inflater.inflate(R.layout.frag_gallery, container, false);
        ButterKnife.bind(this, viewRoot);
        return viewRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        new Thread(fetchFiles).start();
    }

    private Runnable updateUi = new Runnable() {
        @Override
        public void run() {
            // The runnable can arrive after the fragment has been detached, when there is no
            // activity to build the adapter with.
            if (getActivity() == null) return;
            setAdapter();
        }
    };

    /**
     * Click handler given to the adapter. onLongClick ignores its argument and only matches the
     * delete menu to whether any item is selected, which is why other code calls it with null.
     */
    private ICallBackClick itemClick = new ICallBackClick() {
        @Override
        public void onClick(Object object) {
            Gallery gallery = (Gallery) object;
            Bundle args = new Bundle();
            // The whole list is parcelled into the arguments, which works because Gallery is
            // Parcelable.
            args.putInt("pos", getPos(gallery));
            args.putParcelableArrayList("list", galleryList);
            ((BaseActivity) getActivity()).replaceFragment(PhotoViewFragment.class.getName(), GalleryFragment.class.getName(), args);
        }

        @Override
        public void onLongClick(Object object) {
            if (adapter.selectedItems == null || adapter.selectedItems.size() == 0) {
                ((MainActivity) getActivity()).showMenuDelete(false);
            } else {
                ((MainActivity) getActivity()).showMenuDelete(true);
            }
        }
    };

    /**
     * With nothing selected, this pops the back stack. Otherwise it clears each item's isSelected
     * flag and the selection set, redraws, and hides the delete menu, so the first back press only
     * leaves selection mode.
     */
    public void onBackPressed() {
        if (adapter == null || adapter.selectedItems == null || adapter.selectedItems.size() == 0) {
            getActivity().getFragmentManager().popBackStack();
        } else {
            for (Gallery gallery : adapter.selectedItems) {
                gallery.isSelected = false;
            }
            adapter.selectedItems.clear();
            adapter.notifyDataSetChanged();
            itemClick.onLongClick(null);
        }
    }

    /**
     * Runs on the main thread after each load. The adapter is created once, and later loads only
     * notify it of changes.
     */
    private void setAdapter() {
        if (galleryList == null || galleryList.size() <= 0) {
            txtEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            txtEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (adapter == null)
                adapter = new GalleryAdapter(getActivity(), galleryList, itemClick);

            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Matches by path, not by object identity. It returns 0 when nothing matches, so an unknown
     * item opens the first photo.
     */
    private int getPos(Gallery gallery) {
        for (int i = 0; i < galleryList.size(); i++) {
            if (galleryList.get(i).getImgPath().equals(gallery.getImgPath())) {
                return i;
            }
        }
        return 0;
    }

    public void deleteSelectedImages() {
        showDialog();
    }

    /**
     * Nothing is deleted unless OK is pressed; cancel only closes the dialog.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.do_you_want_to_delete));
        builder.setMessage(getString(R.string.this_photo_will_deleted_permanently));
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // For each selected entry, this deletes the file, drops the entry from galleryList
                // and removes its media-store record. Afterwards the selection is emptied and
                // onLongClick(null) hides the delete menu.
                for (Gallery gallery : adapter.selectedItems) {
                    ImageUtility.getInstance().deleteFile(gallery.getImgPath());
                    galleryList.remove(gallery);
                    adapter.notifyDataSetChanged();
                    ImageUtility.getInstance().deleteFileFromMediaStore(getActivity().getContentResolver(), new File(gallery.getImgPath()));
                }
                adapter.selectedItems.clear();
                itemClick.onLongClick(null);

            }
        });
        builder.show();

    }
}
