/*
 * Collects logging options in a Builder whose setters each return the same builder so calls can be
 * chained. The static log helper prints an array as one debug line under the tag LogConfig.
 */
package unnamed;

import android.util.Log;

import java.util.Arrays;

/**
 * 日志配置
 */
public class LogConfig {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static void log(Object[] messages) {
        // Arrays.toString turns {"a","b"} into "[a, b]" and prints "null" for a null array instead
        // of throwing.
        Log.d("LogConfig", Arrays.toString(messages));
    }

    public static class Builder {
        /**
         * Options not set keep Java defaults: false for the flags, null for the strings and 0 for
         * the numbers.
         */
        private boolean threadInfo, stackInfo, border, enabled, saveLog;
        private String tag, tagPrefix, logFormat;
        private int methodCount, stackOffset, logLevel;

        /**
         * Within this class, only toString reads the stored values.
         */
        public Builder setThreadInfo(boolean threadInfo) { this.threadInfo = threadInfo; return this; }
        public Builder setStackInfo(boolean stackInfo) { this.stackInfo = stackInfo; return this; }
        public Builder setTag(String tag) { this.tag = tag; return this; }
        public Builder setBorder(boolean border) { this.border = border; return this; }
        public Builder setEnabled(boolean enabled) { this.enabled = enabled; return this; }
        public Builder setTagPrefix(String tagPrefix) { this.tagPrefix = tagPrefix; return this; }
        public Builder setLogFormat(String logFormat) { this.logFormat = logFormat; return this; }
        public Builder setSaveLog(boolean saveLog) { this.saveLog = saveLog; return this; }
        public Builder setMethodCount(int methodCount) { this.methodCount = methodCount; return this; }
        public Builder setStackOffset(int stackOffset) { this.stackOffset = stackOffset; return this; }
        public Builder setLogLevel(int logLevel) { this.logLevel = logLevel; return this; }

        @Override
        public String toString() {
            // Prints every field, unset ones included, so the output shows the complete
            // configuration, e.g. "tag=null" and "methodCount=0" for a fresh builder.
            return "LogConfig{threadInfo=" + threadInfo + ", stackInfo=" + stackInfo + ", tag=" + tag
                    + ", border=" + border + ", enabled=" + enabled + ", tagPrefix=" + tagPrefix
                    + ", logFormat=" + logFormat + ", saveLog=" + saveLog + ", methodCount=" + methodCount
                    + ", stackOffset=" + stackOffset + ", logLevel=" + logLevel + "}";
        }
    }
}
