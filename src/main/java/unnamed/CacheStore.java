/*
 * Stores and reads typed values in one private SharedPreferences file named by
 * PrefKeys.CACHE_NAME, through a single instance created on first use. put and get choose the
 * typed editor call or getter from the runtime type of the value or default. put and clearAll
 * write through EditorCompat, which prefers the background apply(), while remove writes
 * synchronously with commit(). clearLoginData removes a fixed set of session keys one by one and
 * then calls SessionManager.clearSession().
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallalia.xiaoshishengqian.application.App;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class CacheStore {
    /**
     * Opened once in the constructor; every instance method reads or writes through it.
     */
    private SharedPreferences prefs;

    private static CacheStore cacheStore;

    /**
     * Needs App.getApplicationInstance() to be set, so the first getInstance call must come after
     * the application object exists.
     */
    private CacheStore() {   //to prevent creating objects.
        prefs = App.getApplicationInstance().getApplicationContext()
                .getSharedPreferences(PrefKeys.CACHE_NAME,
                        Context.MODE_PRIVATE);
    }

    public static CacheStore getInstance() {
        if (cacheStore == null) {
            cacheStore = new CacheStore();
        }
        return cacheStore;
    }

    /**
     * 存储
     */
    public void put(String key, Object object) {
        SharedPreferences.Editor editor = prefs.edit();
        // Five types keep their own stored type; any other object is saved as its toString() text,
        // so a Double 1.5 comes back only as the String "1.5". A null object reaches the last
        // branch and throws NullPointerException.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        EditorCompat.apply(editor);
    }

    /**
     * 获取保存的数据
     */
    public Object get(String key, Object defaultObject) {
        // The default's type picks the getter and must match the stored type: after put(k, 5),
        // get(k, 0) returns 5 but get(k, 0L) makes SharedPreferences throw ClassCastException. A
        // null default returns null without reading.
        if (defaultObject instanceof String) {
            return prefs.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return prefs.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return prefs.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }

    }

    /**
     * 移除某个key值已经对应的值
     */
    public void remove(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        // commit() writes synchronously, so clearLoginData makes six separate writes.
        editor.commit();
    }

    public void clearLoginData() {
        remove(PrefKeys.ACCESS_TOKEN);
        remove(PrefKeys.IS_LOGIN);
        remove(PrefKeys.USER_ID);
        remove(PrefKeys.ACCOUNT_MASK);
        remove(PrefKeys.VERIFY_GESTURE_PASSWORD_FAIL_COUNT);
        remove(PrefKeys.LOCATION_TRACK);
        SessionManager.clearSession();
    }

    /**
     * 清除保存的所有数据
     */
    public void clearAll() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        EditorCompat.apply(editor);
    }

    /**
     * 查询某个key是否存在
     */
    public boolean contains(String key) {
        return prefs.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }


    /**
     * Wrapper for {@link SharedPreferences.Editor}.
     * <p>
     * Uses {@link SharedPreferences.Editor#apply()} when it is available and
     * {@link SharedPreferences.Editor#commit()} otherwise.
     */
    static class EditorCompat {
        /**
         * Looked up once at class initialisation; null means apply() is absent and commit() is
         * used on every call.
         */
        private static final Method APPLY_METHOD = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                // Method not found means we need to call commit()
                return null;
            }
        }

        /**
         * After a successful apply() the method returns at once; reflection errors are swallowed
         * and commit() runs instead, so the edit is still saved.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (APPLY_METHOD != null) {
                    APPLY_METHOD.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            // Fallback if we couldn't find or invoke the apply() method
            editor.commit();
        }

        private EditorCompat() {
        }
    }

}
