/*
 * Looks up a gallery row holder's image, container and overlay views by id and sends the
 * container's taps and long presses back to the holder. unbind clears those fields and listeners
 * and may run only once per binding.
 */
package com.TelvaNix.BodyShapeSurgery.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.TelvaNix.BodyShapeSurgery.R;

public class GalleryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GalleryAdapter.ViewHolder target;

  private View contView;

  @UiThread
  public GalleryAdapter$ViewHolder_ViewBinding(final GalleryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cont, "field 'cont', method 'onClick', and method 'onLongClick'");
    target.cont = view;
    contView = view;
    // Taps go through ButterKnife's debouncing listener, which drops a repeat click made before it
    // re-enables itself; long presses are forwarded directly and their return value is passed
    // through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    target.viewAlpha = Utils.findRequiredView(source, R.id.view_alpha, "field 'viewAlpha'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.cont = null;
    target.viewAlpha = null;

    // contView is kept apart from target.cont, which was just nulled; removing both listeners
    // stops a detached row from calling back into the holder.
    contView.setOnClickListener(null);
    contView.setOnLongClickListener(null);
    contView = null;
  }
}
