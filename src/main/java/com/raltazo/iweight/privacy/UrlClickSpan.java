/*
 * Clickable text span that passes clicks to a UrlClickListener and draws without the default
 * underline.
 */
package com.raltazo.iweight.privacy;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class UrlClickSpan extends ClickableSpan {
    private UrlClickListener listener;


    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Runs after super, so the link color stays and only the underline is removed.
        ds.setUnderlineText(false);
    }

    public UrlClickSpan(UrlClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }
}
