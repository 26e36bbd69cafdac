package com.talbevel.app.dragableview;

/**
 * Told by {@link DraggablePanel} when its view has been maximized, minimized, or closed by a swipe
 * to the left or to the right.
 */
public interface DraggableFragmentListener {

    void onMaximize();

    void onMinimize();

    void onLeftClose();

    void onRightClose();
}
