/*
 * Shows four share styles and checks, per style, whether the user has enough data before opening
 * the matching share fragment. onCreateView sets a seven-day range ending today, resolves the
 * user, and loads records from that user's table into userInfoList. It takes the date of the
 * list's first entry as lastInfoDate. Style 2 goes straight to its share screen when that date
 * falls within the range, and otherwise first to SelectDateFragment. Style 3 first needs
 * read-storage permission, and createBundle passes the range and user name to each target.
 */
package com.raltazo.iweight.fragment;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfos;
import com.raltazo.iweight.utils.StringConstant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class SelectShareStyleFragment extends Fragment {


    /**
     * Date of userInfoList's first entry as a yyyyMMdd integer; stays 0 when no list was loaded.
     */
    private int lastInfoDate;
    /**
     * Argument key for the user to share; SelectDateFragment also reads it, and every bundle built
     * here carries it.
     */
    public static final String SHARE_USER_NAME = "SHARE_USER_NAME";
    private String shareUserName;
    /**
     * 生成分享图片的起始日期
     */
    private String beginDate;
    /**
     * 生成分享图片的结束日期
     */
    private String endDate;
    /**
     * 生成分享图片的第一个日期(6天前)
     */
    private int aWeekAgoDate;

    @BindView(R.id.actionbar_title)
    TextView titleTv;

    /**
     * Every style first checks userInfoList. Styles 2 and 3 also need at least two records, and
     * style 4 needs a positive body fat rate on the first record.
     */
    @OnClick({R.id.ll_actionbar_back, R.id.share_style1, R.id.share_style2, R.id.share_style3, R.id.share_style4})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_actionbar_back:
                getActivity().onBackPressed();
                break;
            case R.id.share_style1:
                if (userInfoList == null) {
                    Toast.makeText(getContext(), R.string.no_data_share, Toast.LENGTH_SHORT).show();
                } else {
                    replaceFragment(DefaultShareFragment.newInstance(createBundle()));
                }
                break;
            case R.id.share_style2:
                if (userInfoList == null) {
                    Toast.makeText(getContext(), R.string.no_data_share, Toast.LENGTH_SHORT).show();
                } else if (userInfoList.size() < 2) {
                    Toast.makeText(getContext(), R.string.no_data_create_pic, Toast.LENGTH_SHORT).show();
                } else if (lastInfoDate < aWeekAgoDate) {
                    replaceFragment(SelectDateFragment.newInstance(createBundle()));
                } else {
                    replaceFragment(ShareStyle2Fragment.newInstance(createBundle()));
                }
                break;
            case R.id.share_style3:
                if (userInfoList == null) {
                    Toast.makeText(getContext(), R.string.no_data_share, Toast.LENGTH_SHORT).show();
                }else if (userInfoList.size() < 2) {
                    Toast.makeText(getContext(), R.string.no_data_create_pic, Toast.LENGTH_SHORT).show();
                } else {
                    checkPermission();
                }
                break;
            case R.id.share_style4:
                if (userInfoList == null || userInfoList.get(0).getBfr() <= 0) {
                    Toast.makeText(getContext(), R.string.no_data_share, Toast.LENGTH_SHORT).show();
                } else {
                    replaceFragment(ShareStyle4Fragment.newInstance(createBundle()));
                }
                break;
        }
    }

    @BindView(R.id.share_style1)
    ImageView style1;
    @BindView(R.id.share_style2)
    ImageView style2;
    @BindView(R.id.share_style3)
    ImageView style3;
    @BindView(R.id.share_style4)
    ImageView style4;
    @BindView(R.id.ll_actionbar_back)
    View backBtn;
    private UserInfosSQLiteDAO usersSQLiteDAO;
    /**
     * Null when the DAO returns null; every style button treats null as no data.
     */
    private ArrayList<UserInfos> userInfoList;

    /**
     * Opens the image chooser directly when read-storage permission is held; otherwise it asks for
     * the permission with request code 1 and continues in onRequestPermissionsResult.
     */
    private void checkPermission() {
        // Without an attached context, nothing happens.
        if (getContext() != null) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1);
            } else {
                replaceFragment(new ChooseImgFragment());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled, and an empty result, as returned when the request is
        // interrupted, is ignored.
        if (requestCode == 1 && permissions.length>0){
            Log.e("TAG", "onRequestPermissionsResult: "+ shouldShowRequestPermissionRationale(permissions[0]));
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                // The replacement runs 200 ms later, posted on the activity's decor view, rather
                // than inside this callback.
                getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        replaceFragment(new ChooseImgFragment());
                    }
                }, 200L);

            }else {
                Toast.makeText(getContext(), getString(R.string.no_read_permission), Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Adds each transaction to the back stack so Back returns here. An IllegalStateException from
     * commit, which is thrown once the activity state is saved, is only printed, and the
     * navigation does not happen.
     */
    private void replaceFragment(Fragment fragment) {
        try {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.zh_share_fragment_contain, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_select_share_style, container, false);
        // Fields annotated with BindView stay null until this bind call.
        ButterKnife.bind(this, inflate);
        titleTv.setText(R.string.select_share_style);
        style1.setImageDrawable(getResources().getDrawable(R.drawable.share_center_data));
        style2.setImageDrawable(getResources().getDrawable(R.drawable.share_keep_fit));
        style3.setImageDrawable(getResources().getDrawable(R.drawable.share_pic));
        style4.setImageDrawable(getResources().getDrawable(R.drawable.share_report));

        usersSQLiteDAO = new UserInfosSQLiteDAO();
        Calendar instance = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // endDate is today and beginDate six days earlier, so the range covers seven days
        // including today.
        endDate = sdf.format(instance.getTime());
        instance.add(Calendar.DAY_OF_MONTH, -6);
        beginDate = sdf.format(instance.getTime());
        // yyyy-MM-dd without its dashes parses to a yyyyMMdd integer that can be compared with
        // lastInfoDate.
        aWeekAgoDate = Integer.valueOf(beginDate.replace("-", ""));
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(StringConstant.SPFILE_NAME, Context.MODE_PRIVATE);
        // A blank argument falls back to the current user saved in preferences.
        shareUserName = TextUtils.isEmpty(getArguments().getString(SelectShareStyleFragment.SHARE_USER_NAME)) ? sharedPreferences.getString(StringConstant.SP_CurrentUserName, "") : getArguments().getString(SHARE_USER_NAME);
        String loginAddress = sharedPreferences.getString(StringConstant.SP_Login_ADDRESS, "");
        UserInfos currentUser = usersSQLiteDAO.getCurrentUser(shareUserName, loginAddress);
        String tableName = currentUser.getDataChartName();
        userInfoList = usersSQLiteDAO.queryUserInfos(tableName, 2);
        if (userInfoList != null) {
            // Stored dates use yyyy-MM-dd, so stripping the dashes gives an integer in the same
            // form as aWeekAgoDate.
            lastInfoDate = Integer.valueOf(userInfoList.get(0).getDate().replace("-", ""));
        }
        return inflate;
    }
    /**
     * Stores userName under SHARE_USER_NAME; an empty or null name makes onCreateView use the
     * current user instead.
     */
    public static SelectShareStyleFragment newInstance(String userName) {
        Bundle bundle = new Bundle();
        bundle.putString(SelectShareStyleFragment.SHARE_USER_NAME, userName);
        SelectShareStyleFragment selectShareStyleFragment = new SelectShareStyleFragment();
        selectShareStyleFragment.setArguments(bundle);
        return selectShareStyleFragment;
    }

    /**
     * 创建 Bundle
     */
    private Bundle createBundle() {
        // beginDate and endDate are the keys SelectDateFragment reads; both dates are in
        // yyyy-MM-dd form.
        Bundle bundle = new Bundle();
        bundle.putString("beginDate", beginDate);
        bundle.putString("endDate", endDate);
        bundle.putString(SHARE_USER_NAME, shareUserName);
        return bundle;
    }
}
