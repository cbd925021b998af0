/*
 * Handles work intents one at a time on the IntentService worker thread. The work is appending a
 * record to a private file, reading every record back and posting them on the event bus, or
 * deleting the file. A count of written records is kept in CacheStore under
 * "ANALYTICS_ITEM_COUNT". It is incremented on each write and reset to 0 only after a successful
 * delete.
 */
package unnamed;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tallalia.xiaoshishengqian.entities.EventBusBean;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * <p/>
 * 在IntentService中异步写入、读取和删除统计数据文件。<br/>
 */
public class AnalyticsService extends IntentService {
    /**
     * The name is used for the service's worker thread.
     */
    public AnalyticsService() {
        super("AnalyticsService");
    }

    /**
     * The read action
     */
    public static final String ACTION_READ = "ACTION_READ";
    /**
     * The write action
     */
    public static final String ACTION_WRITE = "ACTION_WRITE";

    /**
     * The delete action
     */
    public static final String ACTION_DELETE = "ACTION_DELETE";

    /**
     * Stored in the app's private files directory through openFileOutput and openFileInput.
     */
    private static final String ANALYTICS_FILE_NAME = "AnalyticsData.txt";
    /**
     * 每条记录末尾的分隔符，读取时按它拆分记录。
     */
    private static final String RECORD_SEPARATOR = "!!";

    /**
     * 按action写入、读取或删除统计数据，并更新记录条数。
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Null intents and intents without an action are ignored, and unknown actions match no
        // case.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            String action = intent.getAction();
            // The count is read for every action, though only the write case uses it.
            int countRecord = (int) CacheStore.getInstance().get
                    ("ANALYTICS_ITEM_COUNT", 0);
            Bundle bundle = intent.getExtras();
            switch (action) {
                case ACTION_READ:
                    String[] data = readAnalytics();
                    // data is null when the file is missing or holds no separator, and it is
                    // posted as is.
                    EventBusBean eventBusBean = new EventBusBean("PAGE_ANALYTICS_DATA", data);
                    EventBusUtils.post(eventBusBean);
                    break;
                case ACTION_WRITE:
                    // A write intent must carry extras, since bundle is used without a null check.
                    String writeData = bundle.getString("writeData");
                    writeAnalytics(writeData);
                    // The count goes up even if the write failed, because writeAnalytics only
                    // prints IOExceptions.
                    countRecord++;
                    CacheStore.getInstance().put("ANALYTICS_ITEM_COUNT", countRecord);
                    break;
                case ACTION_DELETE:
                    boolean isDelete = deleteAnalyticsFile();
                    if (isDelete) {
                        CacheStore.getInstance().put("ANALYTICS_ITEM_COUNT",0);
                    }
                    break;
            }
        }
    }

    public void writeAnalytics(String writeData) {
        BufferedWriter bw = null;
        try {
            String messageData = writeData + RECORD_SEPARATOR;
            // MODE_APPEND adds to the existing file instead of replacing it.
            FileOutputStream fo = openFileOutput(ANALYTICS_FILE_NAME, Context
                    .MODE_APPEND);
            bw = new BufferedWriter(new OutputStreamWriter(fo));
            bw.write(messageData + "\n");
            bw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String[] readAnalytics() {
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        try {
            FileInputStream fis = openFileInput(ANALYTICS_FILE_NAME);
            br = new BufferedReader(new InputStreamReader(fis));
            String _line = null;
            // readLine drops the newlines, so records are joined. Example: "a!!\nb!!\n" becomes
            // "a!!b!!", which splits into ["a","b"], with the trailing empty string dropped.
            while ((_line = br.readLine()) != null) {
                sb.append(_line);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String analyticsData = sb.toString();
        String[] result = null;
        // Returns null rather than an empty array when there is no separator, including when the
        // file is missing and the text is empty.
        if (analyticsData.indexOf(RECORD_SEPARATOR) != -1) {
            result = analyticsData.split(RECORD_SEPARATOR);

        }
        return result;
    }

    public boolean deleteAnalyticsFile() {
        File file = new File(getFilesDir(), ANALYTICS_FILE_NAME);
        boolean result = false;
        // A missing file returns false, so the caller leaves the count unchanged.
        if (file.exists()) {
            result = deleteFile(ANALYTICS_FILE_NAME);
        }
        return result;
    }

}
