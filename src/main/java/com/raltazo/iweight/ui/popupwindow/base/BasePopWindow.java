/*
 * Base pop-up window that builds its content from subclass hooks and dismisses itself on certain
 * lifted touches. The constructor inflates the view, applies an optional background, makes the
 * window focusable, installs the touch handler, and only then calls initViews.
 */
package com.raltazo.iweight.ui.popupwindow.base;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopWindow extends PopupWindow {

    public BasePopWindow(final Context context) {
        super(context);
        final View view = inflateView(context);
        setContentView(view);
        // A resource id of 0 or less means no background is set; BaseSetInfoPopWindow returns 0.
        if (initBackground() > 0) {
            view.setBackgroundResource(initBackground());
        }
        setBackgroundDrawable(null);
        setFocusable(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int top = view.getTop();
                int left = view.getLeft();
                int bottom = view.getBottom();
                int right = view.getRight();
                int y = (int) event.getY();
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // On finger lift, the event's x and y are compared against the content view's
                    // top, left, bottom and right, and any point beyond them dismisses the window.
                    if (x < left || x > right || y < top || y > bottom) {
                        dismiss();
                    }
                }
                // Returning true consumes each touch that reaches the content view, including
                // touches that do not dismiss.
                return true;
            }
        });
        // These hooks run before any subclass field initializer, so subclass fields set in
        // initViews must not have initializers of their own, which would overwrite them.
        initViews(view, context);
    }

    protected abstract int initBackground();

    protected abstract View inflateView(Context context);

    protected abstract void initViews(View view, Context context);


}
