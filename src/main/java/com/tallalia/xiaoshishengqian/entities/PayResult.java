package com.tallalia.xiaoshishengqian.entities;

import java.util.Map;

/**
 * 支付宝支付结果：包装 PayTask.payV2 返回的结果Map
 * resultStatus 为结果码（9000 代表支付成功），result 为支付结果数据，memo 为提示信息（此处不读取）
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
