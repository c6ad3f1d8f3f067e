/*
 * Builds a share screen that renders a subclass's content below a header with the current user's
 * name, avatar and time, then captures it as one image to save or to post through ShareSDK's
 * OnekeyShare. onCreate resolves the user and the share helper, and onCreateView nests the
 * subclass layout and binds views. Every button click goes through shareOnClick. Sharing and
 * saving both call beforeShare, show the header, post the capture to the next loop turn, draw the
 * scroll content into a bitmap with getBitmap and write it with initShareBitmap. Saving first
 * passes the storage permission check, with mDownloadImg carrying the request across the
 * permission dialog.
 */
package com.raltazo.iweight.fragment.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfos;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.UtilsSundry;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class ShareBaseFragment extends Fragment {
    /**
     * Made visible right before each capture so it appears at the top of the saved or shared
     * image.
     */
    @BindView(R.id.share_head_view)
    protected View shareHeadView;
    @BindView(R.id.share_content)
    ScrollView shareContentView;
    @BindView(R.id.cancel_share)
    Button cancelShare;
    @BindView(R.id.share_wechat)
    ImageButton shareWeChat;
    @BindView(R.id.share_sina)
    ImageButton shareSina;
    @BindView(R.id.share_moments)
    ImageButton shareMoments;
    @BindView(R.id.share_facebook)
    ImageButton shareFacebook;
    @BindView(R.id.share_twitter)
    ImageButton shareTwitter;
    @BindView(R.id.share_qq)
    ImageButton shareQq;
    @BindView(R.id.share_download)
    ImageButton shareDownload;
    @BindView(R.id.user_icon)
    ImageView userIcon;
    @BindView(R.id.share_date)
    TextView shareDate;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.share_way_view)
    protected View shareWayView;
    /**
     * Host inside fragment_share_base that receives the subclass content; it is emptied before
     * each fill.
     */
    private ViewGroup containsView;
    protected Context mContext;
    private Unbinder unbinder;
    /**
     * Set by checkPermission and read in onRequestPermissionsResult, so a grant that arrives later
     * still knows whether to start the save.
     */
    private boolean mDownloadImg = false;
    /**
     * These three are only created when null in onCreate, so a subclass can assign its own before
     * calling super.onCreate.
     */
    protected OnekeyShare onekeyShare;
    protected UserInfos userInfos_current;
    protected UserInfosSQLiteDAO usersSQLiteDAO;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = getActivity().getSharedPreferences(StringConstant.SPFILE_NAME, Context.MODE_PRIVATE);
        String userName = "";
        // getArguments must return a Bundle here; an empty or missing SHARE_USER_NAME falls back
        // to the user name stored in the SPFILE_NAME preferences.
        if (TextUtils.isEmpty(getArguments().getString("SHARE_USER_NAME"))) {
            userName = sp.getString(StringConstant.SP_CurrentUserName, "");
        } else {
            userName = getArguments().getString("SHARE_USER_NAME");
        }
        // The name and the login address together select the user through getCurrentUser.
        String address = sp.getString(StringConstant.SP_Login_ADDRESS, "");
        if (usersSQLiteDAO == null) {
            usersSQLiteDAO = new UserInfosSQLiteDAO();
        }
        if (userInfos_current == null) {
            userInfos_current = usersSQLiteDAO.getCurrentUser(userName, address);
        }
        if (onekeyShare == null) {
            onekeyShare = new OnekeyShare();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_base, container, false);
        containsView = view.findViewById(R.id.contains_view);
        View inflate = null;
        // Clearing first keeps the host holding only this fragment's content when the view is
        // created again.
        containsView.removeAllViews();
        // setLayout may run up to three times here, so it must return the same value each time: an
        // Integer is inflated as a layout id into the host, and a View is added as it is.
        if (setLayout() instanceof Integer) {
            inflate = inflater.inflate((Integer) setLayout(), containsView, true);
        } else if (setLayout() instanceof View) {
            inflate = (View) setLayout();
            containsView.addView(inflate);
        }
        // Any other return leaves inflate null, so binding, onBindView and init are all skipped
        // and unbinder stays null.
        if (inflate != null) {
            // Binding must come before onBindView and init, since both read the bound fields.
            unbinder = ButterKnife.bind(this, view);
            mContext = getContext();
            onBindView();
            init();
        }

        return view;
    }

    private void init() {
        // userInfos_current must be non-null here; a user without a stored head bitmap gets the
        // launcher icon instead.
        userName.setText(userInfos_current.getName());
        if (userInfos_current.getHeadion() != null) {
            userIcon.setImageBitmap(userInfos_current.getHeadion());
        } else {
            userIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_launcher));
        }
        // Stamps the moment the view is built, in year/month/day and 24-hour time, and is not
        // refreshed at share time.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        Date date = new Date();
        String disDate = dateFormat.format(date);
        shareDate.setText(disDate);
    }

    @OnClick({R.id.cancel_share, R.id.share_wechat, R.id.share_sina, R.id.share_moments, R.id.share_facebook, R.id
            .share_twitter, R.id.share_qq, R.id.share_download})
    final void shareOnClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_share:
                // Cancel hands control to the activity's back handling.
                getActivity().onBackPressed();
                break;
            case R.id.share_wechat:
                startShare(ShareSDK.getPlatform(Wechat.NAME).getName());
                break;
            case R.id.share_sina:
                startShare(ShareSDK.getPlatform(SinaWeibo.NAME).getName());
                break;
            case R.id.share_moments:
                startShare(ShareSDK.getPlatform(WechatMoments.NAME).getName());
                break;
            case R.id.share_facebook:
                startShare(ShareSDK.getPlatform(Facebook.NAME).getName());
                break;
            case R.id.share_twitter:
                startShare(ShareSDK.getPlatform(Twitter.NAME).getName());
                break;
            case R.id.share_qq:
                startShare(ShareSDK.getPlatform(QZone.NAME).getName());
                break;
            case R.id.share_download:
                checkPermission(true);
                break;
            default:
                break;
        }
    }

    /**
     * On first use the system dialog answers later in onRequestPermissionsResult under request
     * code 0; when the permission is already held the save runs at once, and share false only
     * records the flag.
     */
    public void checkPermission(boolean share) {
        mDownloadImg = share;
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        } else {
            if (share) {
                downloadImg();
            }
        }
    }

    private void downloadImg() {
        beforeShare();
        shareHeadView.setVisibility(View.VISIBLE);

        // A no-argument Handler posts to the current thread's looper, here the main thread, so the
        // capture runs after the pending layout pass that shows the header.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                saveImg();
            }
        }, 0);//延迟加载，确保头部布局加载完毕
    }

    private void saveImg() {
        // The file goes inside the cache directory, for example
        // ".../cache/1700000000000share_cache.png". The timestamp makes each download a distinct file.
        String localPath = getContext().getExternalCacheDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + "share_cache.png";
        // Passes true as download, unlike share, which passes false for the same helper.
        if (initShareBitmap(localPath, shareHeadView, shareContentView, true)) {
            Toast.makeText(getContext(), getString(R.string.download_to_pictures), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), getString(R.string.download_fail), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 0, the one checkPermission uses, is handled; an empty result array, as from a
        // cancelled request, is ignored.
        if (requestCode != 0 || permissions.length <= 0) {
            return;
        }
        // A single permission is ever requested, so the first result decides.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (mDownloadImg) {
                downloadImg();
            }
        } else {
            Toast.makeText(getContext(), getString(R.string.no_write_permission), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Declared final so the posted runnable can read it.
     */
    private void startShare(final String platform) {
        beforeShare();
        shareHeadView.setVisibility(View.VISIBLE);
        //延迟加载，确保头部布局加载完毕
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                share(platform);
            }
        }, 0);
    }

    //分享或下载前调用，子类可重写
    protected void beforeShare() {

    }

    private void share(String currentPlatform) {
        boolean isAvailable = false;

        if (currentPlatform.equals(Twitter.NAME)) {
            //Twitter 不检查客户端是否安装
            isAvailable = true;
        } else {
            // For the other platforms isClientValid reports whether the platform's client app can
            // be used; if not, the else branch below shows a message.
            isAvailable = ShareSDK.getPlatform(currentPlatform).isClientValid();
        }

        if (isAvailable) {
            // Shares reuse one fixed file name, overwritten on each share, while downloads get a
            // timestamped name.
            String localPath = getContext().getExternalCacheDir().getAbsolutePath() + File.separator + "share_cache.png";
            boolean result = initShareBitmap(localPath, shareHeadView, shareContentView, false);

            if (!result) {
                Toast.makeText(getContext(), R.string.share_fail, Toast.LENGTH_SHORT).show();
            } else {
                File file = new File(getContext().getExternalCacheDir(), "share_cache.png");

                // Confirms the file was actually written before handing its path to the share
                // dialog.
                if (!file.exists()) {
                    return;
                }

                onekeyShare.setPlatform(currentPlatform);
                onekeyShare.disableSSOWhenAuthorize();

                onekeyShare.setTitle(getString(R.string.app_name));

                // QZone gets only the image, with title, title link and text cleared; every other
                // platform gets a single-space text next to the app-name title.
                if (currentPlatform.equals(QZone.NAME)) {
                    onekeyShare.setTitleUrl(null);
                    onekeyShare.setTitle(null);
                    onekeyShare.setText(null);
                } else {
                    onekeyShare.setText(" ");
                }
                onekeyShare.setImagePath(file.getAbsolutePath());
                onekeyShare.show(getContext());

                // Leaves the share screen right after the dialog is shown.
                getActivity().onBackPressed();
            }
        } else {
            // Platforms with no branch here, such as QZone, return without any message.
            if (currentPlatform.equals(Wechat.NAME) || currentPlatform.equals(WechatMoments.NAME)) {
                Toast.makeText(getContext(), R.string.wechat_client_inavailable, Toast.LENGTH_SHORT).show();
            } else if (currentPlatform.equals(SinaWeibo.NAME)) {
                Toast.makeText(getContext(), R.string.please_install_weibo, Toast.LENGTH_SHORT).show();
            } else if (currentPlatform.equals(QQ.NAME)) {
                Toast.makeText(getContext(), R.string.qq_client_inavailable, Toast.LENGTH_SHORT).show();
            } else if (currentPlatform.equals(Facebook.NAME)) {
                Toast.makeText(getContext(), R.string.please_install_facebook, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns false when any step throws, for example createBitmap rejecting a zero width or
     * height, and true otherwise; the bitmap is recycled in finally either way, so only the
     * written file outlives this call.
     */
    public boolean initShareBitmap(String path, View head_logo_view, ScrollView scrollView, boolean download) {
        Bitmap bitmap = null;
        try {
            bitmap = getBitmap(scrollView);
            File shareFile = new File(path);
            // Removing an older file at the same path lets the fixed share path be written afresh.
            if (shareFile.exists()) {
                shareFile.delete();
            }
            UtilsSundry.saveImageToGallery(getContext(), bitmap, shareFile.getAbsolutePath(), download);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        return true;
    }

    private Bitmap getBitmap(ScrollView scrollView) {
        int h = 0;
        // Summing the children's heights sizes the bitmap for the whole scrollable content rather
        // than only the visible window.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundResource(R.drawable.background_share_theme);//防止透明背景的图片在分享时与背景颜色不一致
        }
        // RGB_565 stores 2 bytes per pixel without alpha, so a 1080 by 3000 capture takes 1080 *
        // 3000 * 2 = 6,480,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * Returns either an Integer layout resource id or a ready View for the content area; any other
     * value leaves the screen without content and skips binding.
     */
    protected abstract Object setLayout();

    /**
     * Called once per view creation, after binding and before the header is filled, for
     * subclass-specific view setup.
     */
    protected abstract void onBindView();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null when binding was skipped in onCreateView.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
