/*
 * Movement method that lets a TextView's ClickableSpans respond to taps. It maps the touch point
 * to a character offset and fires the first span found there when the finger is released. It never
 * calls the superclass or sets a selection, so pressing a span does not highlight it.
 */
package com.raltazo.iweight.privacy;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class NoFocusColorLinkMovementMethod extends LinkMovementMethod {

    /**
     * Created lazily on the first getInstance call and reused by every later caller.
     */
    private static NoFocusColorLinkMovementMethod sInstance;

    public static NoFocusColorLinkMovementMethod getInstance() {
        if (sInstance == null)
            sInstance = new NoFocusColorLinkMovementMethod();
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // Only down and up are handled; other actions, such as move, return false.
        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            //textView控件相对父布局的位置
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            //解决滚动后取值不正确的问题
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            // Example: a tap at y=120 with top padding 20 and scrollY 0 gives y=100, which
            // getLineForVertical maps to the line containing that pixel row.
            int line = layout.getLineForVertical(y);
            int off = line = layout.getOffsetForHorizontal(line, x);
            // A zero-width range at off returns the spans covering that character; when several
            // match, the first in the array is used.
            ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
            if (spans.length != 0) {
                // A down over a span is consumed without clicking, so the link fires only once, on
                // release.
                if (action == MotionEvent.ACTION_UP) {
                    spans[0].onClick(widget);
                }
                return true;
            }
            return false;
        }
        return false;
    }
}
