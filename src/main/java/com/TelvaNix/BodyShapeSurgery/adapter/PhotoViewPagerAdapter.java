/*
 * Supplies ViewPager pages that each show one gallery photo, loaded with Glide over a white
 * placeholder, with the same click listener on every image. Pages are plain inflated views that
 * are added to and removed from the container directly.
 */
package com.TelvaNix.BodyShapeSurgery.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.TelvaNix.BodyShapeSurgery.R;
import com.TelvaNix.BodyShapeSurgery.model.Gallery;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PhotoViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<Gallery> photos;
    private View.OnClickListener onClick;

    public PhotoViewPagerAdapter(Context context, ArrayList<Gallery> photos, View.OnClickListener onClick) {
        mContext = context;
        this.photos = photos;
        this.onClick = onClick;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching; the explicit addView below is what places the page in the
        // pager.
        View itemView = mLayoutInflater.inflate(R.layout.row_photo_view, container, false);

        ImageView imageView = ButterKnife.findById(itemView, R.id.imageView);
        Gallery g = photos.get(position);
        Glide.with(mContext)
                .load(g.getImgPath())
                .placeholder(R.color.white)
                .into(imageView);

        container.addView(itemView);
        imageView.setOnClickListener(onClick);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page, keeping pages in step when
        // the photo list changes.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

}
