/*
 * Holds startup settings: force-update and force-login flags, download, start-ad, user-contract
 * and privacy-policy URLs, version strings, and three lists (bottomTabs, saveMoneyTabs and
 * mineTabItems). Every getter shields callers from null. String getters return "" and list getters
 * return a new empty ArrayList when the field is unset. That substitute list is not stored, so
 * items added to it are lost; callers must use the setters to give the object a list.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AppStartInitInfo implements Parcelable {

    private boolean forceUpdate;
    private boolean forceLogin;
    private String downloadUrl;
    private String startAdUrl;
    private String version;
    private String versionDesc;
    private String userContractUrl;
    private String privacyPolicyUrl;

    private List<BottomTabsBean> bottomTabs;
    private List<BottomTabsBean> saveMoneyTabs;
    private List<String> mineTabItems;

    public String getDownloadUrl() {
        return downloadUrl == null ? "" : downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public boolean isForceLogin() {
        return forceLogin;
    }

    public void setForceLogin(boolean forceLogin) {
        this.forceLogin = forceLogin;
    }

    public String getStartAdUrl() {
        return startAdUrl == null ? "" : startAdUrl;
    }

    public void setStartAdUrl(String startAdUrl) {
        this.startAdUrl = startAdUrl;
    }

    public String getVersion() {
        return version == null ? "" : version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionDesc() {
        return versionDesc == null ? "" : versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    /**
     * Each call with an unset field returns a different new empty list, so two calls never share
     * it and nothing is stored back into mineTabItems.
     */
    public List<String> getMineTabItems() {
        if (this.mineTabItems == null) {
            return new ArrayList<>();
        }
        return mineTabItems;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show through
     * getMineTabItems.
     */
    public void setMineTabItems(List<String> mainTabItems) {
        this.mineTabItems = mainTabItems;
    }

    /**
     * As with getMineTabItems, a null field yields a new empty list that is not kept; a set list
     * is returned as the same instance.
     */
    public List<BottomTabsBean> getBottomTabs() {
        if (this.bottomTabs == null) {
            return new ArrayList<>();
        }
        return bottomTabs;
    }

    public void setBottomTabs(List<BottomTabsBean> bottomTabs) {
        this.bottomTabs = bottomTabs;
    }

    /**
     * Same null handling as getBottomTabs: an empty list that is not kept, or else the stored list
     * itself.
     */
    public List<BottomTabsBean> getSaveMoneyTabs() {
        if (this.saveMoneyTabs == null) {
            return new ArrayList<>();
        }
        return saveMoneyTabs;
    }

    public void setSaveMoneyTabs(List<BottomTabsBean> saveMoneyTabs) {
        this.saveMoneyTabs = saveMoneyTabs;
    }

    public String getUserContractUrl() {
        return userContractUrl == null ? "" : userContractUrl;
    }

    public void setUserContractUrl(String userContractUrl) {
        this.userContractUrl = userContractUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl == null ? "" : privacyPolicyUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
