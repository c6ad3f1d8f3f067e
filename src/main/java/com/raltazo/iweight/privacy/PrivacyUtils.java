/*
 * Builds the agreement prompt text and makes its two document names clickable. getPrivacyString
 * joins four parts with newlines: the lead-in text, the service agreement, "and", and the privacy
 * policy. getPrivacySpan expects exactly that layout. It turns each newline into a space, which
 * keeps every offset the same, and it colors and links the second and fourth parts.
 */
package com.raltazo.iweight.privacy;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.MyApplication;

public class PrivacyUtils {
    public static final String PRIVACY_SPLIT = "\n";

    /**
     * 获取带颜色的服务协议字符串
     * @param privacy　服务协议字符串
     * @param selectColor　颜色资源id
     */
    public static SpannableString getPrivacySpan(String privacy, int selectColor) {
        // The color resource is resolved through the application context, so no activity context
        // is needed.
        int color = MyApplication.getInstance().getApplicationContext().getResources().getColor(selectColor);
        SpannableString spanString = new SpannableString(privacy.replace(PRIVACY_SPLIT," "));
        String[] split = privacy.split(PRIVACY_SPLIT);
        // Example: for "Agree\nTerms\nand\nPolicy" the first newline is at 5, so the agreement
        // span is 6..11 ("Terms"); the last newline is at 15, so the privacy span is 16..22
        // ("Policy"). Fewer than four parts makes split[1] or split[3] throw
        // ArrayIndexOutOfBoundsException.
        int agreementStart = privacy.indexOf(PRIVACY_SPLIT) + 1;
        int agreementEnd = agreementStart + split[1].length();
        int PrivacyStart = privacy.lastIndexOf(PRIVACY_SPLIT) + 1;
        int PrivacyEnd = PrivacyStart + split[3].length();

        // Each region gets its own click span and color span; the listener's type decides which
        // page opens.
        UrlClickListener listener = new UrlClickListener(UrlClickListener.UrlType.TYPE_AGREEMENT);
        UrlClickSpan clickSpan = new UrlClickSpan(listener);
        spanString.setSpan(clickSpan, agreementStart, agreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spanString.setSpan(colorSpan, agreementStart, agreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        listener = new UrlClickListener(UrlClickListener.UrlType.TYPE_PRIVACY);
        clickSpan = new UrlClickSpan(listener);
        spanString.setSpan(clickSpan, PrivacyStart, PrivacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorSpan = new ForegroundColorSpan(color);
        spanString.setSpan(colorSpan, PrivacyStart, PrivacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }

    /**
     * 获取普通的服务协议字符串
     * @param context
     * @param privacy　同意协议的字符串
     */
    public static String getPrivacyString(Context context, String privacy) {
        // The newline separators are what getPrivacySpan splits on and later turns into spaces.
        StringBuilder builder = new StringBuilder();
        builder.append(privacy);
        builder.append("\n");
        builder.append(context.getString(R.string.software_service));
        builder.append("\n");
        builder.append(context.getString(R.string.and));
        builder.append("\n");
        builder.append(context.getString(R.string.privacy));
        return builder.toString();
    }
}
