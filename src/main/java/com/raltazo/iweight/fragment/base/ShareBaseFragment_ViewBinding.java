/*
 * Connects a ShareBaseFragment to its views: the constructor looks up each required view by id in
 * the given root, stores it in the fragment's field, and routes clicks on the eight action buttons
 * to shareOnClick. ButterKnife.bind in the fragment builds this object, and the fragment keeps it
 * as its Unbinder until onDestroyView. unbind reverses all of that once, nulling the fragment's
 * fields and removing the listeners, and a second call throws. The fields it writes are not
 * private in the fragment, which is what lets this class in the same package assign them directly.
 */
package com.raltazo.iweight.fragment.base;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

public class ShareBaseFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which uses the null value to detect a repeated call.
     */
    private ShareBaseFragment target;

    /**
     * Each clickable view is kept here apart from the fragment field, because unbind nulls the
     * fragment fields before it detaches the listeners.
     */
    private View cancelShareView;
    private View shareWeChatView;
    private View shareSinaView;
    private View shareMomentsView;
    private View shareFacebookView;
    private View shareTwitterView;
    private View shareQqView;
    private View shareDownloadView;

    @UiThread
    public ShareBaseFragment_ViewBinding(final ShareBaseFragment target, View source) {
        this.target = target;

        View view;
        // The required lookups throw IllegalStateException when the id is absent from the root,
        // naming the field in the message; the typed form also fails when the view has a different
        // class.
        target.shareContentView = Utils.findRequiredViewAsType(source, R.id.share_content, "field 'shareContentView'", ScrollView.class);
        target.shareHeadView = Utils.findRequiredView(source, R.id.share_head_view, "field 'shareHeadView'");
        // Each button is looked up as a plain View first, so the one reference serves both the
        // typed field and the listener.
        view = Utils.findRequiredView(source, R.id.cancel_share, "field 'cancelShare' and method 'shareOnClick'");
        target.cancelShare = Utils.castView(view, R.id.cancel_share, "field 'cancelShare'", Button.class);
        cancelShareView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
        // handled, so a quick double tap does not start two shares or saves.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_wechat, "field 'shareWeChat' and method 'shareOnClick'");
        target.shareWeChat = Utils.castView(view, R.id.share_wechat, "field 'shareWeChat'", ImageButton.class);
        shareWeChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_sina, "field 'shareSina' and method 'shareOnClick'");
        target.shareSina = Utils.castView(view, R.id.share_sina, "field 'shareSina'", ImageButton.class);
        shareSinaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_moments, "field 'shareMoments' and method 'shareOnClick'");
        target.shareMoments = Utils.castView(view, R.id.share_moments, "field 'shareMoments'", ImageButton.class);
        shareMomentsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_facebook, "field 'shareFacebook' and method 'shareOnClick'");
        target.shareFacebook = Utils.castView(view, R.id.share_facebook, "field 'shareFacebook'", ImageButton.class);
        shareFacebookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_twitter, "field 'shareTwitter' and method 'shareOnClick'");
        target.shareTwitter = Utils.castView(view, R.id.share_twitter, "field 'shareTwitter'", ImageButton.class);
        shareTwitterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_qq, "field 'shareQq' and method 'shareOnClick'");
        target.shareQq = Utils.castView(view, R.id.share_qq, "field 'shareQq'", ImageButton.class);
        shareQqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_download, "field 'shareDownload' and method 'shareOnClick'");
        target.shareDownload = Utils.castView(view, R.id.share_download, "field 'shareDownload'", ImageButton.class);
        shareDownloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareOnClick(p0);
            }
        });
        // The remaining views have no click handling and are only stored.
        target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
        target.shareDate = Utils.findRequiredViewAsType(source, R.id.share_date, "field 'shareDate'", TextView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.shareWayView = Utils.findRequiredView(source, R.id.share_way_view, "field 'shareWayView'");
    }

    @Override
    public void unbind() {
        ShareBaseFragment target = this.target;
        // Throws on a second call, since the first one left target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first marks the bindings cleared before the fields are released.
        this.target = null;

        target.shareContentView = null;
        target.shareHeadView = null;
        target.cancelShare = null;
        target.shareWeChat = null;
        target.shareSina = null;
        target.shareMoments = null;
        target.shareFacebook = null;
        target.shareTwitter = null;
        target.shareQq = null;
        target.shareDownload = null;
        target.userIcon = null;
        target.shareDate = null;
        target.userName = null;
        target.shareWayView = null;

        // Removing the listeners stops the buttons from reaching the fragment after its view is
        // destroyed, and dropping the references releases the views.
        cancelShareView.setOnClickListener(null);
        cancelShareView = null;
        shareWeChatView.setOnClickListener(null);
        shareWeChatView = null;
        shareSinaView.setOnClickListener(null);
        shareSinaView = null;
        shareMomentsView.setOnClickListener(null);
        shareMomentsView = null;
        shareFacebookView.setOnClickListener(null);
        shareFacebookView = null;
        shareTwitterView.setOnClickListener(null);
        shareTwitterView = null;
        shareQqView.setOnClickListener(null);
        shareQqView = null;
        shareDownloadView.setOnClickListener(null);
        shareDownloadView = null;
    }
}
