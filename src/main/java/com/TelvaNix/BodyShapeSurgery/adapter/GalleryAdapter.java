/*
 * Shows gallery images as square RecyclerView cells and tracks a multi-selection. Each cell's
 * container carries its Gallery as a tag. A long press toggles that item's isSelected flag, shows
 * or hides the overlay and updates selectedItems. Once anything is selected, a plain tap toggles
 * too instead of opening the item. Both paths report to the ICallBackClick given to the
 * constructor.
 */
package com.TelvaNix.BodyShapeSurgery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.TelvaNix.BodyShapeSurgery.R;
import com.TelvaNix.BodyShapeSurgery.model.Gallery;
import com.TelvaNix.BodyShapeSurgery.utility.AppUtilityMethods;
import com.TelvaNix.BodyShapeSurgery.utility.ICallBackClick;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    private Context context;

    private ArrayList<Gallery> galleryList;
    private int size;
    private ICallBackClick itemClick;
    /**
     * Stays null until the first long press; null and an empty list both mean no selection mode.
     */
    public ArrayList<Gallery> selectedItems;

    public GalleryAdapter(Context context, ArrayList<Gallery> galleryList, ICallBackClick itemClick) {
        this.context = context;
        this.galleryList = galleryList;
        this.itemClick = itemClick;
        // Cells are one third of the display width; a 1080-pixel-wide screen gives 360-pixel
        // squares.
        this.size = AppUtilityMethods.getInstance().getDisplayMetrics(context).widthPixels / 3;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_gallery, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Gallery gallery = galleryList.get(position);
        Glide.with(context)
                .load(gallery.getImgPath())
                .placeholder(R.color.black_alpha)
                .into(holder.imageView);
        // The click handlers read the Gallery back from this tag, so it is refreshed on every bind
        // of a recycled row.
        holder.cont.setTag(gallery);
        // Recycled rows are reset from the model's flag so an overlay from an earlier item does
        // not linger.
        setVisibility(gallery, holder.viewAlpha);
    }

    @Override
    public int getItemCount() {
        return galleryList.size();
    }

    private void setVisibility(Gallery gallery, View view) {
        if (gallery.isSelected) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img)
        ImageView imageView;
        @BindView(R.id.cont)
        View cont;
        @BindView(R.id.view_alpha)
        View viewAlpha;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The size is fixed once per holder, using the width the adapter constructor computed.
            cont.getLayoutParams().height = size;
            cont.getLayoutParams().width = size;
        }

        @OnClick(R.id.cont)
        protected void onClick(View v) {
            // While any item is selected, a tap toggles selection exactly as a long press does
            // rather than opening the item.
            if (selectedItems != null && selectedItems.size() > 0) {
                onLongClick(v);
            } else {
                itemClick.onClick(v.getTag());
            }
        }

        @OnLongClick(R.id.cont)
        protected boolean onLongClick(View v) {
            Gallery gallery = (Gallery) v.getTag();

            if (gallery.isSelected) {
                gallery.isSelected = false;
            } else {
                gallery.isSelected = true;
            }

            setVisibility(gallery, viewAlpha);

            if (selectedItems == null) {
                selectedItems = new ArrayList<>();
            }

            // The list follows the toggled flag, so an item is added when it becomes selected and
            // removed when it is cleared.
            if (gallery.isSelected) {
                selectedItems.add(gallery);
            } else {
                selectedItems.remove(gallery);
            }

            // The listener is called after the list is updated, so it sees the new selection;
            // returning true consumes the long press.
            itemClick.onLongClick(v.getTag());
            return true;
        }
    }
}
