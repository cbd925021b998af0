/*
 * Formats a date relative to today in Chinese: today, yesterday or the day before as a period of
 * day plus time, a nearby day of the same week as a weekday name, other days of this year as
 * month-day plus time, and other years in full. The parent pattern holds three space-separated
 * sub-patterns; format() splits the parent's output into them, chooses a combination by day
 * distance, and wraps the result in mFormat.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 相对时间格式化
 */
@SuppressWarnings("SpellCheckingInspection")
public class RelativeDateFormat extends SimpleDateFormat {
    private static Locale locale = Locale.CHINA;
    private static String[] weekdayNames = {
            "周日", "周一", "周二", "周三", "周四", "周五", "周六"
    };
    private static String[] periodNames = {
            "中午", "凌晨", "早上", "下午", "晚上"
    };

    private String mFormat = "%s";

    /**
     * 构造函数，三个参数依次为年份、月日、时间部分的格式
     */
    @SuppressWarnings("WeakerAccess")
    public RelativeDateFormat(String timeFormat, String thisYearFormat, String yearBeforeFormat) {
        // The three patterns are joined with single spaces in argument order; format() reads the
        // first as year, the second as month-day and the third as time, so none may itself produce
        // a space.
        super(String.format(locale,"%s %s %s", timeFormat, thisYearFormat, yearBeforeFormat), locale);
    }

    /**
     * 构造函数
     */
    public RelativeDateFormat() {
        // Passes "%s" as the outer format, so the parent pattern becomes "yyyy年 M月d日 HH:mm".
        this("%s", "yyyy年", "M月d日", "HH:mm");
    }

    /**
     * 构造函数
     * @param format    最终日期输出格式
     */
    @SuppressWarnings("WeakerAccess")
    public RelativeDateFormat(String format) {
        this();
        mFormat = format;
    }

    /**
     * 构造函数
     */
    public RelativeDateFormat(String format, String timeFormat, String thisYearFormat, String yearBeforeFormat) {
        this(timeFormat, thisYearFormat, yearBeforeFormat);
        mFormat = format;
    }

    @Override
    public StringBuffer format(@NonNull Date date, @NonNull StringBuffer toAppendTo, @NonNull FieldPosition fieldPosition) {
        StringBuffer  sb = super.format(date, new StringBuffer(), fieldPosition);
        // The formatter's own calendar holds the date only after super.format has run.
        Calendar nd = this.calendar;
        Calendar today = Calendar.getInstance();
        int nHour = nd.get(Calendar.HOUR_OF_DAY);
        String[] parts = sb.toString().split(" ");
        // Hour 12 is 中午; other hours use hour / 6 + 1, so 0-5 give 凌晨, 6-11 早上, 13-17 下午 and 18-23
        // 晚上, e.g. 14 / 6 + 1 = 3 gives 下午.
        String period = ((nHour == 12) ? periodNames[0] : periodNames[(nHour / 6) + 1])  + " " + parts[2];
        String _d = parts[1] + " " + period;
        String _dfull = parts[0] + _d;
        sb.delete(0, sb.length());
        boolean isthayear = (today.get(Calendar.YEAR) == nd.get(Calendar.YEAR));
        int days = today.get(Calendar.DAY_OF_YEAR) - nd.get(Calendar.DAY_OF_YEAR);
        // For a previous-year date the count is shifted by that year's length: today at day 1 and
        // the date at day 365 of a 365-day year give 1 - 365 + 365 = 1, i.e. 昨天; shifted counts
        // above 2 print in full.
        if (today.get(Calendar.YEAR) - 1 == nd.get(Calendar.YEAR)) {
            days += nd.getActualMaximum(Calendar.DAY_OF_YEAR);
            isthayear = days <= 2; //跨年的昨天、前天
        }
        if (isthayear) {
            if(days >= 0) {
                switch (days) {
                    case 0:
                        sb.append(period);
                        break;
                    case 1:
                        sb.append("昨天 ");
                        sb.append(period);
                        break;
                    case 2:
                        sb.append("前天 ");
                        sb.append(period);
                        break;
					case 3:
					case 4:
                    case 5:
                    case 6:
                        // Days 3 to 6 show a weekday name only in the same week of the month as
                        // today and when not a Sunday; otherwise month-day and time.
                        if(nd.get(Calendar.WEEK_OF_MONTH) == today.get(Calendar.WEEK_OF_MONTH) ) {
                            if(nd.get(Calendar.DAY_OF_WEEK)!=Calendar.SUNDAY){
                                sb.append(weekdayNames[nd.get(Calendar.DAY_OF_WEEK)-1]);
                                sb.append(' ');
                                sb.append(period);
                            } else {
                                sb.append(_d);
                            }
                        } else {
                            sb.append(_d);
                        }
                        break;
                    default:
                        sb.append(_d);
                }
            } else {
                // A negative count means a later day this year, printed as month-day and time.
                sb.append(_d);
            }
        } else {
            sb.append(_dfull);
        }
        // The mFormat result is appended after the raw text and that raw prefix is then deleted,
        // leaving only the wrapped text.
        int tmplen = sb.length();
        sb.append(String.format(locale, mFormat, sb.toString()));
        sb.delete(0, tmplen);
        return toAppendTo.append(sb);
    }
}
