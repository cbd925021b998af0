/*
 * Turns strings into numbers with zero as the fallback instead of an exception, and rounds doubles
 * to a given number of decimals. It also turns millisecond counts into hh:mm:ss text or into day,
 * hour and minute digits, and strips characters other than letters, digits, underscore and common
 * CJK ideographs.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils {
			/**
			 * 字符串转浮点型，保留指定位数的小数，并处理异常
			 */
			public static Double parseDoubleRounded(String str, int decimalNumber) {
				// The initial 0.0 is what the caller gets when parsing throws, e.g. "abc" returns
				// 0.0; an empty or null string also yields 0.0.
				Double result = 0d;

				try {
					if (TextUtils.isEmpty(str)) {
						result = roundTo(0d, decimalNumber);
					} else {
						result = roundTo(Double.parseDouble(str), decimalNumber);
					}
				} catch (Exception e) {

				}

				return result;
			}

			/**
			 * 小数点保留指定位数（四舍五入）
			 */
			public static Double roundTo(Double d, int decimalNumber) {
				if (decimalNumber < 0) {
					return (double) Math.round(d);
				}

				// Scales up, rounds half up with Math.round, and scales back: 3.14159 with 2
				// decimals becomes 314.159, then 314, then 3.14.
				double k = Math.pow(10, decimalNumber);
				double r = (double) Math.round(d * k);

				return r / k;
			}


			/**
			 * 字符串转浮点型，并处理异常
			 */
			public static float parseFloatSafe(String str) {
				float result = 0f;

				try {
					if (TextUtils.isEmpty(str)) {
						result = 0f;
					} else {
						result = Float.parseFloat(str);
					}
				} catch (Exception e) {

				}

				return result;
			}


			/**
			 * 字符串转整型，并处理异常
			 */
			public static int parseIntSafe(String str) {
				// A value with a fraction such as "12.5" throws NumberFormatException inside, so
				// the result is 0.
				int result = 0;

				try {
					if (TextUtils.isEmpty(str)) {
						result = 0;
					} else {
						result = Integer.parseInt(str);
					}
				} catch (Exception e) {

				}

				return result;
			}


			/**
			 * 倒计时转时间字符串00:00:00 (时:分:秒)
			 */
			public static String formatDuration(Long millisecond) {
				int h = 0, m = 0, s = 0;
				// Milliseconds are truncated to whole seconds: 3725000 ms gives 3725 s, so m = 62
				// and s = 5, then h = 1 and m = 2, printed "01:02:05". Hours are not capped, so
				// 100 hours print as "100".
				int temp = (int) (millisecond / 1000);
				if (temp >= 60) {
					m = temp / 60;
					s = temp % 60;
				} else {
					s = temp;
				}
				if (m >= 60) {
					h = m / 60;
					m %= 60;
				}
				StringBuffer sb = new StringBuffer();
				sb.append(pad2(h)).append(":").append(pad2(m)).append(":").append(pad2(s));
				return sb.toString();
			}

			/**
			 * 补位
			 */
			public static String pad2(int number) {
				if (number < 10)
					return "0" + number;
				else
					return "" + number;
			}



			/**
			 * 倒计时拆分为天、时、分的各位数字
			 */
			public static List<Integer> toDigits(Long millisecond) {
				List<Integer> digits = new ArrayList<Integer>();
				int d = 0, h = 0, m = 0, s = 0;

				// Same split as formatDuration plus days, with seconds dropped: 90061000 ms is
				// 90061 s, i.e. 1 day 1 hour 1 minute, returned as [0, 1, 0, 1, 0, 1]; only the
				// last two digits of the day count survive.
				int temp = (int) (millisecond / 1000);
				if (temp >= 60) {
					m = temp / 60;
					s = temp % 60;
				} else {
					s = temp;
				}
				if (m >= 60) {
					h = m / 60;
					m %= 60;
				}

				if (h >= 24) {
					d = h / 24;
					h %= 24;
				}

				digits.add(d / 10 % 10);
				digits.add(d % 10);
				digits.add(h / 10 % 10);
				digits.add(h % 10);
				digits.add(m / 10 % 10);
				digits.add(m % 10);

				return digits;
			}


	/**
	 * 去除下划线、字母、数字和汉字以外的字符
	 */
	public static String stripSymbols(String str){
	    if(TextUtils.isEmpty(str)){
	        return "";
        }
        // Anything outside underscore, ASCII letters, digits and U+4E00 to U+9FA5 is removed,
        // spaces included, so "a b-中!" becomes "ab中".
        Pattern p = Pattern.compile("[^_a-zA-Z0-9\\u4E00-\\u9FA5]");
	    Matcher m = p.matcher(str);
	    return m.replaceAll("").trim();
    }
}
