/*
 * Maps each permission choice to its Android manifest permission string, which both toString and
 * getValue return. A constant can therefore be used wherever a permission name string is expected.
 */
package unnamed;

import android.Manifest;

/**
 * <p/>
 * 权限类型 <br/>
 */

public enum PermissionType {
    PERMISSION_CAMERA(Manifest.permission.CAMERA), PERMISSION_CONTACTS(Manifest.permission
            .READ_CONTACTS), PERMISSION_PHONE(Manifest.permission.READ_PHONE_STATE),
    PERMISSION_CALENDAR(Manifest.permission.WRITE_CALENDAR), PERMISSION_SENSORS(Manifest
            .permission.BODY_SENSORS), PERMISSION_LOCATION(Manifest.permission
            .ACCESS_FINE_LOCATION), PERMISSION_WRITE_STORAGE(Manifest.permission
            .WRITE_EXTERNAL_STORAGE), PERMISSION_READ_STORAGE(Manifest.permission
            .READ_EXTERNAL_STORAGE), PERMISSION_MICROPHONE(Manifest.permission.RECORD_AUDIO),
    PERMISSION_SMS(Manifest.permission.SEND_SMS),

    PERMISSION_CALLLOG(Manifest.permission.READ_CALL_LOG);
    private final String value;

    /**
     * 定义一个权限枚举构造函数。
    */
    PermissionType(String value) {
        this.value = value;
    }

    /**
     * Returns the permission string instead of the constant's name; for example, PERMISSION_CAMERA
     * yields the value of Manifest.permission.CAMERA.
     */
    @Override
    public String toString() {
        return this.value;
    }

    public final String getValue() {
        return value;
    }
}
