/*
 * Keeps one shared BeautyBean and a map of installed video-effect package ids, both created in the
 * static initializer. create and setFilterFx write preset values for levels 0 to 5 into that same
 * bean and return it, and clearFilter blanks its effect package id, so every caller and loadBean
 * see one mutable object. installPackageVideoFx installs a fixed list of bundled video-effect
 * packages through the streaming context's asset package manager and maps each slot number to the
 * returned package id. installAssetsFx runs the same install for a caller-supplied list and
 * returns the successful ids instead of storing them.
 */
package com.pelbero.obsbot.biz.previewbeauty;

import android.text.TextUtils;
import android.util.Log;

import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsStreamingContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.entity.BeautyBean;
import com.pelbero.obsbot.utils.CheckNotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PreviewBeautyUtils {
    /**
     * The single instance that create, setFilterFx and clearFilter change in place and that
     * loadBean hands out, so a change made through one caller is visible to all others.
     */
    public static BeautyBean mBeautybean;
    /**
     * Keys are slot numbers: 0 maps to an empty string and a package at list position i maps to i
     * + 1. A package that fails to install leaves its key absent, so the keys can have gaps.
     */
    public static ConcurrentHashMap<Integer, String> videoFxHashMap;


    public static BeautyBean loadBean() {
        return mBeautybean;
    }

    static {
        // The initializer runs once at class load, while the field still holds its default null,
        // so this branch creates the bean.
        if (CheckNotNull.isNull(mBeautybean)) {
            mBeautybean = new BeautyBean();
        }

        videoFxHashMap = new ConcurrentHashMap<>();
    }

    /**
     * Sixteen level constants are declared, but create and setFilterFx only have cases for 0
     * through 5.
     */
    public static  final int LEVEL_0=0;
    public static  final int LEVEL_1=1;
    public static  final int LEVEL_2=2;
    public static  final int LEVEL_3=3;
    public static  final int LEVEL_4=4;
    public static  final int LEVEL_5=5;
    public static  final int LEVEL_6=6;
    public static  final int LEVEL_7=7;
    public static  final int LEVEL_8=8;
    public static  final int LEVEL_9=9;
    public static  final int LEVEL_10=10;
    public static  final int LEVEL_11=11;
    public static  final int LEVEL_12=12;
    public static  final int LEVEL_13=13;
    public static  final int LEVEL_14=14;
    public static  final int LEVEL_15=15;




    /**
     * Overwrites strength, whitening, reddening and the beauty level in the shared bean and
     * returns that same bean, not a copy. For example, level 4 sets strength and whitening to
     * 0.39, reddening to 0 and the level to 4. Any level outside 0 to 5 matches no case, so the
     * bean comes back unchanged.
     */
    public static BeautyBean create(int level) {
        switch (level) {
            case LEVEL_0:
                mBeautybean.setCurrrentStrength(0.0f);
                mBeautybean.setCurrrentWhitening(0.0f);
                mBeautybean.setCurrrentReddening(0.0f);
                mBeautybean.setLevelBeauty(0);
                break;
            case LEVEL_1:
                mBeautybean.setCurrrentStrength(0.1f);
                mBeautybean.setCurrrentWhitening(0.1f);
                mBeautybean.setCurrrentReddening(0.0f);
                mBeautybean.setLevelBeauty(1);
                break;
            case LEVEL_2:
                mBeautybean.setCurrrentStrength(0.2f);
                mBeautybean.setCurrrentWhitening(0.2f);
                mBeautybean.setCurrrentReddening(0.0f);
                mBeautybean.setLevelBeauty(2);
                break;
            case LEVEL_3:
                mBeautybean.setCurrrentStrength(0.3f);
                mBeautybean.setCurrrentWhitening(0.3f);
                mBeautybean.setCurrrentReddening(0.0f);
                mBeautybean.setLevelBeauty(3);
                break;
            case LEVEL_4:
                mBeautybean.setCurrrentStrength(0.39f);
                mBeautybean.setCurrrentWhitening(0.39f);
                mBeautybean.setCurrrentReddening(0.0f);
                mBeautybean.setLevelBeauty(4);
                break;

            case LEVEL_5:
                mBeautybean.setCurrrentStrength(0.46f);
                mBeautybean.setCurrrentWhitening(0.46f);
                mBeautybean.setCurrrentReddening(0.0f);
                mBeautybean.setLevelBeauty(5);
                break;
        }

        return mBeautybean;

    }


    /**
     * Every handled level stores the same drawable, so only the stored filter level tells them
     * apart. The effect package id is not touched here, and levels outside 0 to 5 leave the bean
     * unchanged.
     */
    public static BeautyBean setFilterFx(int level) {
        switch (level) {
            case LEVEL_0:
                mBeautybean.setDrawRes(R.drawable.filter_category_item);
                mBeautybean.setLevelFilter(0);
                break;
            case LEVEL_1:
                mBeautybean.setDrawRes(R.drawable.filter_category_item);
                mBeautybean.setLevelFilter(1);
                break;
            case LEVEL_2:
                mBeautybean.setDrawRes(R.drawable.filter_category_item);
                mBeautybean.setLevelFilter(2);
                break;
            case LEVEL_3:
                mBeautybean.setDrawRes(R.drawable.filter_category_item);
                mBeautybean.setLevelFilter(3);
                break;
            case LEVEL_4:
                mBeautybean.setDrawRes(R.drawable.filter_category_item);
                mBeautybean.setLevelFilter(4);
                break;

            case LEVEL_5:
                mBeautybean.setDrawRes(R.drawable.filter_category_item);
                mBeautybean.setLevelFilter(5);
                break;
        }

        return mBeautybean;
    }


    /*
     *FXSDK的视频帧特效
     */
    public static void installPackageVideoFx(NvsStreamingContext mStreamingContext) {
        // Clearing first rebuilds the map from scratch on each call, so ids from an earlier
        // install run do not remain.
        videoFxHashMap.clear();

        List<String> packageIds = new ArrayList<String>();
        packageIds.add("assets:/DB444A3D-647C-4C0A-BED3-7EBF97801F98.1.videofx");
        packageIds.add("assets:/F62386FF-DF8A-4348-BA22-09DD145A0F13.1.videofx");
        packageIds.add("assets:/D61B2771-819A-44EB-8C6B-D86803714429.5.videofx");
        packageIds.add("assets:/12FCD2E7-1F80-4DFC-A8FD-C820CF754855.1.videofx");
        packageIds.add("assets:/60C33D4B-2FBF-45B8-A276-2C9DE80EE790.2.videofx");
        packageIds.add("assets:/33F513E5-5CA2-4C23-A6D4-8466202EE698.5.videofx");
        packageIds.add("assets:/77A658D9-C6FD-4B8C-975E-6F08E4C34166.2.videofx");
        packageIds.add("assets:/A0B6B893-74E6-4D58-BE07-FB2C2370C42D.2.videofx");
        packageIds.add("assets:/7EC3B7BD-4027-459C-A24B-CF7118FE48AC.1.videofx");
        packageIds.add("assets:/6439CF7E-42D5-4239-8187-358323292FF4.2.videofx");
        packageIds.add("assets:/C6A3E31A-E714-4909-9438-91428F9F8B84.3.videofx");
        packageIds.add("assets:/0FBCC8A1-C16E-4FEB-BBDE-D04B91D98A40.1.videofx");
        packageIds.add("assets:/612FF072-AB16-4A74-820D-5DF87771F3D0.1.videofx");
        packageIds.add("assets:/44A4EF26-ADEF-44EB-ACCC-98615F0D2677.1.videofx");


        StringBuilder assetPackageId = new StringBuilder();
        // Slot 0 is mapped to an empty string. The first path in the list then lands at key 1 and
        // the fourteenth at key 14.
        videoFxHashMap.put(0, "");
        for (int i = 0; i < packageIds.size(); i++) {
            String packagePath = packageIds.get(i);
            // An empty path is skipped, and its slot stays absent from the map.
            if (TextUtils.isEmpty(packagePath)) {
                continue;
            }
            // The same assetPackageId builder is shared by every iteration and is never reset here.
            int result = mStreamingContext.getAssetPackageManager().installAssetPackage(
                    packagePath,
                    null,
                    NvsAssetPackageManager.ASSET_PACKAGE_TYPE_VIDEOFX,
                    true,
                    assetPackageId);
            // 0: installed, 2: already installed
            if (result == NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR
                    || result == NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED) {
                // The id is read from the builder right after the install call filled it. Fresh
                // installs and packages that were already installed are both stored, so calling
                // this method again still fills the map.
                videoFxHashMap.put(i + 1, assetPackageId.toString());
            } else {

                // A failed install is only logged at debug level. No exception is raised, and that
                // slot's key is left out.
                Log.d("hehe", "Failed to install package!" + assetPackageId.toString() + "--" + result);
            }
        }
    }

    /*
     *FXSDK assets特效
     */
    public static List<String>  installAssetsFx(List<String> packageIds, NvsStreamingContext stc) {
        // The returned list holds only the ids that installed or were already installed, in input
        // order. If any package fails, list positions no longer line up with packageIds, and an
        // empty input yields an empty list.
        StringBuilder assetPackageId = new StringBuilder();
        List<String> assetFxPackageIds = new ArrayList<>();

        for (int i = 0; i < packageIds.size(); i++) {
            String packageId = packageIds.get(i);
            int result = stc.getAssetPackageManager().installAssetPackage(
                    packageId,
                    null,
                    NvsAssetPackageManager.ASSET_PACKAGE_TYPE_VIDEOFX,
                    true,
                    assetPackageId);
            // 0: installed, 2: already installed
            if (result == NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR
                    || result == NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED) {
                assetFxPackageIds.add(assetPackageId.toString());
            } else {
                Log.d("hehe", "Failed to install package!" + assetPackageId.toString() + "--" + result);
            }
        }

        return assetFxPackageIds;

    }


    /**
     * Only the effect package id is reset to an empty string; the filter level and drawable stay
     * as they were.
     */
    public static void clearFilter() {
        if (!CheckNotNull.isNull(mBeautybean)) {
            mBeautybean.setFxPackgeId("");
        }
    }
}
