/*
 * Holds the outcome of a payment callback: a source String, the repay amount as a String, a
 * boolean result, display text and a name. The single constructor requires all five values, and
 * the setters can replace any of them later. Unlike the Parcelable entities, these getters return
 * null unchanged.
 */
package com.tallalia.xiaoshishengqian.entities;

public class WxPayCallBackInfo {
    private String source;
    /**
     * The amount is kept as text and never parsed or formatted, so its form is whatever the caller
     * passed in.
     */
    private String repayAmount;
    private boolean result;
    private String displayinfo;
    private String name;

    public WxPayCallBackInfo(String source, String repayAmount, boolean result, String displayinfo, String name) {
        this.source = source;
        this.repayAmount = repayAmount;
        this.result = result;
        this.displayinfo = displayinfo;
        this.name = name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRepayAmount() {
        return repayAmount;
    }

    public void setRepayAmount(String repayAmount) {
        this.repayAmount = repayAmount;
    }

    /**
     * Returns the flag that was last set by the constructor or by setResult.
     */
    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getDisplayinfo() {
        return displayinfo;
    }

    public void setDisplayinfo(String displayinfo) {
        this.displayinfo = displayinfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
