// Stand-in for the Megvii ID-card scanner screen (camera and SDK code that cannot be had here; reached only behind the
// ID-card licence, which the licence stand-in always refuses).
package com.tallalia.xiaoshishengqian.faceid;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tallalia.xiaoshishengqian.R;

/**
 * 身份证拍摄页。AuthIdentifyActivity 在身份证识别授权(IDCardQualityLicenseManager)通过后启动本页，
 * extras：side(0 人像面，1 国徽面)、isvertical(是否竖屏拍摄)。
 * 拍摄成功时应以事件 IDENTIFY_DATA_IDCARD 回传 IdentificationResultInfo{side, idcardImg(base64)}。
 * 本构建没有身份证拍摄SDK，无法拍摄：提示识别失败后直接结束，不回传事件。
 */
public class IDCardScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(getApplicationContext(), getString(R.string.identify_auth_fail), Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
