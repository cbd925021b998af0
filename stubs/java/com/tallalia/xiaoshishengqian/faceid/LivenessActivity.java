// Stand-in for the Megvii liveness (face) detection screen (camera and SDK code that cannot be had here; reached only
// behind the liveness licence, which the licence stand-in always refuses).
package com.tallalia.xiaoshishengqian.faceid;

import android.app.Activity;
import android.os.Bundle;

import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.entities.IdentificationResultInfo;

import unnamed.EventBusUtils;

/**
 * 活体检测页。AuthIdentifyActivity 在活体检测授权(LivenessLicenseManager)通过后启动本页，无extras。
 * 结果以事件 IDENTIFY_DATA_FACE 回传 IdentificationResultInfo：成功时 result 为 R.string.verify_success
 * 的文字，并带 delta 与 image_best(base64)。
 * 本构建没有活体检测SDK，无法检测：回传一个失败结果后直接结束。
 */
public class LivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IdentificationResultInfo resultInfo = new IdentificationResultInfo();
        resultInfo.setResult("活体检测不可用");
        EventBusUtils.post(new EventBusBean("IDENTIFY_DATA_FACE", resultInfo));
        setResult(RESULT_CANCELED);
        finish();
    }
}
