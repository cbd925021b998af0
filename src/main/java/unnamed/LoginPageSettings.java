/*
 * Configures the one-tap phone-number login screen of the login SDK. buildUiSettings returns a
 * UiSettings object that describes the navigation bar, logo, number display, login button,
 * switch-account link, slogan, agreement line and page transitions. Every value is fixed except
 * the agreement ending, which reads the app name from resources at call time, so the application
 * instance must be available then. Styles come from this app's R class and from two other modules'
 * R classes.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.application.App;
import com.mob.MobSDK;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.ui.AgreementPage;

public class LoginPageSettings {
    private static String agreementUrl;

    /**
     * Returns a new UiSettings on each call and caches nothing.
     */
    public static UiSettings buildUiSettings() {
        // The checkbox is hidden but starts checked, so the user is shown no box to tick, and the
        // uncheck hint only matters if that state were off. The agreement line starts with "登录即同意"
        // and ends with "并授权", the app name and "获取本机号码". Opening and closing transitions use the
        // same right-in and right-out animation pair. The login button and the agreement are both
        // inset by 40 on each side. Every number and size is passed to the SDK as given.
        return new UiSettings.Builder()
                .setAgreementUncheckHintType(0)
                .setNavTransparent(true)
                .setNavHidden(false)
                .setNavTextId(com.mob.guard.R.string.app_name)
                // title color
                .setNavTextColorId(R.color.color_000000)
                // title size
                .setNavTextSize(R.dimen.fontSize_14)
                //Navigation bar is bold or not
                .setNavTextBold(true)


                // back icon
                .setNavCloseImgId(R.drawable.icon_arrow_left)
                // back icon size
                .setNavCloseImgHeight(48)
                .setNavCloseImgWidth(32)
                // back icon offset from left
                .setNavCloseImgOffsetX(15)
                // display backIcon
                .setNavCloseImgHidden(false)

                //Set logo image
                .setLogoImgId(com.vcredit.hbcollection.R.mipmap.ic_launcher)

                //Whether to show the logo
                .setLogoHidden(false)
                .setLogoWidth(100)
                .setLogoHeight(100)
                //Set the color of the phone number
                .setNumberColorId(R.color.color_000000)
                //Set the font size and position of the phone number
                .setNumberSizeId(R.dimen.fontSize_16).setNumberOffsetY(150)
                //Set login button style
                .setLoginBtnImgId(R.drawable.selector_common_button_red_corner4).setLoginBtnTextId(R.string.login).setLoginBtnTextColorId(R.color.color_FFFFFF).setLoginBtnTextSize(R.dimen.fontSize_16)
                // loginBtnOffsetX
                .setLoginBtnOffsetX(40).setLoginBtnOffsetRightX(40)
                // loginBtnHeight
                .setLoginBtnHeight(45)
                // switchAccColor
                .setSwitchAccColorId(R.color.color_2799FF)
                .setSwitchAccTextSize(R.dimen.fontSize_12)
                // switchAccText
                .setSwitchAccText("其他登录方式").setSwitchAccHidden(false).setSwitchAccOffsetBottomY(100)
                // sloganSize
                .setSloganTextSize(R.dimen.fontSize_13).setSloganTextColor(R.color.color_C9C9C9).setSloganOffsetBottomY(20)
                // setImmersiveTheme
                .setImmersiveTheme(true)
                .setImmersiveStatusTextColorBlack(true)
                // animIn
                .setStartActivityTransitionAnim(R.anim.anim_right_in, R.anim.anim_right_out)
                // animOut
                .setFinishActivityTransitionAnim(R.anim.anim_right_in, R.anim.anim_right_out)
                //Set the check box
                .setCheckboxHidden(true)
                .setCheckboxScaleX(1.8f).setCheckboxScaleY(1.8f)
                .setCheckboxDefaultState(true)
                .setAgreementHidden(false)
                //Is the agreement  gravity to the left
                .setAgreementGravityLeft(true)
                //相关条款未同意的提示文字
                .setAgreementUncheckHintText("请阅读并勾选相关服务条款")
                //协议起始文字
                .setAgreementTextStart("登录即同意")
                //协议尾文字
                .setAgreementTextEnd("并授权" + App.getApplicationInstance().getResources().getString(com.mob.guard.R.string.app_name) + "获取本机号码")
                //运营商协议地址文字
                .setAgreementCmccText("《移动统一认证服务条款》").setAgreementCuccText("《联通统一认证服务条款》").setAgreementCtccText("《电信统一认证服务条款》")
                //协议文字颜色
                .setAgreementColorId(R.color.color_FF6D6A)
                .setAgreementBaseTextColorId(R.color.color_000000)
                //协议偏移
                .setAgreementOffsetX(40).setAgreementOffsetRightX(40).build();
    }


    private static void showAgreementPage(String url, String privacy) {
        if (TextUtils.isEmpty(url))
            return;
        AgreementPage page = new AgreementPage();
        Intent i = new Intent();
        i.putExtra("extra_agreement_url", url);
        if (!TextUtils.isEmpty(privacy)) {
            i.putExtra("privacy", privacy);
        }
        page.show(MobSDK.getContext(), i);
    }

}
