/*
 * Callback that a list uses to report taps and long presses on an item, passing the item itself.
 */
package com.TelvaNix.BodyShapeSurgery.utility;

/**
 * Tells the owner of a list that one of its items was tapped or long-pressed; the object is the
 * item.
 */
public interface ICallBackClick {
    void onClick(Object object);

    void onLongClick(Object object);
}
