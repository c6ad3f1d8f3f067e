/*
 * Base screen for entering or editing a user profile: it fills the name, birthday, height and
 * target rows, tracks the sex choice, and gets a cropped round photo from the camera or gallery.
 * Row taps and dialog callbacks write into the shared userInfo and then redraw the matching
 * MyItems row. The photo flow runs camera or picker, then the crop activity, then decoding and
 * rounding, with userPhotoUri as the shared output target. Subclasses must assign userInfo before
 * any row, sex or photo event, and they supply the abstract hooks that run before dialogs open, on
 * name edits, on confirm and when a photo is ready.
 */
package com.raltazo.iweight.ui.base;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.MyItems;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.customview.CircleImageView;
import com.raltazo.iweight.ui.dialog.SetBirthDialog;
import com.raltazo.iweight.ui.dialog.SetHeightDialog;
import com.raltazo.iweight.ui.dialog.SetPhotoDialog;
import com.raltazo.iweight.ui.dialog.SetTargetDialog;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.FileProvider7;
import com.raltazo.iweight.utils.HandleData;
import com.raltazo.iweight.utils.ImageResizer;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.UtilsSundry;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class EditUserBaseActivity extends BaseActivity implements SetPhotoDialog.OnSetPhotoListener, SetBirthDialog.OnBirthChangeListener,SetTargetDialog.OnTargetChangedListener ,SetHeightDialog.OnHeightChangedListener{
    public static final int DEFAULT_SEX = 1;
    public static final String DEFAULT_BIRTHDAY = "1990-06-15";
    public static final int DEFAULT_HEIGHT = 170;

    /**
     * Loaded once in initData, so every height dialog and height row on this screen uses this unit
     * for as long as the activity lives.
     */
    protected int heightUnit;

    @BindView(R.id.edit_user_item_name)
    protected ConstraintLayout editUserItemName;
    @BindView(R.id.edit_user_item_birthday)
    protected ConstraintLayout editUserItemBirthday;
    @BindView(R.id.edit_user_item_height)
    protected ConstraintLayout editUserItemHeight;
    @BindView(R.id.edit_user_item_target)
    protected ConstraintLayout editUserItemTarget;
    @BindView(R.id.edit_user_item_athlete_mode)
    protected ConstraintLayout editUserItemAthleteMode;
    @BindView(R.id.rg_act_edit_user_base_sex)
    protected RadioGroup rgActEditUserBaseSex;
    @BindView(R.id.civ_act_edit_user_base_photo)
    protected CircleImageView civActEditUserBasePhoto;
    @BindView(R.id.btn_edit_user_query)
    protected Button btnEditUserQuery;

    /**
     * Display models for the four rows; the dialog callbacks update their value strings and then
     * call the matching set*Item method to redraw.
     */
    protected MyItems nameItem;
    protected MyItems birthItem;
    protected MyItems heightItem;
    protected MyItems targetItem;

    protected UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initItems must run before setValues because setValues reads the item models. The sex
        // listener is attached last, so setting up the rows cannot trigger onSexChanged.
        super.onCreate(savedInstanceState);
        initData();
        initItems();
        setValues();
        rgActEditUserBaseSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rgSex, int checkedId) {
                onSexChanged(checkedId);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers the return from system settings: once the photo permissions are granted, the
        // explanatory permission dialog is closed.
        if (EasyPermissions.hasPermissions(EditUserBaseActivity.this, SET_PHOTO_PERMISSIONS)) {
            hidePermissionDialog();
        }
    }

    private void initData() {
        heightUnit = DataUtils.initHeightUnit(this);
        // Concatenating with an empty string turns the external cache directory into a path
        // string, and the file name includes the current time in milliseconds so each screen gets
        // its own file.
        String path = getExternalCacheDir() + "";
        String name = "photo_"+System.currentTimeMillis()+".png";
        try {
            userPhotoFile = new File(path + "/" +name);
            // On Android 11 and later the target is a MediaStore row whose content URI is written
            // by the camera and crop. Earlier versions wrap the cache file in a provider URI from
            // FileProvider7.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//android 11
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, userPhotoFile.getAbsolutePath());
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, userPhotoFile.getName());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                userPhotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                userPhotoUri = FileProvider7.getUriForFile(this,userPhotoFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback builds a provider URI for the same file with a fixed authority. It runs
            // only if no URI was obtained before the exception.
            if (userPhotoUri == null) {
                userPhotoUri = FileProvider.getUriForFile(this, "com.raltazo.vitalbodyplus.fileProvider", userPhotoFile);
            }
        }
    }
    
    /**
     * The male button stores 1 and the female button stores 2. Any other id leaves the stored sex
     * unchanged.
     */
    protected void onSexChanged(int checkedId) {
        switch (checkedId) {
            case R.id.rb_act_edit_user_base_male:
                userInfo.setSex(1);
                break;
            case R.id.rb_act_edit_user_base_female:
                userInfo.setSex(2);
                break;
            default:
                break;
        }
    }

    /**
     * Used only for new users (isEdit false). Sex 1 gets DEFAULT_HEIGHT 170, and any other value
     * gets 160; the row is then reformatted in heightUnit.
     */
    protected void changeHeight(boolean isEdit) {
        if (!isEdit) {
            if (userInfo.getSex() == 1) {
                userInfo.setHeight(DEFAULT_HEIGHT);
            } else {
                userInfo.setHeight(DEFAULT_HEIGHT - 10);
            }
            heightItem.value = DataUtils.getHeightStr(userInfo.getHeight(), heightUnit, this);
            setHeightItem();
        }
    }

    @OnClick({R.id.edit_user_item_birthday, R.id.edit_user_item_height, R.id.edit_user_item_target, R.id.civ_act_edit_user_base_photo, R.id.btn_edit_user_query})
    void onClick(View view) {
        // Each row tap first calls the subclass hook and then opens the dialog seeded from
        // userInfo, so the hook can prepare userInfo before the dialog reads it.
        switch (view.getId()) {
            case R.id.edit_user_item_birthday:
                onEditSetBirth(view);
                showBirthDialog(userInfo.getBirthday());
                break;
            case R.id.edit_user_item_height:
                onEditSetHeight(view);
                showHeightDialog(heightUnit, userInfo.getHeight());
                break;
            case R.id.edit_user_item_target:
                onEditSetTarget(view);
                // The target is passed multiplied by ten, e.g. 45 becomes 450.0. getTargetValue
                // applies the same scaling before it calls DataUtils.getWeightStr.
                showTargetDialog((byte) userInfo.getWeiUnit(), userInfo.getTarget() * 10.0F);
                break;
            case R.id.civ_act_edit_user_base_photo:
                // Without a target file, the camera and crop results have nowhere to be written,
                // so a toast is shown and no dialog opens.
                if (userPhotoFile == null) {
                    Toast.makeText(EditUserBaseActivity.this, R.string.sdcard_disabled, Toast.LENGTH_SHORT).show();
                    return;
                }
                setUserPhoto();
                break;
            case R.id.btn_edit_user_query:
                onEditUserQuery();
                break;
            default:
                break;
        }
    }

    protected void setValues() {
        setNameItem();
        setBirthItem();
        setHeightItem();
        setTargetItem();
    }

    /**
     * These strings are placeholders shown until a subclass overwrites the values; the height and
     * target defaults are display text only and are not written to userInfo.
     */
    private void initItems() {
        nameItem = new MyItems();
        nameItem.title = getString(R.string.edit_user_name);
        birthItem = new MyItems();
        birthItem.title = getString(R.string.edit_user_birth);
        birthItem.value = DEFAULT_BIRTHDAY;
        heightItem = new MyItems();
        heightItem.title = getString(R.string.edit_user_height);
        heightItem.value = 165 + "cm";
        targetItem = new MyItems();
        targetItem.title = getString(R.string.edit_user_target);
        targetItem.value = 45 + ".0kg";
    }

    /**
     * Subclass hooks: the three onEditSet methods run before their dialogs open, onNameChanged
     * gets the trimmed name text, onEditUserQuery handles the confirm button, and onGetImgBitmap
     * receives the rounded photo.
     */
    protected abstract void onEditSetTarget(View view);

    protected abstract void onEditSetHeight(View view);

    protected abstract void onEditSetBirth(View view);

    protected abstract void onNameChanged(String name);

    protected abstract void onEditUserQuery();

    protected abstract void onGetImgBitmap(Bitmap roundCornerBitmap);

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_edit_user_base_header, container, false);
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_edit_user_base_content, container, false);
    }

    private void setItem(View editUserItemView, MyItems model) {
        ImageView ivLeft = (ImageView) editUserItemView.findViewById(R.id.iv_my_left);
        TextView tvTitle = (TextView) editUserItemView.findViewById(R.id.tv_my_title);
        TextView tvValue = (TextView) editUserItemView.findViewById(R.id.tv_my_value);
        ImageView ivRight = (ImageView) editUserItemView.findViewById(R.id.iv_my_right);

        // Rows never show the right arrow. A missing icon hides the left image, and a null or
        // empty value shows as an empty text.
        ivRight.setVisibility(View.GONE);
        if (model.icon == null) {
            ivLeft.setVisibility(View.GONE);
        } else {
            ivLeft.setImageDrawable(model.icon);
        }
        tvTitle.setText(model.title);
        tvValue.setText(TextUtils.isEmpty(model.value) ? "" : model.value);
    }

    protected void setBirthItem() {
        setItem(editUserItemBirthday, birthItem);
    }

    protected void setHeightItem() {
        setItem(editUserItemHeight, heightItem);
    }

    protected void setTargetItem() {
        setItem(editUserItemTarget, targetItem);
    }

    protected void setNameItem() {
        setNameItem(editUserItemName, nameItem);
    }

    private void setNameItem(View editUserItemName, MyItems nameItem) {
        TextView tvTitle = (TextView) editUserItemName.findViewById(R.id.tv_user_name);
        EditText etValue = (EditText) editUserItemName.findViewById(R.id.et_user_name);
        // The watcher is added before setText below, so showing an existing name also sends it
        // through onNameChanged.
        etValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                onNameChanged(editable.toString().trim());
            }
        });
        tvTitle.setText(nameItem.title);
        // An empty name leaves the field editable with a hint. An existing name is shown without
        // its background and locked, so a stored name cannot be changed here.
        if (TextUtils.isEmpty(nameItem.value)) {
            etValue.setHint(R.string.edit_user_name);
            etValue.setEnabled(true);
        } else {
            etValue.setText(nameItem.value);
            etValue.setBackground(null);
            etValue.setEnabled(false);
        }
    }

    protected void setPhoto(Bitmap photo) {
        // A null bitmap is ignored, so the current image stays in place.
        if (photo!=null){
            civActEditUserBasePhoto.setImageBitmap(photo);
        }
    }

    protected void setPhoto(int photoResId) {
        civActEditUserBasePhoto.setImageResource(photoResId);
    }

    /**
     * Sex 0 and 2 both select female, and other values change nothing. When check changes the
     * selection it fires the listener from onCreate, so setSex(0) ends with userInfo holding 2.
     */
    protected void setSex(int sex) {
        switch (sex) {
            case 1:
                rgActEditUserBaseSex.check(R.id.rb_act_edit_user_base_male);
                break;
            case 0:
            case 2:
                rgActEditUserBaseSex.check(R.id.rb_act_edit_user_base_female);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_START_CAMERA:
                    // The camera wrote its picture to userPhotoUri, so the crop works on that same
                    // URI.
                    openZoomAct(this, userPhotoUri);
                    break;
                case REQUEST_PIC:
                    if (data != null && data.getData() != null) {
                        openZoomAct(this, data.getData());
                    }
                    break;

                case REQUEST_PIC_EDIT:
                    try {
                        // The crop writes its output to userPhotoUri or to the same cache file, so
                        // the result is read back from there instead of from the intent. If
                        // decoding yields null, the default drawable is used.
                        Bitmap bitmap = ImageResizer.decodeSampledBitmapForInputStream(getContentResolver().openInputStream(userPhotoUri));
                        if (bitmap == null) {
                            bitmap = getDrawableByInfo();
                        }
                        if (bitmap != null) {
                            onGetImgBitmap(HandleData.toRoundBitmap(bitmap));
                            UtilsSundry.deleteimg();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 打开裁剪界面
     */
    private void openZoomAct(Activity activity, Uri imageUri) {
        // Asks for a square 300x300 JPEG crop with return-data false, so the image is written to
        // the EXTRA_OUTPUT target rather than returned in the result intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // On Android 11 and later the output goes to the MediaStore URI. A gallery content URI is
        // resolved through its _ID column and rebuilt under EXTERNAL_CONTENT_URI, e.g. id 42
        // becomes the images media URI ending in /42.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, userPhotoUri);
            String scheme = imageUri.getScheme();
            String cropImagePath = imageUri.getPath();
            if (cropImagePath != null && cropImagePath.endsWith(".jpg")) {
                //照片
            } else if (scheme != null && scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                //图库
                Cursor cursor = getContentResolver().query(imageUri, null, null, null, null);
                if (cursor == null) {
                    // With no cursor the method returns before any crop starts, so no
                    // REQUEST_PIC_EDIT result arrives.
                    return;
                }
                if (cursor.moveToFirst()) {
                    String imgNo = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    Uri imgUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imgNo);
                    imageUri = imgUri;
                }
                cursor.close();
            }
        } else {
            // Before Android 11 the crop writes straight to the cache file through a file URI.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(userPhotoFile));
        }
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        activity.startActivityForResult(intent, REQUEST_PIC_EDIT);
    }

    /**
     * 从相册获取照片
     */
    private final static int REQUEST_PIC = 2;
    /**
     * 启动系统相机所使用的请求码
     */
    private final static int REQUEST_START_CAMERA = 3;
    /**
     * The three request codes must stay distinct because onActivityResult uses them alone to tell
     * camera, gallery and crop results apart.
     */
    private final static int REQUEST_PIC_EDIT = 4;

    private void startPicture() {
        // 调用相册
        Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(picture, REQUEST_PIC);
    }

    private void startCamera() {

        // create Intent to take a picture and return control to the calling
        // application
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The full-size picture is written to userPhotoUri, and the REQUEST_START_CAMERA result
        // then opens the crop on it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, userPhotoUri);
        startActivityForResult(intent, REQUEST_START_CAMERA);
    }

    private Bitmap getDrawableByInfo() {
        Bitmap bitmap;

        Resources res = getResources();
        // Fallback image decoded from the app resources when the cropped file cannot be read.
        bitmap = BitmapFactory.decodeResource(res, R.mipmap.iv_default_man);

        return bitmap;
    }

    private SetPhotoDialog setPhotoDialog;
    private SetBirthDialog setBirthDialog;
    private SetTargetDialog setTargetDialog;
    private SetHeightDialog setHeightDialog;
    private Uri userPhotoUri;
    private File userPhotoFile;

    protected void setUserPhoto() {
        // Request code 10004 ties this request to the denial dialog and to the settings shortcut
        // in toSettings.
        if (EasyPermissions.hasPermissions(this, SET_PHOTO_PERMISSIONS)) {
            showSetPhotoDialog();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.request_permission_camera),
                    10004,
                    SET_PHOTO_PERMISSIONS);
        }
    }

    private void showSetPhotoDialog() {
        // Dialogs are created lazily. Their dismiss listeners clear the field, so the next tap
        // builds a new dialog.
        if (setPhotoDialog == null) {
            setPhotoDialog = new SetPhotoDialog(this, this);
            setPhotoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    hideSetPhotoDialog();
                }
            });
        }
        setPhotoDialog.show();
    }

    private void hideSetPhotoDialog() {
        if (setPhotoDialog != null) {
            setPhotoDialog.dismiss();
            setPhotoDialog = null;
        }
    }

    private void showBirthDialog(String birth) {
        if (setBirthDialog == null) {
            // Clearing the field on dismiss means each new birthday dialog is seeded with the
            // current birthday passed in.
            setBirthDialog = new SetBirthDialog(this, birth, this);
            setBirthDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    hideBirthDialog();
                }
            });
        }
        setBirthDialog.show();
    }

    private void hideBirthDialog() {
        if (setBirthDialog != null) {
            setBirthDialog.dismiss();
            setBirthDialog = null;
        }
    }

    protected void showTargetDialog(byte weiUnit, float tar) {
        if (setTargetDialog == null) {
            // For unit 2 the formatted weight has two parts split at a colon, each rounded, e.g.
            // "10:4" gives 10 and 4 for the two-value dialog. Other units use one rounded number.
            if (weiUnit == 2) {
                String[] rhis = DataUtils.getWeightStr(tar, weiUnit, null, null).split(":");
                setTargetDialog = new SetTargetDialog(this, Math.round(Float.parseFloat(rhis[0])), Math.round(Float.parseFloat(rhis[1])), this, weiUnit);
            } else {
                String rhi = DataUtils.getWeightStr(tar, weiUnit, null, null);
                setTargetDialog = new SetTargetDialog(this, Math.round(Float.parseFloat(rhi)), this, weiUnit);
            }
            setTargetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    hideTargetDialog();
                }
            });
        }
        setTargetDialog.show();
    }

    private void hideTargetDialog() {
        if (setTargetDialog != null) {
            setTargetDialog.dismiss();
            setTargetDialog = null;
        }
    }

    private void showHeightDialog(int unit, int height) {
        if (setHeightDialog == null) {
            setHeightDialog = new SetHeightDialog(this, height, this, unit);
            setHeightDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    hideHeightDialog();
                }
            });
        }
        setHeightDialog.show();
    }

    private void hideHeightDialog() {
        if (setHeightDialog != null) {
            setHeightDialog.dismiss();
            setHeightDialog = null;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Permanent or partial denial of either the camera or the storage permission shows the
        // explanation dialog, which can lead to the app settings.
        if (EasyPermissions.permissionPermanentlyDenied(this, Manifest.permission.CAMERA) ||
                EasyPermissions.permissionPermanentlyDenied(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                EasyPermissions.somePermissionDenied(this, Manifest.permission.CAMERA) ||
                EasyPermissions.somePermissionDenied(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            showDialogs();
        }
    }

    @Override
    public void toSettings(int requestCode) {
        goToSettings(10004);

    }

    private void showDialogs() {
        showPermissionDialog(getString(R.string.request_permission_camera), 10004, true);
    }

    @Override
    public void onTakePhoto() {
        startCamera();
    }

    @Override
    public void onChoosePhoto() {
        startPicture();
    }

    @Override
    public void onBirthChanged(String newBirth) {
        userInfo.setBirthday(newBirth);
        // The age is recomputed from the new birthday here, so checkInfo sees an age that matches
        // the chosen date.
        userInfo.setAge(HandleData.returnUserAge(newBirth));
        birthItem.value = newBirth;
        setBirthItem();
    }

    @Override
    public void onTargetChanged(int newTargetMin, byte unit) {
        switch (unit) {
            // Unit 0 is stored as is, unit 1 is converted with lb2kg, and unit 3 is halved, e.g.
            // 90 becomes 45. Other units are stored unchanged.
            case 0:
                userInfo.setTarget(newTargetMin);
                break;
            case 1:
                userInfo.setTarget(DataUtils.lb2kg(newTargetMin));
                break;
            case 3:
                userInfo.setTarget(Math.round(newTargetMin / 2));
                break;
            default:
                userInfo.setTarget(newTargetMin);
                break;
        }
        // The row shows the raw dialog value with the unit text. Since the int is passed as a
        // float, 45 shows as "45.0" followed by the unit string.
        targetItem.value = getTargetValue(newTargetMin, unit, false);
        setTargetItem();
    }

    @Override
    public void onTargetStChanged(int target, int targetPort) {
        // The two values are combined as target times 14 plus targetPort, e.g. 10 and 4 give 144,
        // which lb2kg converts for storage.
        float k = DataUtils.lb2kg(target * 14 + targetPort);
        userInfo.setTarget(k);
        targetItem.value = target + ":" + targetPort + DataUtils.getWeiUnitStr(EditUserBaseActivity.this, (byte) userInfo.getWeiUnit());
        setTargetItem();
    }

    @Override
    public void onHeightChanged(int newHeight) {
        userInfo.setHeight(newHeight);
        heightItem.value = DataUtils.getHeightStr(newHeight, heightUnit, this);
        setHeightItem();
    }

    @Override
    public void onHeightInchChanged(int newHeight, int newHeightPort) {
        // DataUtils.getHeight combines the two parts into the stored height, while the row shows
        // them separately with the feet and inch unit strings.
        userInfo.setHeight(DataUtils.getHeight(newHeight, newHeightPort));
        heightItem.value = newHeight + getString(R.string.height_unit_feet) + newHeightPort + getString(R.string.height_unit_inch);
        setHeightItem();
    }

    protected String getTargetValue(float target, byte weiUnit, boolean dot1) {
        String weiStr = DataUtils.getWeiUnitStr(this, weiUnit);
        // With dot1 false the raw number is simply joined to the unit text. With dot1 true the
        // value is scaled by ten and formatted by DataUtils.getWeightStr.
        if (!dot1) {
            weiStr = target + weiStr;
        } else {
            weiStr = DataUtils.getWeightStr(target * 10, weiUnit, null, this);
        }
        return weiStr;
    }

    protected boolean checkInfo(UserInfo userInfo, UserInfosSQLiteDAO userInfosSQLiteDAO) {
        // The rules run in order and the first one that fails shows its message and returns false.
        // For example, a height of 0 fails the height rule before the age and height rule runs.
        if (TextUtils.isEmpty(userInfo.getName())) {
            T.showShort(EditUserBaseActivity.this, R.string.user_name_error);
            return false;
        }
        if (!DataUtils.isLegal(userInfo.getName())) {
            T.showShort(EditUserBaseActivity.this, R.string.user_name_error);
            return false;
        }
        // The name "alarms" is rejected as already taken, as is any name and email pair that the
        // DAO reports as existing.
        if ("alarms".equals(userInfo.getName()) || userInfosSQLiteDAO.queryUserExist(userInfo.getName(),userInfo.getEmail())) {
            T.showShort(EditUserBaseActivity.this, R.string.yonghuyicunzai);
            return false;
        }
        if (userInfo.getAge() < 0) {
            T.showShort(EditUserBaseActivity.this, R.string.agecuowu);
            return false;
        }
        if (userInfo.getHeight() <= 0) {
            T.showShort(EditUserBaseActivity.this, R.string.zhengqueshengao);
            return false;
        }
        // Users older than StringConstant.qingnian_age must have a height above 100; a height of
        // exactly 100 still fails.
        if (userInfo.getAge() > StringConstant.qingnian_age && userInfo.getHeight() <= 100) {
            T.showShort(EditUserBaseActivity.this, R.string.shengaobuzhunque);
            return false;
        }
        return true;
    }
}
