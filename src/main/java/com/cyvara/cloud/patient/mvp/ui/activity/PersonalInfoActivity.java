/*
 * Shows the profile of the user returned by UserDao's auto-login lookup (avatar, phone, name,
 * gender, birthday and service code) and sends each row tap to an editor screen, a button dialog,
 * a wheel picker or a permission request. Edits come back three ways: onActivityResult for
 * launched screens, the dialog listener callbacks, and the presenter's response* callbacks. The
 * avatar and scan flows take several steps: the tap stores a pending action or source in a field,
 * the presenter's permission-granted callback reads that field to choose which intent to launch,
 * and the result goes back to the presenter for upload or saving. A successful avatar upload sets
 * a flag that makes finish() report RESULT_OK to the caller. A separate static helper,
 * installInstrumentation, uses reflection to swap the process-wide Instrumentation.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.UserEntity;
import com.cyvara.cloud.patient.enums.GenderType;
import com.cyvara.cloud.patient.mvp.presenter.PersonalInfoPresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.mvp.ui.dialog.ButtonDialog;
import com.cyvara.cloud.patient.mvp.ui.dialog.WheelPickerDialogFragment;
import com.cyvara.cloud.patient.scan.CaptureActivity;
import com.cyvara.cloud.patient.utils.DateTimeUtil;
import com.cyvara.cloud.patient.utils.ImageUtils;
import com.cyvara.cloud.patient.views.CircleImageView;

import app.database.dao.UserDao;
import com.tools.util.FileUriUtil;
import com.tools.util.action.ClickActions;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 *  个人信息 Activity
 *
 */
@ActivityScope
public class PersonalInfoActivity extends BaseActivity<PersonalInfoPresenter>
        implements PersonalInfoPresenter.IMvpPersonalInfoView, ButtonDialog.OnButtonDialogListener,
        WheelPickerDialogFragment.OnWheelPickerDialogListener {

    /**
     * 头像 Layout
     */
    public FrameLayout avatarLayout;
    /**
     * 头像 ImageView
     */
    public CircleImageView avatarImage;

    /**
     * 手机 Layout
     */
    public FrameLayout phoneLayout;
    /**
     * 手机 TextView
     */
    public TextView phoneText;

    /**
     * 姓名 Layout
     */
    public FrameLayout nameLayout;
    /**
     * 姓名 TextView
     */
    public TextView nameText;

    /**
     * 性别 Layout
     */
    public FrameLayout genderLayout;
    /**
     * 性别 TextView
     */
    public TextView genderText;

    /**
     * 生日 Layout
     */
    public FrameLayout birthdayLayout;
    /**
     * 生日 TextView
     */
    public TextView birthdayText;

    /**
     * 服务代码 Layout
     */
    public FrameLayout serviceCodeLayout;
    /**
     * 服务代码 TextView
     */
    public TextView serviceCodeText;
    /**
     * Scan link next to the service code row. Tapping it first requests camera permission and then
     * opens CaptureActivity, while tapping the row itself opens the manual input screen.
     */
    public TextView serviceCodeScanText;
    /**
     * 修改密码 Layout
     */
    public FrameLayout modifyPwdLayout;
    /**
     * 退出登录 Button
     */
    public Button logoutBtn;

    /**
     * 头像打开拍照返回 URI
     */
    public Uri cameraUri;

    /**
     * 默认头像
     */
    public Drawable defaultAvatar;
    /**
     * 是否头像已改变
     */
    public boolean avatarChanged = false;
    /**
     * 挂起请求码
     */
    public int pendingPermissionAction = 0;
    /**
     * 挂起头像选择来源
     */
    public int pendingAvatarSource = 0;

    @Override
    public void injectDaggerComponent() {
        getActivityComponent().inject(this);
    }

    /**
     * Binds the title bar and every row view. initEvent dereferences these fields, so they must be
     * bound before it runs.
     */
    @Override
    public void initView(View contentView, Bundle bundle) {
        // titlebar
        initBaseTitlebar(contentView);
        backBtn.setVisibility(View.VISIBLE);
        titleTv.setText(getString(R.string.personal_information));

        avatarLayout = findViewById(R.id.avatar_fl);
        avatarImage = findViewById(R.id.avatar_iv);
        phoneLayout = findViewById(R.id.phone_fl);
        phoneText = findViewById(R.id.phone_tv);
        nameLayout = findViewById(R.id.name_fl);
        nameText = findViewById(R.id.name_tv);
        genderLayout = findViewById(R.id.gender_fl);
        genderText = findViewById(R.id.gender_tv);
        birthdayLayout = findViewById(R.id.birthday_fl);
        birthdayText = findViewById(R.id.birthday_tv);
        serviceCodeLayout = findViewById(R.id.service_code_fl);
        serviceCodeText = findViewById(R.id.service_code_tv);
        serviceCodeScanText = findViewById(R.id.service_code_scan_tv);
        modifyPwdLayout = findViewById(R.id.modify_pwd_fl);
        logoutBtn = findViewById(R.id.logout_btn);
    }

    /**
     * Every row, the scan link and the back button share this activity as listener, and onClick
     * dispatches on the view id.
     */
    @Override
    public void initEvent() {
        backBtn.setOnClickListener(this);

        avatarLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        serviceCodeLayout.setOnClickListener(this);
        serviceCodeScanText.setOnClickListener(this);
        modifyPwdLayout.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
    }

    /**
     * If there is no auto-login user, the method returns early and every row keeps its layout
     * default. Null or empty string fields are shown as empty text.
     */
    @Override
    public void loadData() {
        UserEntity user = UserDao.getInstance().getAutoLoginUser();
        if (user == null) {
            return;
        }

        // Loaded once here and reused as both placeholder and error image by the two Glide loads
        // in this class.
        defaultAvatar = ContextCompat.getDrawable(this, R.drawable.default_patient_avatar);
        //显示头像
        String avatarUrl = user.getLogo();
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarImage.setImageDrawable(defaultAvatar);
        } else {
            // 包含 logo 的路径需拼接服务器地址
            if (avatarUrl.contains("logo")) {
                // A stored value that contains "logo" is treated as a server-relative path, and
                // the fixed server base is put in front of it. Any other non-empty value is loaded
                // unchanged.
                avatarUrl = "https://server.example:443/patient_app" + avatarUrl;
            }
            Glide.with(PersonalInfoActivity.this)
                    .load(avatarUrl)
                    .placeholder(defaultAvatar)
                    .error(defaultAvatar)
                    .into(avatarImage);
        }
        // 手机
        phoneText.setText(TextUtils.isEmpty(user.getPhone()) ? "" : user.getPhone());
        // 姓名
        nameText.setText(TextUtils.isEmpty(user.getName()) ? "" : user.getName());
        // 性别
        String genderStr;
        // Any code other than MALE or FEMALE shows an empty gender label.
        switch (user.getGender()) {
            case GenderType.MALE:
                genderStr = getString(R.string.male);
                break;
            case GenderType.FEMALE:
                genderStr = getString(R.string.female);
                break;
            default:
                genderStr = "";
                break;
        }
        genderText.setText(genderStr);
        // 出生日期
        birthdayText.setText(TextUtils.isEmpty(user.getBirthday()) ? "" : user.getBirthday());
        // 服务代码
        serviceCodeText.setText(TextUtils.isEmpty(user.getInvitationCode()) ? "" : user.getInvitationCode());
    }

    //
    // Implements PersonalInfoPresenter.IMvpPersonalInfoView
    //

    @Override
    public void responseModifyGenderSuccess(int gender) {
        // Unlike loadData, an unknown gender code returns before touching the label, so the
        // previous text stays.
        String genderStr = "";
        switch (gender) {
            case GenderType.MALE:
                genderStr = getString(R.string.male);
                break;
            case GenderType.FEMALE:
                genderStr = getString(R.string.female);
                break;
            default:
                return;
        }
        genderText.setText(genderStr);
    }

    @Override
    public void responseModifyBirthdaySuccess(String birthday) {
        birthdayText.setText(birthday);
    }

    @Override
    public void responseModifyInvitationCodeSuccess(String invitationCode) {
        serviceCodeText.setText(TextUtils.isEmpty(invitationCode) ? "" : invitationCode);
    }

    /**
     * The presenter calls this after camera permission is granted. pendingPermissionAction, which
     * the caller sets before requestCameraPermission, chooses the intent: 6 comes from the scan
     * link and 18 from the avatar camera choice, and any other value launches nothing. The same
     * number is reused as the request code so onActivityResult can match the reply.
     */
    @Override
    public void responseCameraPermissionGranted() {
        Intent intent = null;
        int requestCode;
        switch (pendingPermissionAction) {
            case 6:
                // 界面跳转至扫码界面
                intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("title", getString(R.string.scan_service_code_barcode));
                intent.putExtra("description", getString(R.string.put_the_barcode_of_service_code_in_the_box_and_then_scan_and_input));
                requestCode = 6;
                break;
            case 18:
                // 头像获取，照相机
                cameraUri = null;
                String imageDirPath = ImageUtils.getAppExternalFilesDirPath(this, Environment.DIRECTORY_DCIM);
                String fileName = "avatar_orignal_" + ImageUtils.getTempFileName() + ".jpg"; // 头像拍照图像
                String fPath = imageDirPath + "/" + fileName;
                File imageFile = new File(fPath);
                // Only the parent directory is created here; the file itself is left for the
                // camera app to write. If the path has no parent, the flow stops without launching
                // the camera.
                if (!imageFile.exists()) {
                    // 不存在文件，则检查对应的文件夹是否存在
                    File parentFile = imageFile.getParentFile();
                    if (parentFile == null) {
                        return;
                    }
                    parentFile.mkdirs(); // 创建文件夹
                }
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 准备保存相片的 URI 地址，intent 传递 URI
                cameraUri = FileUriUtil.getUriForFile(this, imageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                requestCode = 18;
                break;
            default:
                return;
        }

        startActivityForResult(intent, requestCode);
    }

    /**
     * Shows the uploaded image from the given Uri and sets avatarChanged, which finish() turns
     * into RESULT_OK for the caller.
     */
    @Override
    public void responseUploadAvatarSuccess(Uri newAvatarUri) {
        // 显示新头像
        Glide.with(PersonalInfoActivity.this)
                .load(newAvatarUri)
                .placeholder(defaultAvatar)
                .error(defaultAvatar)
                .into(avatarImage);

        avatarChanged = true;
    }

    /**
     * Serves both the avatar dialog (request 1) and the gender dialog (request 3). For gender,
     * result 1 maps to MALE and 2 to FEMALE, matching the item order in showGenderDialog; other
     * results do nothing. For the avatar, the result code (1 camera, 2 gallery) is saved in
     * pendingAvatarSource before storage permission is requested, because
     * responseReadWritePermissionGranted reads it later.
     */
    @Override
    public void onButtonDialogResult(Class<?> clazz, int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 修改性别
            case 3:
                switch (resultCode) {
                    case 1:
                        mMvpPresenter.modifyGender(GenderType.MALE);
                        break;
                    case 2:
                        mMvpPresenter.modifyGender(GenderType.FEMALE);
                        break;
                    default:
                        break;
                }
                break;
            // 更换头像
            case 1:
                pendingAvatarSource = resultCode;
                mMvpPresenter.requestReadWritePermission();
                break;
            default:
                break;
        }
    }

    /**
     * An empty selection is ignored. Only the birthday request code is handled, and the label is
     * not changed here; it is updated later in responseModifyBirthdaySuccess once the presenter
     * confirms.
     */
    @Override
    public void onWheelPickerDialogResult(int requestCode, int resultCode, String resultData) {
        if (TextUtils.isEmpty(resultData)) {
            return;
        }
        switch (requestCode) {
            // 修改出生日期
            case ClickActions.BIRTHDAY_REQUEST_CODE:
                // 当前日期
                String currentDate = DateTimeUtil.getStringByFormat(System.currentTimeMillis(),
                        "yyyy-MM-dd");
                // 用户选择的日期，如果大于当前日期，则取当前日期，否则取用户选择的日期
                String selectedDate = resultData;
                // Both strings use the same yyyy-MM-dd pattern, so they are compared by day. Only
                // a return value of exactly -1 replaces the pick with today's date; any other
                // value keeps the chosen date.
                if (DateTimeUtil.compareDateSize(currentDate, resultData, "yyyy-MM-dd") == -1) {
                    selectedDate = currentDate;
                }
                mMvpPresenter.modifyBirthday(selectedDate);
                break;
            default:
                break;
        }
    }

    //
    // Override methods of SDK Activity
    //
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is called before the RESULT_OK check, so the base class receives every result,
        // including cancelled ones.
        super.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        // These request codes match the launch sites: 2 is the name editor, 5 the manual service
        // code editor, 6 the scanner, 18 the camera and 17 the gallery picker.
        switch (requestCode) {
            // 修改姓名
            case 2: {
                if (data == null) {
                    return;
                }
                // The name editor's reply is only displayed; nothing is sent to the presenter from
                // here.
                String newName = data.getStringExtra("keyData");
                nameText.setText(TextUtils.isEmpty(newName) ? "" : newName);
            }
            break;
            // 手动修改服务代码
            case 5: {
                if (data == null) {
                    return;
                }
                // As with the name, the manually edited code is only displayed here and is not
                // passed to the presenter.
                String modifyNewInvitationCode = data.getStringExtra("keyData");
                serviceCodeText.setText(TextUtils.isEmpty(modifyNewInvitationCode) ? "" : modifyNewInvitationCode);
            }
            break;
            // 扫码获取服务代码
            case 6: {
                if (data == null) {
                    return;
                }
                // A scanned code is not shown directly. It goes to the presenter, and the label
                // changes only in responseModifyInvitationCodeSuccess. An empty scan shows a toast
                // instead.
                String newInvitationCode = data.getStringExtra("qrcodeData");
                if (TextUtils.isEmpty(newInvitationCode)) {
                    UIBase.showToast(getString(R.string.this_qrcode_or_barcode_no_content));
                    return;
                }
                mMvpPresenter.modifyInvitationCode(newInvitationCode);
            }
            break;
            case 18: {
                // The camera branch ignores data and uploads the file Uri prepared in
                // responseCameraPermissionGranted. A null cameraUri means that step never set one.
                if (cameraUri == null) {
                    return;
                }
                // 拍照的头像结果
                mMvpPresenter.uploadAvatar(cameraUri);
            }
            break;
            case 17: {
                if (data == null) {
                    return;
                }
                // 选择的头像结果
                Uri newAvatarUri = data.getData();
                // The gallery picker returns the chosen image as the Intent's data Uri. If either
                // the Intent or the Uri is missing, the upload is skipped.
                if (newAvatarUri == null) {
                    return;
                }
                mMvpPresenter.uploadAvatar(newAvatarUri);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Reports RESULT_OK only when an avatar upload succeeded on this screen, and clears the flag
     * so the result is set once. Otherwise the result keeps its earlier value, which is
     * RESULT_CANCELED by default.
     */
    @Override
    public void finish() {
        // 界面回退前，针对属性更新的处理
        if (avatarChanged) { // 头像更新
            avatarChanged = false;
            setResult(Activity.RESULT_OK);
        }

        // 界面回退
        super.finish();
    }

    //
    // Override methods of BaseActivity
    //

    @Override
    public int getBuglyTag() {
        return 145735;
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_personal_info;
    }

    /**
     * The phone editor is started without a request code, so the phone label is not refreshed from
     * it here. The name and manual service code editors use request codes 2 and 5 and receive the
     * current label text as keyData.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.titlebar_back_btn:
                finish();
                break;
            case R.id.avatar_fl: {
                //点击头像图片：拍照 / 相册（请求码 1）
                Bundle args = new Bundle();
                // Request code 1 sends the answer to the avatar branch of onButtonDialogResult.
                // Unlike showGenderDialog, no item texts are passed.
                args.putInt("requestCode", 1);
                args.putBoolean("isShow_1", true);
                args.putBoolean("isShow_2", true);
                ButtonDialog.show(getSupportFragmentManager(), args).setOnButtonDialogListener(this);
            }
            break;
            case R.id.phone_fl: {
                // 手机号码修改界面
                String phone = phoneText.getText().toString();
                Intent modifyPhoneIntent = new Intent(this, ModifyPhoneActivity.class);
                modifyPhoneIntent.putExtra("keyData", phone);
                startActivity(modifyPhoneIntent);
            }
            break;
            case R.id.name_fl: {
                // 姓名修改界面
                String name = nameText.getText().toString();
                Intent modifyNameIntent = new Intent(this, ModifyNameActivity.class);
                modifyNameIntent.putExtra("keyData", name);
                startActivityForResult(modifyNameIntent, 2);
            }
            break;
            case R.id.gender_fl:
                // 性别修改弹出界面
                showGenderDialog();
                break;
            case R.id.birthday_fl:
                // The picked date is handled in onWheelPickerDialogResult under
                // ClickActions.BIRTHDAY_REQUEST_CODE, a constant from the same helper class.
                ClickActions.onBirthdayClick();
                break;
            case R.id.service_code_fl: {
                // 服务代码手动输入界面
                String serviceCode = serviceCodeText.getText().toString();
                Intent modifyInvatationCodeIntent = new Intent(this, ModifyInvitationCodeActivity.class);
                modifyInvatationCodeIntent.putExtra("keyData", serviceCode);
                startActivityForResult(modifyInvatationCodeIntent, 5);
            }
            break;
            case R.id.service_code_scan_tv: {
                // 服务代码扫码，先申请相机权限
                pendingPermissionAction = 6;
                mMvpPresenter.requestCameraPermission();
            }
            break;
            case R.id.modify_pwd_fl: {
                //modify password
                startActivity(new Intent(this, ModifyPasswordActivity.class));
            }
            break;
            case R.id.logout_btn:
                logout();
                break;
            default:
                break;
        }
    }

    /**
     * 展示性别选择对话框
     */
    public final void showGenderDialog() {
        // Request code 3 sends the answer to the gender branch of onButtonDialogResult. Item 1 is
        // male and item 2 is female, which is how result codes 1 and 2 are mapped there.
        Bundle args = new Bundle();
        args.putInt("requestCode", 3);
        args.putBoolean("isShow_1", true);
        args.putBoolean("isShow_2", true);
        args.putString("item_1_Text", getString(R.string.male));
        args.putString("item_2_Text", getString(R.string.female));
        ButtonDialog dialog = ButtonDialog.show(getSupportFragmentManager(), args);
        dialog.setOnButtonDialogListener(this);
    }

    /**
     * 退出登录
     */
    public final void logout() {
        mMvpPresenter.logout();
    }

    /**
     * Only request code 15 is handled. The camera choice chains a second permission request after
     * setting pendingPermissionAction to 18. The gallery choice launches a picker directly with
     * request code 17, using ACTION_GET_CONTENT before KitKat and ACTION_PICK on external images
     * from KitKat on, both limited to image types. Any other pendingAvatarSource does nothing.
     */
    @Override
    public void responseReadWritePermissionGranted(int requestCode) {
        // 读写存储权限已授予
        if (requestCode == 15) {

            // 头像选择，需要分情况进行处理
            switch (pendingAvatarSource) {
                // 拍照
                case 1:
                    // 申请 Camera 权限
                    pendingPermissionAction = 18;
                    mMvpPresenter.requestCameraPermission();
                    break;
                // 相册选择
                case 2:
                    Intent intent = null;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        intent = new Intent(Intent.ACTION_GET_CONTENT);
                    } else {
                        intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    }
                    intent.setType("image/*");
                    startActivityForResult(intent, 17);
                    break;
            }
        }
    }

    /**
     * Instrumentation subclass that installInstrumentation puts in place. Its newActivity only
     * forwards to the superclass, so activity creation still follows the standard Instrumentation
     * logic.
     */
    public static class ActivityInstrumentation extends Instrumentation {


        public ActivityInstrumentation(Instrumentation instrumentation) {
        }

        @Override
        public Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance) throws IllegalAccessException, InstantiationException {
            return super.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
        }
    }


    /**
     * 通过反射替换 ActivityThread 的 Instrumentation
     */
    public static void installInstrumentation() {
        // Reflects on the hidden ActivityThread class: currentActivityThread() returns this
        // process's thread object, and its private mInstrumentation field is read and then
        // replaced with a new ActivityInstrumentation. Each reflection failure is printed and
        // swallowed; a failure before the final set leaves the existing Instrumentation in place.
        try {
            Class<?> atClass = Class.forName("android.app.ActivityThread");
            Method method = atClass.getDeclaredMethod("currentActivityThread");
            method.setAccessible(true);
            Object at = method.invoke(null);

            Field mInstrumentationField = atClass.getDeclaredField("mInstrumentation");

            mInstrumentationField.setAccessible(true);

            Instrumentation mInstrumentation = (Instrumentation) mInstrumentationField.get(at);
            mInstrumentationField.set(at, new ActivityInstrumentation(mInstrumentation));

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
}
