/*
 * Runs an identity check in three steps: ID card front, ID card back, then a liveness face
 * capture. It starts by loading the current state into authInfo, and updateViews redraws the
 * screen from that state after every change. Each capture goes through a camera and storage
 * permission request, then a licence check on a single background thread, then a scanner or
 * liveness screen. Results come back as EventBus events and are sent to the server for OCR, upload
 * or liveness checks. Taps enforce the order front, back, face. Once the face step succeeds, the
 * flow submits the check, finishes, or hands the result to a web caller, depending on the launch
 * extras.
 */
package com.tallalia.xiaoshishengqian.ui.activity;

import androidx.fragment.app.DialogFragment;
import org.greenrobot.eventbus.Subscribe;
import unnamed.JsonUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.application.App;
import com.tallalia.xiaoshishengqian.entities.AuthIdentifyInfo;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.entities.IdentificationResultInfo;
import com.tallalia.xiaoshishengqian.entities.LivenessResultInfo;
import com.tallalia.xiaoshishengqian.faceid.IDCardScanActivity;
import com.tallalia.xiaoshishengqian.faceid.LivenessActivity;
import com.tallalia.xiaoshishengqian.ui.webview.CommWebViewActivity;
import com.tallalia.xiaoshishengqian.view.BaseTitleBar;
import com.megvii.idcardlib.util.Util;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityStackManager;
import unnamed.ApiEndpoint;
import unnamed.BaseActivity;
import unnamed.BaseDialog;
import unnamed.CacheStore;
import unnamed.DeviceUtils;
import unnamed.EventBusUtils;
import unnamed.H5Page;
import unnamed.ImageLoader;
import unnamed.ImageUtils;
import unnamed.LoadingDialogUtils;
import unnamed.NetworkRequest;
import unnamed.PermissionHelper;
import unnamed.PermissionType;
import unnamed.PromptDialogHelper;

/**
 * Marked for EventBus registration, so onMessageEvent can receive the scanner, liveness, login and
 * network events posted on the main thread.
 */
@EventBusUtils.EventBusRegister
public class AuthIdentifyActivity extends BaseActivity {

    @BindView(R.id.group_auth_face_subtitle)
    Group groupAuthFaceSubtitle;
    @BindView(R.id.cl_idcard_info)
    ConstraintLayout clIdcardInfo;
    @BindView(R.id.baseTitleBar)
    BaseTitleBar baseTitleBar;
    @BindView(R.id.tv_auth_face_sub_title)
    TextView tvAuthFaceSubTitle;
    @BindView(R.id.iv_take_phone_front)
    ImageView mIvTakePhoneFront;
    @BindView(R.id.iv_take_phone_back)
    ImageView mIvTakePhoneBack;
    @BindView(R.id.iv_take_phone_face)
    ImageView mIvTakePhoneFace;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.tv_recognize_name_value)
    TextView mTvRecognizeNameValue;
    @BindView(R.id.tv_recognize_identify_number_value)
    TextView mTvRecognizeIdentifyNumberValue;
    @BindView(R.id.tv_recognize_identify_date_value)
    TextView mTvRecognizeIdentifyDateValue;
    @BindView(R.id.iv_identify_front)
    ImageView mIvIdentifyFront;
    @BindView(R.id.iv_identify_back)
    ImageView mIvIdentifyBack;
    @BindView(R.id.iv_identify_face)
    ImageView mIvIdentifyFace;

    /**
     * Created in initListener and shut down in onDestroy. Because it has a single thread, licence
     * downloads run one at a time in the order they were tapped.
     */
    private ExecutorService executor;

    /**
     * These side codes go into the scanner intent's "side" extra and come back in
     * IdentificationResultInfo.getSide(), where dispatchOcr switches on them. SIDE_FACE is used
     * only inside this activity.
     */
    private static final int SIDE_FRONT = 0x00;                     //身份证正面
    private static final int SIDE_BACK = 0x01;                      //身份证反面
    private static final int SIDE_FACE = 0x02;                      //人脸

    private static final int REQUEST_CODE_CAPTURE_FRONT = 1001;     //请求码
    private static final int REQUEST_CODE_CAPTURE_BACK = 1002;

    /**
     * Device identifier taken from Util.getUUIDString in initListener and passed to every
     * takeLicenseFromNetwork call.
     */
    private String uuid;
    /**
     * Read from the "productId" extra, which defaults to 0 when absent. It is sent through
     * DeviceUtils.nullIfZero with the liveness and submit requests.
     */
    private int productId;
    /**
     * When true, a successful face step (or the confirm button) goes on to submitAuth; when false,
     * the activity just finishes.
     */
    private boolean onlyUnAuth;
    /**
     * When true, a successful liveness result is returned to the caller as an event rather than
     * continuing the native flow.
     */
    private boolean launchModeH5;
    /**
     * Set only from a liveness response. It chooses the waiting screen in submitLivenessResult and
     * the GetMoneyActivity route on the confirm button.
     */
    private boolean refuseFlag;
    /**
     * Kept so the H5 result can be written back into the same Bundle that launched this screen. It
     * is null when the intent had no extras.
     */
    private Bundle extras;

    /**
     * Server state from the init request, changed locally by each upload and liveness result.
     * Every click guard, updateViews and the back-press check read it, and most of them treat null
     * as not started.
     */
    private AuthIdentifyInfo authInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields; all view access below depends on this having run.
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        // It is null if initListener never ran. shutdown() stops new tasks but lets a licence
        // check that is already queued run to its end.
        if (executor != null) {
            executor.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_auth_identify;
    }

    @Override
    public void hideLoading() {
        // Besides reading the launch extras, this starts the init request. It runs again on a
        // "LOGIN" event, which re-reads the extras and fetches fresh state after signing in.
        extras = getIntent().getExtras();
        if (extras != null) {
            productId = extras.getInt("productId");
            onlyUnAuth = extras.getBoolean("onlyUnAuth", false);
            launchModeH5 = extras.getBoolean("launchMode_h5",false);
        }
        initStatusBar();
    }

    private void initStatusBar() {
        // Fetches the saved identity state with an empty parameter map. On success the response
        // replaces authInfo wholesale and updateViews redraws everything. A failure leaves
        // authInfo as it was, so the step guards still treat it as null.
        recordRequest(ApiEndpoint.CUSTOMER_IDCARD_INIT);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        LoadingDialogUtils.showDialog(this);
        NetworkRequest.request(ApiEndpoint.CUSTOMER_IDCARD_INIT, params, AuthIdentifyInfo.class, new NetworkRequest.RequestCallback<AuthIdentifyInfo>() {
            @Override
            public void onSuccess(String requestId, AuthIdentifyInfo response, String message) {
                LoadingDialogUtils.dismissDialog();
                authInfo = response;
                updateViews();
            }

            @Override
            public void onError(String message, int requestId) {
                LoadingDialogUtils.dismissDialog();
                showToast(message);
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
                // An expired session here sends the user to login. The "LOGIN" event later brings
                // them back through hideLoading.
                LoginActivity.start(AuthIdentifyActivity.this);
            }
        });
    }

    /**
     * Rebuilds every view from authInfo. It also recalculates the completed and modifiable flags,
     * so the flags are always derived, and a step counts as done if it has either a server URL or
     * a local bitmap.
     */
    private void updateViews() {
        // The guard covers responses that arrive after the activity has closed, and an init
        // request that has not returned yet.
        if (authInfo == null || isFinishing() || isDestroyed()) {
            return;
        }

        String frontImgUrl = authInfo.getFrontImgUrl();
        String backImgUrl = authInfo.getBackImgUrl();
        String faceImgUrl = authInfo.getFaceImgUrl();
        Bitmap frontBitmap = authInfo.getLocalFrontImgBitmap();
        Bitmap backBitmap = authInfo.getLocalBackImgBitmap();
        Bitmap faceBitmap = authInfo.getLocalFaceImgBitmap();
        String ocrName = authInfo.getOcrName();
        String ocrIdCardNo = authInfo.getOcrIdCardNo();
        String startDate = authInfo.getIdCardStartDate();
        String expireDate = authInfo.getIdCardExpireDate();
        String expireDateStr = authInfo.getIdCardExpireDateStr();
        // The OCR name is preferred for the subtitle. For example, OCR "A" with base name "B"
        // shows "A", and an empty OCR name falls back to "B".
        String name = !TextUtils.isEmpty(ocrName) ? ocrName : authInfo.getBaseInfoName();

        if (!TextUtils.isEmpty(authInfo.getBaseInfoName())) {
            tvAuthFaceSubTitle.setText(Html.fromHtml(getString(R.string.confirm_yourself_auth_identify, name)));
        }

        groupAuthFaceSubtitle.setVisibility(!TextUtils.isEmpty(authInfo.getBaseInfoName()) ? View.VISIBLE : View.GONE);

        // These recomputed values overwrite what the upload callbacks set just before calling
        // here. For example, after a front upload clears back completion, back still counts as
        // done if authInfo holds a non-empty back URL.
        authInfo.setFrontImgCompleted(!TextUtils.isEmpty(frontImgUrl) || frontBitmap != null);
        authInfo.setBackImgCompleted(!TextUtils.isEmpty(backImgUrl) || backBitmap != null);
        authInfo.setFaceImgCompleted(!TextUtils.isEmpty(faceImgUrl) || faceBitmap != null);
        // All three modify flags follow face completion. Once the face is done, the front and back
        // retake icons are hidden and both card images stop taking taps.
        authInfo.setFrontImgSupportModify(!authInfo.isFaceImgCompleted());
        authInfo.setBackImgSupportModify(!authInfo.isFaceImgCompleted());
        authInfo.setFaceImgSupportModify(!authInfo.isFaceImgCompleted());

        if (mIvTakePhoneFront != null) {
            mIvTakePhoneFront.setVisibility(authInfo.isFrontImgSupportModify() ? View.VISIBLE : View.GONE);
        }

        if (mIvTakePhoneBack != null) {
            mIvTakePhoneBack.setVisibility(authInfo.isBackImgSupportModify() ? View.VISIBLE : View.GONE);
        }
        if (mIvIdentifyFront != null) {
            mIvIdentifyFront.setEnabled(authInfo.isFrontImgSupportModify());
        }
        if (mIvIdentifyBack != null) {
            mIvIdentifyBack.setEnabled(authInfo.isBackImgSupportModify());
        }
        // The face retake icon follows the opposite rule and is shown only after the face is
        // completed. The face image's enabled state is left to submitLivenessResult.
        mIvTakePhoneFace.setVisibility(authInfo.isFaceImgCompleted() ? View.VISIBLE : View.GONE);

        // Placeholders are set first, then the server URLs, then the local bitmaps. So when a side
        // has both, the bitmap load is the last request for that view.
        ImageLoader.load(this, R.mipmap.bg_identify_front, mIvIdentifyFront);
        ImageLoader.load(this, R.mipmap.bg_identify_back, mIvIdentifyBack);
        ImageLoader.load(this, R.mipmap.bg_identify_face_recognition, mIvIdentifyFace);
        if (!TextUtils.isEmpty(frontImgUrl)) {
            ImageLoader.load(this, frontImgUrl, R.mipmap.bg_identify_front, mIvIdentifyFront);
        }
        if (!TextUtils.isEmpty(backImgUrl)) {
            ImageLoader.load(this, backImgUrl, R.mipmap.bg_identify_back, mIvIdentifyBack);
        }

        if (frontBitmap != null) {
            ImageLoader.load(this, frontBitmap, R.mipmap.bg_identify_front, mIvIdentifyFront);
        }
        if (backBitmap != null) {
            ImageLoader.load(this, backBitmap, R.mipmap.bg_identify_back, mIvIdentifyBack);
        }

        if (!TextUtils.isEmpty(ocrName)) {
            mTvRecognizeNameValue.setText(ocrName);
        }
        if (!TextUtils.isEmpty(ocrIdCardNo)) {
            mTvRecognizeIdentifyNumberValue.setText(ocrIdCardNo);
        }


        // The date text is set even when empty. After a front upload clears expireDateStr, this
        // blanks the old back-side validity range.
        mTvRecognizeIdentifyDateValue.setText(expireDateStr);

        // The flag is set only when all three steps are done, and nothing here ever clears it.
        if (authInfo.isFrontImgCompleted() && authInfo.isBackImgCompleted() && authInfo.isFaceImgCompleted()) {
            CacheStore.getInstance().put("HAS_AUTH_FLAG", "true");    //当 图片识别完成
        }

        clIdcardInfo.setVisibility(authInfo.isFrontImgCompleted() ? View.VISIBLE : View.GONE);  //拍摄完正面后才显示识别结果

        // Called last so the confirm button reflects the flags just recomputed.
        initImmersionBar();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initView() {
        // Registers this activity as the click listener for six views, which are handled in
        // onViewClick. The face retake icon is not among them, so a face retry goes through
        // mIvIdentifyFace.
        mIvTakePhoneFront.setOnClickListener(this);
        mIvTakePhoneBack.setOnClickListener(this);
        mIvIdentifyFace.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mIvIdentifyFront.setOnClickListener(this);
        mIvIdentifyBack.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        baseTitleBar.setImmersionBar(immersionBar)
                .setTitle(getString(R.string.identify_auth));
        // Must run before any authorizeAndScan, which reads both uuid and executor.
        uuid = Util.getUUIDString(App.getApplicationInstance());
        executor = Executors.newSingleThreadExecutor();

        // Loads the same placeholders updateViews uses, so the screen has images before the init
        // response arrives.
        ImageLoader.load(this, R.mipmap.bg_identify_front, mIvIdentifyFront);
        ImageLoader.load(this, R.mipmap.bg_identify_back, mIvIdentifyBack);
        ImageLoader.load(this, R.mipmap.bg_identify_face_recognition, mIvIdentifyFace);
    }

    /**
     * Asks for camera, write-storage and read-storage permissions together under request code 1.
     * Only when all are granted does it go on to the licence check. A denial does nothing unless
     * the user chose not to be asked again, in which case the settings dialog is shown.
     */
    private void requestPermissionsThen(final int side) {
        int requestCode = 1;
        PermissionHelper.requestPermissions(this, requestCode, new PermissionType[]{PermissionType.PERMISSION_CAMERA,PermissionType.PERMISSION_WRITE_STORAGE,PermissionType.PERMISSION_READ_STORAGE},
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        authorizeAndScan(side);
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms, List<String> deniedPerms, Boolean neverAsk) {
                        if (neverAsk){
                            PermissionHelper.showSettingsDialog(AuthIdentifyActivity.this, requestCode, perms);
                        }
                    }
                });
    }

    /**
     * 授权校验并启动
     */
    private void authorizeAndScan(final int side) {
        // Both card sides share one path: download and register the card-quality licence, then
        // open the scanner with the tapped side. Any other side value, apart from SIDE_FACE, falls
        // through and does nothing.
        switch (side) {
            case SIDE_FRONT:     //身份证正面
            case SIDE_BACK: {    //身份证反面
                LoadingDialogUtils.showDialog(this);
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Manager manager = new Manager(AuthIdentifyActivity.this);
                        IDCardQualityLicenseManager licenseManager = new IDCardQualityLicenseManager(AuthIdentifyActivity.this);
                        manager.registerLicenseManager(licenseManager);
                        // takeLicenseFromNetwork blocks, which is why it runs on the executor
                        // rather than the UI thread. The loading dialog shown just above is
                        // dismissed through runOnUiThread once it returns.
                        manager.takeLicenseFromNetwork(uuid);

                        AuthIdentifyActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialogUtils.dismissDialog();
                            }
                        });

                        // A positive value from checkCachedLicense counts as a usable licence,
                        // whether it was just downloaded or cached earlier. The scanner is then
                        // started from the executor thread.
                        if (licenseManager.checkCachedLicense() > 0) {
                            openIdCardScan(side);
                        } else {
                            // 当联网失败，并且缓存本地的授权过期或不存在时，检测到无授权
                            // This runs on the executor thread, so the message goes to the UI thread. A
                            // toast made here would prepare a looper and loop on this single thread for
                            // good, and every later licence check would queue behind it.
                            AuthIdentifyActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("身份证识别授权失败");
                                }
                            });
                        }
                    }
                });
                break;
            }
            // Same sequence as the card path, but it registers the liveness licence and opens
            // LivenessActivity, which takes no side extra.
            case SIDE_FACE: {   //人脸核身
                LoadingDialogUtils.showDialog(this);
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Manager manager = new Manager(AuthIdentifyActivity.this);
                        LivenessLicenseManager licenseManager = new LivenessLicenseManager(AuthIdentifyActivity.this);
                        manager.registerLicenseManager(licenseManager);
                        manager.takeLicenseFromNetwork(uuid);

                        AuthIdentifyActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialogUtils.dismissDialog();
                            }
                        });

                        if (licenseManager.checkCachedLicense() > 0) {

                            openLivenessActivity();
                        } else {
                            // 当联网失败，并且缓存本地的授权过期或不存在时，检测到无授权
                            // This runs on the executor thread, so the message goes to the UI thread. A
                            // toast made here would prepare a looper and loop on this single thread for
                            // good, and every later licence check would queue behind it.
                            AuthIdentifyActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("人脸识别授权失败");
                                }
                            });
                        }
                    }
                });
                break;
            }
        }
    }

    /**
     * Plain start with no extras or request code. The result comes back as an "IDENTIFY_DATA_FACE"
     * event, not through onActivityResult.
     */
    private void openLivenessActivity() {
        Intent intent = new Intent(AuthIdentifyActivity.this, LivenessActivity.class);
        startActivity(intent);
    }

    /**
     * 启动OCR
     */
    private void openIdCardScan(int side) {
        // The "isvertical" extra is true on API 27 (O_MR1) and lower and false from API 28 up. For
        // example, a device on SDK 26 gets true. The scan result comes back as an
        // "IDENTIFY_DATA_IDCARD" event.
        Intent intent = new Intent(AuthIdentifyActivity.this, IDCardScanActivity.class);
        intent.putExtra("side", side);
        intent.putExtra("isvertical", android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.O_MR1);
        startActivity(intent);
    }

    /**
     * Sends the liveness token and best face image to the server and then chooses where the flow
     * goes next. resultBase64 is final because the callback decodes it into the local face bitmap
     * on success.
     */
    private void submitLivenessResult(String token, final String resultBase64) {
        recordRequest(ApiEndpoint.CUSTOMER_IDCARD_GETNATIVEFACERESULT);
        LoadingDialogUtils.showDialog(this);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("delta", token);
        params.put("imageBestBase64", resultBase64);
        params.put("productId", DeviceUtils.nullIfZero(productId));

        NetworkRequest.request(ApiEndpoint.CUSTOMER_IDCARD_GETNATIVEFACERESULT, params, LivenessResultInfo.class, new NetworkRequest.RequestCallback<LivenessResultInfo>() {
            @Override
            public void onSuccess(String requestId, LivenessResultInfo response, String message) {
                LoadingDialogUtils.dismissDialog();
                // A null response dismisses the dialog and changes nothing, leaving refuseFlag at
                // its old value.
                if (response==null)return;
                refuseFlag=response.isRefuseFlag();
                if (response.isSuccessFlag()) {
                    // The face is marked done locally before any branch, but updateViews is not
                    // called on the success path, since every branch below finishes or moves on.
                    authInfo.setLocalFaceImgBitmap(ImageUtils.base64ToBitmap(resultBase64));
                    authInfo.setFaceImgCompleted(true);

                    // H5 mode returns only refuseFlag and waitSeconds as JSON in the launch extras
                    // under "IDENTIFY_AUTH_RESULT". It posts them as "IDENTITYAUTH_RESULT" and
                    // closes, skipping the refusal and submit branches. With no extras, the event
                    // carries a null bundle.
                    if(launchModeH5){
                        HashMap<String,Object> authResults = new HashMap<>();
                        authResults.put("refuseFlag",refuseFlag);
                        authResults.put("waitSeconds",response.getWaitSeconds());
                        if (extras != null){
                            extras.putString("IDENTIFY_AUTH_RESULT",JsonUtils.toJson(authResults));
                        }
                        EventBusUtils.post(new EventBusBean("IDENTITYAUTH_RESULT",extras));
                        finish();
                        return;
                    }

                    // On refusal, the wait screen opens with the server's waitSeconds. Any
                    // AuthInformationActivity on the stack is closed along with this screen.
                    if (refuseFlag) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("waitTime", response.getWaitSeconds());
                        startActivityWithBundle(AuthIdentifyActivity.this, HitDatabaseWaittingActivity.class, bundle);

                        List<Class> classList = new ArrayList<>();
                        classList.add(AuthInformationActivity.class);
                        ActivityStackManager.getInstance().finishActivities(classList);
                        finish();
                    } else {
                        if (onlyUnAuth) {
                            submitAuth();   //提交第一步认证
                        } else {
                            finish();
                        }
                    }

                } else {
                    showToast(response.getErrorMessage());
                    authInfo.setFaceImgCompleted(false);
                    // The face image is re-enabled only when the server allows a retry.
                    // updateViews then redraws the screen without changing this enabled state.
                    mIvIdentifyFace.setEnabled(response.isRetryFlag());
                    updateViews();
                }
            }

            @Override
            public void onError(String message, int requestId) {
                LoadingDialogUtils.dismissDialog();
                showToast(message);
            }

            @Override
            public void onTokenExpired() {
                // Unlike the init and upload callbacks, an expired session here only closes the
                // dialog and does not open login.
                LoadingDialogUtils.dismissDialog();
            }
        });
    }

    /**
     * 照片的OCR识别
     */
    private void dispatchOcr(int side, String data) {
        // Only the two card sides are handled. An event carrying any other side value is ignored.
        switch (side) {
            case SIDE_FRONT: {    //身份证正面
                recognizeFrontImage(data);
                break;
            }
            case SIDE_BACK: {     //身份证反面
                recognizeBackImage(data);
                break;
            }
        }
    }

    /**
     * Asks the server to OCR the back image and uploads it only if both validity dates came back.
     * The same base64 string is passed on to uploadBackImage, so the image is sent twice.
     */
    private void recognizeBackImage(String data) {
        recordRequest(ApiEndpoint.CUSTOMER_IDCARD_RECOGNIZEBACKIMG);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("backImgBase64", data);
        LoadingDialogUtils.showDialog(this);
        NetworkRequest.request(ApiEndpoint.CUSTOMER_IDCARD_RECOGNIZEBACKIMG, params, AuthIdentifyInfo.class, new NetworkRequest.RequestCallback<AuthIdentifyInfo>() {
            @Override
            public void onSuccess(String requestId, AuthIdentifyInfo response, String message) {
                LoadingDialogUtils.dismissDialog();
                if (response == null)return;
                String startDate=response.getIdCardStartDate();
                String expireDate=response.getIdCardExpireDate();
                // A response missing either date shows the generic failure text and stops there,
                // so nothing is uploaded and the back stays as it was.
                if(!DeviceUtils.isAllNotEmpty(new String[]{startDate,expireDate})){
                    String str= getResources().getString(R.string.identify_auth_fail);
                    showToast(str);
                    return;
                }
                uploadBackImage(response, data);
            }

            @Override
            public void onError(String message, int requestId) {
                LoadingDialogUtils.dismissDialog();
                showToast(message);
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
            }
        });
    }

    /**
     * Asks the server to OCR the front image and requires both a name and an ID number. When both
     * match the saved base info, it uploads directly. Otherwise it asks the user to retake the
     * photo or upload anyway.
     */
    private void recognizeFrontImage(String data) {
        recordRequest(ApiEndpoint.CUSTOMER_IDCARD_RECOGNIZEFRONTIMG);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("frontImgBase64", data);
        LoadingDialogUtils.showDialog(this);
        NetworkRequest.request(ApiEndpoint.CUSTOMER_IDCARD_RECOGNIZEFRONTIMG, params, AuthIdentifyInfo.class, new NetworkRequest.RequestCallback<AuthIdentifyInfo>() {
            @Override
            public void onSuccess(String requestId, AuthIdentifyInfo response, String message) {
                LoadingDialogUtils.dismissDialog();
                if (response == null)return;
                String ocrName = response.getOcrName();
                String ocrIdCardNo = response.getOcrIdCardNo();
                if(!DeviceUtils.isAllNotEmpty(new String[]{ocrName,ocrIdCardNo})){
                    String str=getResources().getString(R.string.identify_auth_fail);
                    showToast(str);
                    return;
                }
                // Comparison needs the base info. If the init response never arrived, a valid OCR
                // result is dropped silently here after the dialog is dismissed.
                if (authInfo == null) return;
                if(TextUtils.equals(ocrIdCardNo,authInfo.getBaseInfoIdCardNo())
                        && TextUtils.equals(ocrName,authInfo.getBaseInfoName())){     //识别到的身份证号码与基本信息不一致，要提示
                    uploadFrontImage(response, data);
                }else{
                    // Showing the prompt on a closing activity is skipped, and the OCR result is
                    // then discarded.
                    if (isFinishing() || isDestroyed()) return;
                    String title= getResources().getString(R.string.identify_confirm_title);
                    String content=getResources().getString(R.string.identify_confirm);
                    Pair<Integer, Integer> size=new Pair<>(100,120);
                    String leftBtn="重新拍摄";
                    String rightBtn="继续使用";
                    PromptDialogHelper.show(AuthIdentifyActivity.this,title, content, R.mipmap.icon_identify_auth_fail, size, true,
                            false,leftBtn,rightBtn, new BaseDialog.OnDialogViewListener() { //左侧按钮
                                @Override
                                public void onDialogView(View view, DialogFragment dialog) {
                                    dialog.dismiss();
                                    // The retake button runs the full permission, licence and scan
                                    // chain again for the front side. This recognize flow then
                                    // starts over from the new event.
                                    requestPermissionsThen(SIDE_FRONT);
                                }
                            },
                            new BaseDialog.OnDialogViewListener() { //右侧按钮
                                @Override
                                public void onDialogView(View view, DialogFragment dialog) {
                                    dialog.dismiss();
                                    uploadFrontImage(response, data);
                                }
                            });
                }
            }

            @Override
            public void onError(String message, int requestId) {
                LoadingDialogUtils.dismissDialog();
                showToast(message);
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
            }
        });
    }

    /**
     * Uploads the front image with the OCR fields, then records the new front locally. Because a
     * new front may belong to a different card, it also clears the local back state and forces the
     * back to be recaptured, unless authInfo still holds a back URL.
     */
    private void uploadFrontImage(AuthIdentifyInfo info, String data) {
        recordRequest(ApiEndpoint.CUSTOMER_IDCARD_UPLOADFRONTIMG);
        LoadingDialogUtils.showDialog(this);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("frontImgBase64", data);
        params.put("ocrName", info.getOcrName());
        params.put("ocrIdCardNo", info.getOcrIdCardNo());
        params.put("ocrAddress", info.getOcrAddress());
        params.put("nation", info.getNation());


        NetworkRequest.request(ApiEndpoint.CUSTOMER_IDCARD_UPLOADFRONTIMG, params, String.class, new NetworkRequest.RequestCallback<String>() {
            @Override
            public void onSuccess(String requestId, String response, String message) {
                LoadingDialogUtils.dismissDialog();
                showToast("上传成功");
                Bitmap bitmap = ImageUtils.base64ToBitmap(data);
                // The uploaded base64 is decoded into a bitmap so updateViews can show the new
                // front without fetching it from the server.
                authInfo.setLocalFrontImgBitmap(bitmap);
                authInfo.setFrontImgCompleted(true);
                authInfo.setOcrName(info.getOcrName());
                authInfo.setOcrIdCardNo(info.getOcrIdCardNo());

                // Clearing the back state also empties the validity text, which updateViews writes
                // to the date field as a blank.
                authInfo.setBackImgCompleted(false);
                authInfo.setLocalBackImgBitmap(null);
                authInfo.setIdCardExpireDateStr("");

                Log.d("xxx", "backImgUrl=" + authInfo.getBackImgUrl());

                updateViews();

            }

            @Override
            public void onError(String message, int requestId) {
                showToast(message);
                LoadingDialogUtils.dismissDialog();
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
                LoginActivity.start(AuthIdentifyActivity.this);
            }
        });
    }

    /**
     * Uploads the back image with its dates and issuing authority. On success it stores the local
     * bitmap, both raw dates, and a display range made of the two formatted dates joined by an em
     * dash.
     */
    private void uploadBackImage(AuthIdentifyInfo info, String data) {
        recordRequest(ApiEndpoint.CUSTOMER_IDCARD_UPLOADBACKIMG);
        LoadingDialogUtils.showDialog(this);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("backImgBase64", data);
        params.put("idCardStartDate", info.getIdCardStartDate());
        params.put("idCardExpireDate", info.getIdCardExpireDate());
        params.put("issuedOrganization", info.getIssuedOrganization());


        NetworkRequest.request(ApiEndpoint.CUSTOMER_IDCARD_UPLOADBACKIMG, params, String.class, new NetworkRequest.RequestCallback<String>() {
            @Override
            public void onSuccess(String requestId, String response, String message) {
                LoadingDialogUtils.dismissDialog();
                showToast("上传成功");
                Bitmap bitmap = ImageUtils.base64ToBitmap(data);
                authInfo.setLocalBackImgBitmap(bitmap);
                authInfo.setBackImgCompleted(true);
                authInfo.setIdCardStartDate(info.getIdCardStartDate());
                authInfo.setIdCardExpireDate(info.getIdCardExpireDate());
                // The dates reach this point only after recognizeBackImage's non-empty check. For
                // example, start "1-2" and end "3-4" become "1.2—3.4".
                String start=formatDate(info.getIdCardStartDate());
                String end=formatDate(info.getIdCardExpireDate());
                authInfo.setIdCardExpireDateStr(start+"—"+end);
                updateViews();

            }

            @Override
            public void onError(String message, int requestId) {
                showToast(message);
                LoadingDialogUtils.dismissDialog();
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
                LoginActivity.start(AuthIdentifyActivity.this);
            }
        });
    }

    /**
     * Every '-' is replaced with '.', and text with no '-' is returned as it is. For example,
     * "1-2-3" gives "1.2.3". The date must not be null, since indexOf is called on it directly.
     */
    public String formatDate(String date) {
        if (date.indexOf("-") != -1) {
            return date.replace("-", ".");
        } else {
            return date;
        }
    }


    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            // The retake icon and the card image share one case per side. A front retake is always
            // allowed here, and when disabled, the card image itself stops receiving taps.
            case R.id.iv_take_phone_front:      //拍摄正面
            case R.id.iv_identify_front: {        //拍摄正面
                requestPermissionsThen(SIDE_FRONT);
                break;
            }
            case R.id.iv_take_phone_back:
            case R.id.iv_identify_back: {       //拍摄反面

                // The back needs a completed front, and the face needs both card sides. An
                // out-of-order tap shows the "please go in order" message and starts nothing.
                if (authInfo == null || !authInfo.isFrontImgCompleted()) {
                    showToast(getResources().getString(R.string.please_auth_by_order));
                    return;
                }
                requestPermissionsThen(SIDE_BACK);
                break;
            }
            case R.id.iv_identify_face: {      //人脸识别
                if (authInfo == null || !authInfo.isFrontImgCompleted() || !authInfo.isBackImgCompleted()) {
                    showToast(getResources().getString(R.string.please_auth_by_order));
                    return;
                }
                requestPermissionsThen(SIDE_FACE);
                break;
            }
            // The button is only enabled when all three steps are done (see initImmersionBar).
            // refuseFlag can only be true here if a liveness response in this session set it.
            case R.id.btn_confirm: {
                if (refuseFlag) {
                    startActivity(AuthIdentifyActivity.this, GetMoneyActivity.class);
                    //跳转到领钱页面

                    List<Class> classList = new ArrayList<>();
                    classList.add(AuthInformationActivity.class);
                    ActivityStackManager.getInstance().finishActivities(classList);
                    finish();
                } else {
                    if (onlyUnAuth)//提交第一步认证
                    {
                        submitAuth();
                    } else {
                        finish();
                    }
                }
            }
        }
    }

    /**
     * 提交实名认证
     */
    private void submitAuth() {
        // Submits the finished check for productId. On success it first closes any
        // AuthInformationActivity and GetMoneyActivity on the stack, so the page opened next is
        // the only one of its kind.
        recordRequest(ApiEndpoint.CUSTOMER_AUTHSUBMIT);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("productId", DeviceUtils.nullIfZero(productId));
        LoadingDialogUtils.showDialog(this);
        // No response class is given, so the callback receives the raw response string, which is
        // then read as JSON.
        NetworkRequest.request(ApiEndpoint.CUSTOMER_AUTHSUBMIT, params, null, new NetworkRequest.RequestCallback<String>() {
            @Override
            public void onSuccess(String requestId, String response, String message) {
                LoadingDialogUtils.dismissDialog();
                List<Class> classList = new ArrayList<>();
                classList.add(AuthInformationActivity.class);
                classList.add(GetMoneyActivity.class);
                ActivityStackManager.getInstance().finishActivities(classList);

                // Boolean.valueOf is true only for the text "true" in any letter case. A missing
                // key or any other value leads to GetMoneyActivity.
                boolean redirectVipPageFlag = Boolean.valueOf(JsonUtils.getJsonValue(response, "redirectVipPageFlag"));
                if (redirectVipPageFlag){
                    CommWebViewActivity.start(AuthIdentifyActivity.this, H5Page.COMMMEMBERADDRESS.getUrl(),H5Page.COMMMEMBERADDRESS.getTitle());
                    finish();
                }else{
                    //领钱页
                    AuthIdentifyActivity.this.startActivity(AuthIdentifyActivity.this, GetMoneyActivity.class);
                    finish();
                }
            }

            @Override
            public void onError(String message, int requestId) {
                LoadingDialogUtils.dismissDialog();
                showToast(message);
            }

            @Override
            public void onTokenExpired() {
                LoadingDialogUtils.dismissDialog();
                LoginActivity.start(AuthIdentifyActivity.this);
            }
        });
    }

    /**
     * The confirm button is enabled only when authInfo exists and all three steps are completed.
     * updateViews calls this on every redraw.
     */
    public void initImmersionBar() {
        mBtnConfirm.setEnabled(authInfo != null
                &&authInfo.isFrontImgCompleted()
                && authInfo.isBackImgCompleted()
                && authInfo.isFaceImgCompleted());
    }


    /**
     * Every step result arrives here on the main thread, so the network callbacks started from
     * these branches also begin on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(EventBusBean event) {
        String type = event.getType();
        switch (type) {
            case "LOGIN": {
                // A login event runs the whole init load again, including re-reading the intent
                // extras.
                hideLoading();
                break;
            }
            case "NETWORK_AVAILABLE":
            case "NETWORK_UNAVAILABLE": {
                if (baseTitleBar != null) {
                    // Both network events are handled the same way: the live connectivity check,
                    // not the event type, decides whether the error bar is shown.
                    baseTitleBar.setNetworkErrorVisible(!DeviceUtils.isNetworkAvailable());
                }
                break;
            }

            case "IDENTIFY_DATA_IDCARD": { //身份证
                IdentificationResultInfo data = (IdentificationResultInfo) event.getData();
                if (data != null) {
                    // Passes the side and base64 image reported by the scanner to OCR. Events
                    // without data are ignored.
                    dispatchOcr(data.getSide(), data.getIdcardImg());
                }
                break;
            }
            case "IDENTIFY_DATA_FACE": {  //人脸核身
                IdentificationResultInfo data = (IdentificationResultInfo) event.getData();
                if (data != null) {
                    String result=getResources().getString(R.string.verify_success);
                    // Success is decided by comparing the result text with the verify_success
                    // string resource. Any other text only shows a failure toast and leaves the
                    // face step as it was.
                    if (TextUtils.equals(data.getResult(), result)) {
                        submitLivenessResult(data.getDelta(), data.getImage_best());
                    } else {
                        showToast("人脸识别失败");
                    }
                }
                break;
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same all-three check as the confirm button. A null authInfo counts as
        // incomplete, so the prompt is shown.
        boolean isAllCompleted = authInfo != null
                && authInfo.isFrontImgCompleted()
                && authInfo.isBackImgCompleted()
                && authInfo.isFaceImgCompleted();

        if (isAllCompleted) {
            finish();
        } else {
            // The prompt is not shown while closing. In that case the back press is consumed and
            // does nothing.
            if (isFinishing() || isDestroyed()) return;

            String title=getResources().getString(R.string.identify_auth_almost_completed);
            String content=getResources().getString(R.string.identify_exsit_confirm_tips);
            Pair<Integer, Integer> size=new Pair<>(118,104);
            PromptDialogHelper.show(AuthIdentifyActivity.this,title, content, R.mipmap.icon_diamond, size, true,
                    false,"继续认证","放弃申请", new BaseDialog.OnDialogViewListener() { //左侧按钮
                        @Override
                        public void onDialogView(View view, DialogFragment dialog) {
                            dialog.dismiss();
                        }
                    },
                    new BaseDialog.OnDialogViewListener() { //右侧按钮
                        @Override
                        public void onDialogView(View view, DialogFragment dialog) {
                            dialog.dismiss();
                            // Giving up posts "AUTH_INTERRUPT" before finishing, so any listening
                            // screen can react to the abandoned check.
                            EventBusUtils.post(new EventBusBean("AUTH_INTERRUPT"));
                            finish();
                        }
                    });

        }
    }

}
