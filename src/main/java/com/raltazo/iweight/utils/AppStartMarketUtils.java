package com.raltazo.iweight.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AppStartMarketUtils {

    /**
     * 启动到应用商店app详情界面
     * @return 启动成功与否的bool值
     */
    public static boolean launchAppDetail(Context context) {
        boolean isSuccess = true;

        // List order is priority: the first entry that is installed is the one launched.
        List<String> marketList = new ArrayList<>();
        marketList.add("com.tencent.android.qqdownloader");//腾讯应用宝
        marketList.add("com.huawei.appmarket");//华为
        marketList.add("com.xiaomi.market");//小米
        marketList.add("com.wandoujia.phoenix2");//豌豆荚
        marketList.add("com.qihoo.appstore");//360手机助手
        marketList.add("com.android.vending");//Google play应用市场

        List<String> tempList = new ArrayList<>();

        // With a null context, returns false without querying the package manager.
        if (context == null || marketList.size() == 0) {
            return false;
        }
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(
                0);
        int installedPackagesNum = packages.size();
        int marketNum = marketList.size();
        // The outer loop runs over stores, so tempList keeps store priority order; the inner break
        // stops scanning packages once that store is matched.
        for (int j = 0; j < marketNum; j++) {
            for (int i = 0; i < installedPackagesNum; i++) {
                String packageStr = marketList.get(j);
                String pkgName = "";
                try {
                    // If applicationInfo is null, the exception leaves pkgName empty, so that
                    // package is simply skipped.
                    pkgName = packages.get(i).applicationInfo.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(pkgName) && pkgName.equals(packageStr)) {
                    tempList.add(pkgName);
                    break;
                }
            }
        }

        if (!tempList.isEmpty()) {
            // For example, if the second and sixth stores are both installed, tempList holds them
            // in that order and only the second is opened.
            launchApp(context, context.getPackageName(), tempList.get(0));
        } else {
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * 启动到app详情界面
     *
     * @param appPkg    App的包名
     * @param marketPkg 应用商店包名 ,如果为""则不指定应用商店,否则调转到目标市场的应用详情界面
     */
    private static void launchApp(Context context, String appPkg, String marketPkg) {
        try {
            // An empty package name returns without launching anything.
            if (TextUtils.isEmpty(appPkg)) return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // An empty marketPkg leaves the intent unpinned, so the system may pick any app that
            // handles market links.
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }

            // This flag is needed because the context passed in may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
