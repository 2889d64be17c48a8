package com.lannevel.adx.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.lannevel.adx.sdk.AdTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 交给渠道 SDK 的已安装应用包名：ADX 配置禁止读取权限（isForbidPerm）时为空。
 */
public final class PackageListProvider {
    private static final PackageListProvider INSTANCE = new PackageListProvider();

    public static PackageListProvider getInstance() {
        return INSTANCE;
    }

    public List<String> getPackageNames(Context context) {
        List<String> names = new ArrayList<>();
        if (AdTool.getAdTool().getAdxManager().isForbidPerm()) {
            return names;
        }
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }
}
