/*
 * Static helpers of two kinds: validators that test a finished string with a regex or a digit
 * checksum, and setters that install InputFilters or a KeyListener on an EditText so disallowed
 * characters never get in. Filters run on each inserted chunk of text. Returning null keeps the
 * chunk, and returning "" drops all of it. Every setter calls setFilters, which replaces any
 * filters already on the field.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.tallalia.xiaoshishengqian.R;
import com.tallalia.xiaoshishengqian.application.App;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入内容校验工具
 */
public class PhoneValidator {

    /**
     * 验证手机号
     *
     * @param mobile 输入的手机号
     * @return boolean 是否是手机号
     */
    public static boolean isMobileNumber(@NonNull String mobile) {
        // Accepts exactly 11 ASCII digits, with 1 first and 3 to 9 second; a number starting "12"
        // or with 10 digits fails.
        return Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /**
     * 验证密码 检查合法性 必须为字母数字且字母数字混合体
     */
    public static boolean isValidPassword(@NonNull String password) {
        String shuzi = "[\\da-zA-Z]{6,20}";
        String haveNumber = ".*\\d.*";
        String haveLetter = ".*[a-zA-Z].*";
        Pattern p1 = Pattern.compile(shuzi);
        Pattern p2 = Pattern.compile(haveNumber);
        Pattern p3 = Pattern.compile(haveLetter);
        Matcher m1 = p1.matcher(password);
        Matcher m2 = p2.matcher(password);
        Matcher m3 = p3.matcher(password);
        // All three must hold: letters and digits only, length 6 to 20, at least one digit, and at
        // least one letter. "abc123" passes, "123456" fails for lack of a letter, and "abc12"
        // fails on length.
        return m2.matches() && m3.matches() && m1.matches();
    }

    /**
     * 检查邮箱合法性
     *
     * @param email 输入的邮箱
     * @return boolean 是否是邮箱
     */
    public static boolean isValidEmail(@NonNull String email) {
        // The local part allows letters, digits, underscore, hyphen and dot. After @ comes either
        // "[" with three dotted 1–3 digit groups, or one or more dot-terminated labels. Then comes
        // a final part of 2–4 letters or 1–3 digits, with an optional closing bracket.
        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * 检查银行卡合法性（Luhn）
     */
    public static boolean isValidBankCard(@NonNull String cardNumber) {
        StringBuffer sb = new StringBuffer(cardNumber);
        // Reversed so that index 0 is the rightmost (check) digit; even indices are added as-is,
        // and odd indices are doubled.
        sb = sb.reverse();
        int sumEven = 0;
        int sumEvenOdd = 0;
        int iTemp;
        for (int i = 0; i < sb.length(); i++) {
            iTemp = Character.digit(sb.charAt(i), 10);
            if (i % 2 == 0) {
                sumEven += iTemp;
            } else {
                sumEvenOdd += iTemp * 2;
                // 翻倍后为两位数时，各位之和等于翻倍值减 9
                if (iTemp >= 5) {
                    sumEvenOdd -= 9;
                }
            }
        }
        int temp = sumEven + sumEvenOdd;
        // Example: "79927398713" reversed gives even-position digits summing to 42 and doubled
        // odd-position digits summing to 28; the total is 70, so it is valid.
        return temp % 10 == 0;
    }

    //检查字符串是否是汉字
    public static boolean isChinese(String s) {
        // The * lets the empty string match, so "" returns true; a null argument throws.
        String luanma = "^[\u4E00-\u9FA5]*$";

        if (s.matches(luanma))
            return true;
        return false;
    }

    /**
     * 验证List是否空
     */
    public static boolean isListEmpty(List<?> infos) {
        // Null and size 0 are both treated as empty.
        if (infos == null || infos.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 匹配字符串是否全为数字
     *
     * @param message 的内容
     * @return 是否全为数字
     */
    public static boolean isNumeric(String message) {
        // TextUtils.isEmpty covers both null and "", so neither reaches the regex.
        if (TextUtils.isEmpty(message)) {
            return false;
        }
        return message.matches("\\d+");
    }

    /**
     * 验证车牌号是否合法
     */
    public static boolean isValidCarNumber(String carNumber) {
        // Seven characters in total: one CJK ideograph, one uppercase letter, then exactly five
        // uppercase letters, digits or underscores.
        final String k = "^[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}$";
        return Pattern.matches(k, carNumber);
    }

    /**
     * 验证身份证是否合法
     */
    public static boolean isValidIdCard(String idCardNumber) {
        // Only length and character set are checked: 15 digits, or 17 digits plus a final digit or
        // uppercase X, with a nonzero first digit. No checksum is verified, and a lowercase x
        // fails.
        String regex = "^[1-9](\\d{14}|\\d{16}[0-9X])$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(idCardNumber);
        return matcher.matches();
    }

    /**
     * 按 Luhn 算法计算校验位，输入不是纯数字时返回 'N'
     */
    private static char computeCheckDigit(String idCardNumber) {
        // Non-digit input, including input with spaces around it, yields 'N' before any
        // arithmetic.
        if (idCardNumber == null || idCardNumber.trim().length() == 0 || !idCardNumber.matches("\\d+")) {
            return 'N';
        }

        char[] chars = idCardNumber.trim().toCharArray();
        int sum = 0;
        int temp;
        boolean bit = true;
        // Walks from the right with the rightmost digit doubled first, so the input is the payload
        // without its check digit. For "7992739871", the sum is 67, which gives '3'.
        for (int i = chars.length - 1; i >= 0; i--) {
            temp = chars[i] - '0';
            if (bit) {
                temp *= 2;
                // Sums the two digits of a doubled value: 16 becomes 1 + 6 = 7.
                temp = temp / 10 + temp % 10;
            }
            sum += temp;
            bit = !bit;
        }
        int checkDigit = sum % 10;
        // A remainder of 0 maps to '0'; otherwise the digit is 10 minus the remainder, so
        // remainder 7 gives '3'.
        return checkDigit == 0 ? '0' : (char) ('0' + (10 - checkDigit));
    }

    /**
     * 验证中文姓名是否合法(纯汉字，或以点分隔的两段汉字)
     */
    public static boolean isValidChineseName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // Once any of the three dot characters is present, the name must be exactly ideographs,
        // one dot, then ideographs; two dots or a leading dot fail.
        if ((name.contains("·") || name.contains(".") || name.contains("•"))) {
            if (!name.matches("^[\\u4e00-\\u9fa5]+[.·•][\\u4e00-\\u9fa5]+$")) {
                return false;
            }
        } else if (!name.matches("^[\\u4e00-\\u9fa5]+$")) {
            return false;
        }
        return true;
    }

    /**
     * 设置无特殊符号,无表情
     */
    public static void setTextFilters(EditText editText) {
        if (editText == null) {
            return;
        }
        InputFilter emojiFilter = new InputFilter() {
            // Compiled once per filter instance. The first two ranges use surrogate pairs, so they
            // match supplementary-plane symbols; the third covers a block of BMP symbols.
            Pattern pattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence cs, int start, int end,
                                       Spanned spanned, int dStart, int dEnd) {
                Matcher emojiMatcher = pattern.matcher(cs);
                // find() scans the whole inserted chunk, so a single match anywhere drops the
                // entire paste.
                if (emojiMatcher.find()) {
                    return "";
                }
                return null;
            }
        };

        InputFilter specialSymbolFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dStart, int dEnd) {
                // matches() requires the whole chunk to be one listed character, so symbols typed
                // one at a time are dropped but a pasted mix of symbols and letters is kept. The
                // pattern is recompiled on every call.
                Pattern emoji = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\s+]");
                Matcher emojiMatcher = emoji.matcher(charSequence.toString());
                if (emojiMatcher.matches()) {
                    return "";
                }
                return null;
            }
        };

        // Both filters run in order on each insertion.
        editText.setFilters(new InputFilter[]{emojiFilter, specialSymbolFilter});
    }

    /**
     * 姓名限定规则，汉字或含点的输入
     */
    public static void setChineseNameFilter(EditText editText, int length) {
        if (editText == null) {
            return;
        }
        InputFilter nameFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dStart, int dEnd) {
                // Deletions arrive with an empty source, and returning "" still lets them happen.
                if (TextUtils.isEmpty(charSequence)) {
                    return "";
                }
                // A chunk containing any dot character is kept whole, even with Latin letters in
                // it, so isValidChineseName is needed on the finished text.
                if (charSequence.toString().contains("·") || charSequence.toString().contains(".") || charSequence.toString().contains("•")) {
                    return null;
                } else if (charSequence.toString().matches("^[\\u4e00-\\u9fa5]+$")) {
                    return null;
                }
                return "";
            }
        };
        // The length limit applies only to what the name filter let through.
        editText.setFilters(new InputFilter[]{nameFilter, new InputFilter.LengthFilter(length)});
    }


    public static void setIdCardKeyListener(EditText editText) {
        if (editText == null) {
            return;
        }
        NumberKeyListener dl = new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                // Digits plus both cases of x are accepted as keys, while isValidIdCard accepts
                // only uppercase X.
                return new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'x', 'X'};
            }

            @Override
            public int getInputType() {
                // Reports a text input type instead of a numeric one, so the soft keyboard offers
                // letters and X can be typed.
                return InputType.TYPE_CLASS_TEXT;
            }
        };
        editText.setKeyListener(dl);
        // 18 is the longest length isValidIdCard accepts.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
    }

    /**
     * 用户名限定规则,字母数字下划线横线点和@
     */
    public static void setAccountFilter(EditText editText, int length) {
        if (editText == null) {
            return;
        }
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dStart, int dEnd) {
                if (TextUtils.isEmpty(charSequence)) {
                    return "";
                }
                // One disallowed character drops the whole inserted chunk, not just that
                // character.
                if (!charSequence.toString().matches("^[a-zA-Z0-9_\\-\\.@]+$")) {
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(length)});
    }

    /**
     * 自定义错误提示(使用提示气泡)
     */
    public static void showInputError(EditText editText, String errorTips) {
        Drawable drawable = App.getApplicationInstance().getResources().getDrawable(R.mipmap.icon_action_tips_logo);
        // Scales the icon to 1.3 times its intrinsic size; a 40×40 icon becomes 52×52.
        drawable.setBounds(new Rect(0, 0, (int) (1.3 * drawable.getIntrinsicWidth()), (int) (1.3 * drawable.getIntrinsicHeight())));
        // Null or empty tips fall back to the input_error string resource.
        editText.setError(TextUtils.isEmpty(errorTips) ? App.getApplicationInstance().getResources().getString(R.string.input_error) : errorTips, drawable);
    }
}
