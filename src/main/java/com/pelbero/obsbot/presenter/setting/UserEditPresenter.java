/*
 * Runs the user-profile edit screen: it builds the rows for avatar, nickname, gender and birthday,
 * passes them to the activity, and handles the avatar, gender and birthday edits. takeCamera and
 * takeAlbum each start a picker activity for a result. cropPicture then crops imageUri, which only
 * takeCamera sets, into corpFile. handleImageOnKitkat and handleImageBeforeKitkat turn a picked
 * Uri into a file path. Each edit ends in updateUserInfforMation, which writes the local user,
 * saves it and posts a list refresh. initRecycleData must run first because it sets
 * userEditActivity, and the camera, album, crop and path methods use that field without a null
 * check.
 */
package com.pelbero.obsbot.presenter.setting;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.core.user.UserManager;
import com.pelbero.obsbot.entity.LocalUser;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.enumtype.UserEditItemType;
import com.pelbero.obsbot.entity.UserEditModel;
import com.pelbero.obsbot.ui.user.UserEditActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.widget.BirthdayDialog;
import com.pelbero.obsbot.widget.GenderSelectDialog;
import com.pelbero.obsbot.widget.PhotoSourceDialog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Also acts as the listener for the photo-source, gender and birthday dialogs, so their choices
 * arrive through takeCamera, takeAlbum, selectGender and selectBirthday.
 */
public class UserEditPresenter extends BaseMvpPresenter<BaseMvpView> implements PhotoSourceDialog.OnPhotoSourceListener, GenderSelectDialog.OnGenderSelectListener, BirthdayDialog.BirthdayListener {

    /**
     * Built once and kept; every later refresh passes this same list back to the activity.
     */
    private List<UserEditModel> userEditModels;
    /**
     * Null until initRecycleData reads it from the view.
     */
    private UserEditActivity userEditActivity;
    /**
     * Camera output file, named by capture time; deleteCacheFile removes it.
     */
    private File tempFile;
    /**
     * Crop output; it always has the name head.jpg, so each crop overwrites the one before.
     */
    private File corpFile;

    private final String MEDIA_DOCUMENTS_AUTHORITY = "com.android.providers.media.documents";
    private final String DOWNLOADS_DOCUMENTS_AUTHORITY = "com.android.providers.downloads.documents";


    /**
     * Source Uri for cropPicture, a file Uri or a provider content Uri depending on the platform
     * version.
     */
    private Uri imageUri = null;


    /**
     * On the first call it creates the four rows. Only the avatar row has a null name and
     * iconCategory true. Later calls skip creation and only show the existing list again.
     */
    public void initRecycleData() {
        userEditActivity = (UserEditActivity) getMvpView();
        if (CheckNotNull.isNull(userEditModels)) {
            userEditModels = new ArrayList<>();
            userEditModels.add(createUserEditModel(null, true, UserEditItemType.HEADICON));
            userEditModels.add(createUserEditModel(EESmartAppContext.getContext().getString(R.string.connect_user_nick_name), false, UserEditItemType.NICKNAME));
            userEditModels.add(createUserEditModel(EESmartAppContext.getContext().getString(R.string.connect_user_gender), false, UserEditItemType.GENDER));
            userEditModels.add(createUserEditModel(EESmartAppContext.getContext().getString(R.string.connect_user_birthday), false, UserEditItemType.BIRTHDAY));
        }
        if (!CheckNotNull.isNull(userEditActivity)) {
            userEditActivity.showUserList(userEditModels);
        }
    }

    /**
     * Logout runs on a worker thread. finish is posted to the shared handler so the activity is
     * closed on that handler's thread after logout returns.
     */
    public void quitLogin() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                UserManager.getInstance().logout();
                HandlerManager.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!CheckNotNull.isNull(userEditActivity)) {
                            userEditActivity.finish();
                        }
                    }
                });
            }
        });
    }

    private UserEditModel createUserEditModel(String itemName, boolean iconCategory, UserEditItemType userEditItemType) {
        UserEditModel userEditModel = new UserEditModel();
        userEditModel.setIconCategory(iconCategory);
        userEditModel.setItemName(itemName);
        userEditModel.setItemType(userEditItemType);
        return userEditModel;
    }

    @Override
    public void takeCamera() {
        int currentVersion = Build.VERSION.SDK_INT;
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without external storage no output Uri is attached, and tempFile and imageUri keep
        // whatever values they held before.
        if (SystemUtils.hasSdcard()) { //有内存卡
            // A pattern with seconds gives each capture a name like yyyy_MM_dd_HH_mm_ss.png, so
            // captures in different seconds do not clash.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
            Date date = new Date(System.currentTimeMillis());
            String timeStamp = formatter.format(date);
            tempFile = new File(userEditActivity.getExternalCacheDir().getAbsolutePath() + "/" + timeStamp + ".png");
            if (currentVersion < Build.VERSION_CODES.N) {
                imageUri = Uri.fromFile(tempFile);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            } else {
                imageUri = FileProvider.getUriForFile(EESmartAppContext.getContext(), "com.pelbero.obsbot.provider.RemoFileProvider", tempFile);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            }

        }
        intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The result of this capture comes back under request code 2.
        userEditActivity.startActivityForResult(intentFromCapture, 2);
    }

    @Override
    public void takeAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String[] mimeTypes = {"image/jpeg", "image/png"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        // The result of the album pick comes back under request code 4.
        userEditActivity.startActivityForResult(intent, 4);
    }

    /**
     * Does nothing unless both imageUri and the activity are set. It asks the crop activity for a
     * square 1:1 crop of 320 by 320 pixels, saved as JPEG to corpFile, with the result under
     * request code 3.
     */
    public void cropPicture() {
        if (!CheckNotNull.isNull(imageUri) && !CheckNotNull.isNull(userEditActivity)) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            //Uri类型的，不是string 字符串
            intent.setDataAndType(imageUri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);//裁剪框的比例
            intent.putExtra("aspectY", 1);//1:1
            intent.putExtra("outputX", 320);//高宽
            intent.putExtra("outputY", 320);
            // Also asks for the bitmap in the result extras, on top of the output file.
            intent.putExtra("return-data", true);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);//黑边
            // With no external storage, the app's internal cache directory holds the crop instead.
            if (SystemUtils.hasSdcard()) { //有内存卡
                corpFile = new File(userEditActivity.getExternalCacheDir().getAbsolutePath() + "/head.jpg");
            } else { //没有内存卡
                corpFile = new File(userEditActivity.getCacheDir().getAbsolutePath() + "/head.jpg");
            }
            // This uses the same version split as takeCamera for the output Uri.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(corpFile));
            } else {
                Uri tempUri = FileProvider.getUriForFile(EESmartAppContext.getContext(), "com.pelbero.obsbot.provider.RemoFileProvider", corpFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Every activity that can handle this crop intent is granted read and write on the
                // source image and the output file, since both belong to this app's provider.
                List<ResolveInfo> resolvedIntentActivityList = userEditActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // The intent flags reach only the activity that is finally started, so explicit
                // grants are made to every package that could resolve the crop intent.
                for (ResolveInfo resolvedIntentInfo : resolvedIntentActivityList) {
                    String packageName = resolvedIntentInfo.activityInfo.packageName;
                    userEditActivity.grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    userEditActivity.grantUriPermission(packageName, tempUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            }
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            userEditActivity.startActivityForResult(intent, 3);
        }

    }


    public Uri getImageUri() {
        return imageUri;
    }


    /**
     * 安卓4.4以下处理图片
     */
    public String handleImageBeforeKitkat(Uri uri) {
        if (CheckNotNull.isNull(uri)) {
            return null;
        }
        return getImagePath(uri, null);
    }

    /**
     * 安卓4.4以上处理图片
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public String handleImageOnKitkat(Uri uri) {
        String imagePath = null;
        if (CheckNotNull.isNull(uri)) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(userEditActivity, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if (MEDIA_DOCUMENTS_AUTHORITY.equals(uri.getAuthority())) {
                // A media docId such as "image:42" gives id "42" and selection "_id=42".
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if (DOWNLOADS_DOCUMENTS_AUTHORITY.equals(uri.getAuthority())) {
                // A "raw:" docId carries the file path; a numeric docId maps to public downloads;
                // any other docId is queried directly.
                if (docId.startsWith("raw:")) {
                    // For example "raw:/sdcard/Download/a.png" gives "/sdcard/Download/a.png".
                    imagePath = docId.substring(4);
                } else {
                    try {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                        imagePath = getImagePath(contentUri, null);
                    } catch (NumberFormatException e) {
                        imagePath = getImagePath(uri, null);
                    }
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            //如果是content类型的Uri，则使用普通方式处理
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            //如果是file类型的Uri，直接获取图片路径即可
            imagePath = uri.getPath();
        }
        return imagePath;
    }

    /**
     * Reads the DATA column of the first row. It returns null when the query gives no cursor, the
     * cursor is empty or the column is absent. The cursor is closed in the finally block on every
     * path that opens one.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = userEditActivity.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index >= 0) {
                        path = cursor.getString(index);
                    }
                }
            } finally {
                cursor.close();
            }
        }

        return path;

    }

    private void queryUserInfo() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void updateUserIcon(String iconPath) {
        if (CheckNotNull.isNull(iconPath)) return;
        if (!SystemUtils.isNetworkConnected(EESmartAppContext.getContext())) {
            ToastUtil.showToast(EESmartAppContext.getContext(), R.string.tip_network_error, 3000);
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                updateUserInfo("", "file://" + iconPath);
            }
        });


    }

    /**
     * Puts the same path into all three avatar slots. The avatarId entry is placed in the map, but
     * updateUserInfforMation reads only the avatar, gender and birthday keys.
     */
    private void updateUserInfo(String avatarId, String iconpath) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> userInfo = null;
                String avats[] = new String[3];
                for (int i = 0; i < 3; i++) {
                    avats[i] = iconpath;
                }
                userInfo = new HashMap<>();
                userInfo.put("avatar", avats);
                userInfo.put("avatarId", avatarId);
                updateUserInfforMation(userInfo);
            }
        });
    }

    public File getCorpFile() {
        return corpFile;
    }


    /**
     * Deletes both cached images if they exist. The fields keep their File references, and the
     * files are not recreated until the next capture or crop.
     */
    public void deleteCacheFile() {
        if (!CheckNotNull.isNull(tempFile) && tempFile.exists()) {
            tempFile.delete();
        }
        if (!CheckNotNull.isNull(corpFile) && corpFile.exists()) {
            corpFile.delete();
        }
    }


    /**
     * Checks the network first and shows a toast when offline. The local update then runs on a
     * worker thread.
     */
    @Override
    public void selectGender(final int gender) {
        if (!SystemUtils.isNetworkConnected(EESmartAppContext.getContext())) {
            ToastUtil.showToast(EESmartAppContext.getContext(), R.string.tip_network_error, 3000);
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> userInfo = new HashMap<>();
                userInfo.put("gender", gender);
                updateUserInfforMation(userInfo);

            }
        });
    }

    @Override
    public void selectBirthday(String year, String monthOfYear, String dayOfMonth) {
        if (TextUtils.isEmpty(year) || TextUtils.isEmpty(monthOfYear) || TextUtils.isEmpty(dayOfMonth)) {
            return;
        }
        try {
            HashMap<String, Object> userInfo = new HashMap<>();
            String birthdayStr;
            String formatPatternStr;
            if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                birthdayStr = year + "-" + monthOfYear + "-" + dayOfMonth;
                formatPatternStr = Constants.defaultFormatPattern;
            } else {
                //英语的输入格式
                birthdayStr = monthOfYear + "-" + dayOfMonth + "-" + year;
                formatPatternStr = Constants.defaultEnFormatPattern;
            }
            birthdayStr = birthdayStr.replace(EESmartAppContext.getContext().getString(R.string.year), "");
            birthdayStr = birthdayStr.replace(EESmartAppContext.getContext().getString(R.string.month), "");
            birthdayStr = birthdayStr.replace(EESmartAppContext.getContext().getString(R.string.day), "");
            // The pattern is built with the default locale, unlike the fixed US-locale output
            // format used when storing.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatPatternStr);
            userInfo.put("birthday", simpleDateFormat.parse(birthdayStr));
            updateUserInfforMation(userInfo);
        } catch (ParseException e) {
            e.printStackTrace();
            LogUtils.logError(e.toString());
        }
    }

    /**
     * The account service has no profile call: edits are kept in the local user.
     */
    private void updateUserInfforMation(HashMap<String, Object> userInfo) {
        LocalUser localUser = UserManager.getInstance().getLocalUser();
        if (userInfo.containsKey("avatar")) {
            localUser.setAvatar((String[]) userInfo.get("avatar"));
        }
        if (userInfo.containsKey("gender")) {
            localUser.setGender((Integer) userInfo.get("gender"));
        }
        if (userInfo.containsKey("birthday")) {
            localUser.setBirthday(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format((Date) userInfo.get("birthday")));
        }
        UserManager.getInstance().saveUser();
        HandlerManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!CheckNotNull.isNull(userEditActivity)) {
                    userEditActivity.showUserList(userEditModels);
                }
            }
        });
    }

}
