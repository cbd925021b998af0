/*
 * Wraps one shared Gson instance that turns objects into JSON and turns JSON text or trees into
 * classes or generic types. It also has helpers that split a JSON array into a typed list, read
 * one top-level field as a string, and load an asset file as text. The list helper parses the
 * array itself and passes each element to the JsonElement overload, so list items and single
 * objects go through the same Gson.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class JsonUtils {

    /**
     * One default-configured Gson handles every conversion here, so they all map fields the same
     * way.
     */
    private static Gson mapper = new Gson();

    public static <T> String toJson(T src) {
        return mapper.toJson(src);

    }

    /**
     * json转化为类对象
     */
    public static <T> T fromJson(String jsonStr, Class<T> clazz) throws JsonParseException {
        return mapper.fromJson(jsonStr, clazz);
    }

    /**
     * 将一个json类型的类转换成我们的实体类
     */
    public static <T> T fromJson(JsonElement json, Class<T> tClass) throws JsonParseException {
        return mapper.fromJson(json, tClass);

    }

    /**
     * json转化为类对象
     *
     * @throws JsonParseException
     */
    public static <T> T fromJson(String jsonStr, Type type) throws JsonParseException {
        // Use this overload for generic targets, such as the Type of a Gson TypeToken for a List
        // of some element class, which a plain Class cannot express.
        return mapper.fromJson(jsonStr, type);
    }

    /**
     * 将json转化成list
     *
     * @param jsonData 传入的json字符串
     * @param tClass   泛型的类
     * @param <T>      返回的是个泛型
     */

    public static <T> List<T> fromJsonList(String jsonData, Class<T> tClass) {
        // Logs the whole raw input at error level on every call, before parsing.
        Log.e("JsonUtils", "请求的结果为:" + jsonData);
        JsonParser parser = new JsonParser();
        // The input must be a JSON array; its elements may be objects or plain values such as
        // strings. Anything else throws an unchecked exception. An empty array gives an empty list.
        JsonArray jsonArray = parser.parse(jsonData).getAsJsonArray();
        List<T> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            // Each element is converted separately, so one element that does not fit tClass aborts
            // the whole call with an exception and no partial list is returned.
            T t = fromJson(jsonArray.get(i), tClass);
            list.add(t);
        }
        return list;
    }


    /**
     * 取json顶层字段的值：字符串原样返回，其他值返回其json文本；字段不存在或json无法解析时返回""。
     */
    public static String getJsonValue(String json, String key) {
        try {
            // Example: for {"a":1,"b":"x","c":{"d":2}}, key a gives "1", b gives "x" and c gives
            // {"d":2}. A top level that is not an object, such as an array, gives "".
            JsonElement element = JsonParser.parseString(json);
            if (!element.isJsonObject()) {
                return "";
            }
            JsonElement value = element.getAsJsonObject().get(key);
            if (value == null || value.isJsonNull()) {
                return "";
            }
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        } catch (JsonParseException | IllegalStateException e) {
            return "";
        }
    }

    /**
     * Returns the whole asset as a String, or null if it cannot be opened or read; an empty asset
     * gives "".
     */
    public static String readAsset(Context context, String fileName) {
        String resultString = null;
        InputStream is = null;
        try {
            // 打开文件
            is = context.getAssets().open(fileName);
            if (is != null) {
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                is.close();
                bos.close();

                // Decodes with the platform default charset, which on Android is UTF-8.
                resultString = new String(bos.toByteArray());
            }
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    // This second close covers the exception paths that skip the close inside the
                    // try.
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultString;
    }
}
