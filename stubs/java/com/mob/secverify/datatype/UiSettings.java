// Stand-in for the Mob SecVerify SDK, which cannot be had here: only the members this app calls.
// The settings are only kept: the sign-in page they style is never shown here.
package com.mob.secverify.datatype;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Each Builder setter only records its value in a map, keyed by the setter's name, and build()
 * freezes a copy of that map; unlike the SDK's UiSettings, whose values style the one-key sign-in
 * page, this class has no getters, so no code can read the values back.
 */
public class UiSettings {

    private final Map<String, Object> values;

    private UiSettings(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(new HashMap<>(values));
    }

    public static class Builder {

        private final Map<String, Object> values = new HashMap<>();

        private Builder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public UiSettings build() {
            return new UiSettings(values);
        }

        public Builder setAgreementBaseTextColorId(int value) {
            return put("agreementBaseTextColorId", value);
        }

        public Builder setAgreementCmccText(String value) {
            return put("agreementCmccText", value);
        }

        public Builder setAgreementColorId(int value) {
            return put("agreementColorId", value);
        }

        public Builder setAgreementCtccText(String value) {
            return put("agreementCtccText", value);
        }

        public Builder setAgreementCuccText(String value) {
            return put("agreementCuccText", value);
        }

        public Builder setAgreementGravityLeft(boolean value) {
            return put("agreementGravityLeft", value);
        }

        public Builder setAgreementHidden(boolean value) {
            return put("agreementHidden", value);
        }

        public Builder setAgreementOffsetRightX(int value) {
            return put("agreementOffsetRightX", value);
        }

        public Builder setAgreementOffsetX(int value) {
            return put("agreementOffsetX", value);
        }

        public Builder setAgreementTextEnd(String value) {
            return put("agreementTextEnd", value);
        }

        public Builder setAgreementTextStart(String value) {
            return put("agreementTextStart", value);
        }

        public Builder setAgreementUncheckHintText(String value) {
            return put("agreementUncheckHintText", value);
        }

        public Builder setAgreementUncheckHintType(int value) {
            return put("agreementUncheckHintType", value);
        }

        public Builder setCheckboxDefaultState(boolean value) {
            return put("checkboxDefaultState", value);
        }

        public Builder setCheckboxHidden(boolean value) {
            return put("checkboxHidden", value);
        }

        public Builder setCheckboxScaleX(float value) {
            return put("checkboxScaleX", value);
        }

        public Builder setCheckboxScaleY(float value) {
            return put("checkboxScaleY", value);
        }

        public Builder setImmersiveStatusTextColorBlack(boolean value) {
            return put("immersiveStatusTextColorBlack", value);
        }

        public Builder setImmersiveTheme(boolean value) {
            return put("immersiveTheme", value);
        }

        public Builder setLoginBtnHeight(int value) {
            return put("loginBtnHeight", value);
        }

        public Builder setLoginBtnImgId(int value) {
            return put("loginBtnImgId", value);
        }

        public Builder setLoginBtnOffsetRightX(int value) {
            return put("loginBtnOffsetRightX", value);
        }

        public Builder setLoginBtnOffsetX(int value) {
            return put("loginBtnOffsetX", value);
        }

        public Builder setLoginBtnTextColorId(int value) {
            return put("loginBtnTextColorId", value);
        }

        public Builder setLoginBtnTextId(int value) {
            return put("loginBtnTextId", value);
        }

        public Builder setLoginBtnTextSize(int value) {
            return put("loginBtnTextSize", value);
        }

        public Builder setLogoHeight(int value) {
            return put("logoHeight", value);
        }

        public Builder setLogoHidden(boolean value) {
            return put("logoHidden", value);
        }

        public Builder setLogoImgId(int value) {
            return put("logoImgId", value);
        }

        public Builder setLogoWidth(int value) {
            return put("logoWidth", value);
        }

        public Builder setNavCloseImgHeight(int value) {
            return put("navCloseImgHeight", value);
        }

        public Builder setNavCloseImgHidden(boolean value) {
            return put("navCloseImgHidden", value);
        }

        public Builder setNavCloseImgId(int value) {
            return put("navCloseImgId", value);
        }

        public Builder setNavCloseImgOffsetX(int value) {
            return put("navCloseImgOffsetX", value);
        }

        public Builder setNavCloseImgWidth(int value) {
            return put("navCloseImgWidth", value);
        }

        public Builder setNavHidden(boolean value) {
            return put("navHidden", value);
        }

        public Builder setNavTextBold(boolean value) {
            return put("navTextBold", value);
        }

        public Builder setNavTextColorId(int value) {
            return put("navTextColorId", value);
        }

        public Builder setNavTextId(int value) {
            return put("navTextId", value);
        }

        public Builder setNavTextSize(int value) {
            return put("navTextSize", value);
        }

        public Builder setNavTransparent(boolean value) {
            return put("navTransparent", value);
        }

        public Builder setNumberColorId(int value) {
            return put("numberColorId", value);
        }

        public Builder setNumberOffsetY(int value) {
            return put("numberOffsetY", value);
        }

        public Builder setNumberSizeId(int value) {
            return put("numberSizeId", value);
        }

        public Builder setSloganOffsetBottomY(int value) {
            return put("sloganOffsetBottomY", value);
        }

        public Builder setSloganTextColor(int value) {
            return put("sloganTextColor", value);
        }

        public Builder setSloganTextSize(int value) {
            return put("sloganTextSize", value);
        }

        public Builder setSwitchAccColorId(int value) {
            return put("switchAccColorId", value);
        }

        public Builder setSwitchAccHidden(boolean value) {
            return put("switchAccHidden", value);
        }

        public Builder setSwitchAccOffsetBottomY(int value) {
            return put("switchAccOffsetBottomY", value);
        }

        public Builder setSwitchAccText(String value) {
            return put("switchAccText", value);
        }

        public Builder setSwitchAccTextSize(int value) {
            return put("switchAccTextSize", value);
        }

        public Builder setStartActivityTransitionAnim(int enterAnim, int exitAnim) {
            return put("startActivityTransitionAnim", new int[]{enterAnim, exitAnim});
        }

        public Builder setFinishActivityTransitionAnim(int enterAnim, int exitAnim) {
            return put("finishActivityTransitionAnim", new int[]{enterAnim, exitAnim});
        }
    }
}
