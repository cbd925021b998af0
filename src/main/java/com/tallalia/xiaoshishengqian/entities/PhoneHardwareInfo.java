/*
 * Holds a flat snapshot of device, app and environment values as strings and int flags, plus an
 * optional nested set of volume levels, and passes it between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel must agree on one fixed sequence of reads and writes,
 * and CREATOR wraps that constructor so the framework can rebuild instances. String getters turn a
 * null field into an empty string, while the fields themselves, and so the Parcel, keep null.
 * Setters store whatever they are given, without checks.
 */
package com.tallalia.xiaoshishengqian.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Any string field may be null, and the int fields are 0 until set, so a 0 cannot be told apart
 * from a value that was never set.
 */
public class PhoneHardwareInfo implements Parcelable {
    private String android_id;
    private String app_bundle_id;
    private String app_channel;
    private String app_version;
    private String android_version;
    private String available_Memory;
    private String battery;
    private int bluetooth;
    private String camera;
    private String capacity;
    private String cpu;
    private int developer_mode;
    private String device_no;
    private String device_token;
    private int device_type;
    private String imei;
    private String ip;
    private String launch_system_time;
    private String ln_risk_sdk_version;
    private String location;
    private String mac;
    private String manfacture;
    private String total_Memory;
    private String model;
    private String network_env;
    private int node;
    private String operator_info;
    private int phone_security;
    private String qq;
    private int root;
    private String screen;
    private String screen_light;
    private String sdk;
    private String serial_no;
    private String ua;
    /**
     * The only field whose getter can return null. It is declared between ua and wchat_time but
     * travels last in the Parcel, after updateTime, behind a presence flag.
     */
    private VolumeBean volume;
    private String wchat_time;
    private String updateTime;

    /**
     * Leaves every field at its default: strings and volume null, ints 0, so each string getter
     * returns an empty string until a setter runs.
     */
    public PhoneHardwareInfo() {
    }

    /**
     * Reads the 38 fields (31 strings, 6 ints, the volume) in exactly the order writeToParcel writes them. A
     * Parcel has no field names, so adding, removing or moving a field here without the same
     * change there shifts every later value.
     */
    protected PhoneHardwareInfo(Parcel in) {
        // The first read must match the first write, android_id. Each readString gives back null
        // wherever writeToParcel wrote a null.
        android_id = in.readString();
        app_bundle_id = in.readString();
        app_channel = in.readString();
        app_version = in.readString();
        android_version = in.readString();
        available_Memory = in.readString();
        battery = in.readString();
        // Ints are read with readInt in exactly the slots where writeToParcel used writeInt.
        // Reading one of them as a string would misalign every later value.
        bluetooth = in.readInt();
        camera = in.readString();
        capacity = in.readString();
        cpu = in.readString();
        developer_mode = in.readInt();
        device_no = in.readString();
        device_token = in.readString();
        device_type = in.readInt();
        imei = in.readString();
        ip = in.readString();
        launch_system_time = in.readString();
        ln_risk_sdk_version = in.readString();
        location = in.readString();
        mac = in.readString();
        manfacture = in.readString();
        total_Memory = in.readString();
        model = in.readString();
        network_env = in.readString();
        node = in.readInt();
        operator_info = in.readString();
        phone_security = in.readInt();
        qq = in.readString();
        root = in.readInt();
        screen = in.readString();
        screen_light = in.readString();
        sdk = in.readString();
        serial_no = in.readString();
        ua = in.readString();
        // wchat_time follows ua directly here because the volume is not read at its declared
        // position but at the end of the stream.
        wchat_time = in.readString();
        updateTime = in.readString();
        // A nonzero int means writeToParcel found a volume. A zero leaves volume null and ends the
        // read. For example, a null volume was written as a single 0, so exactly one int is
        // consumed here.
        if (in.readInt() != 0) {
            volume = new VolumeBean();
            volume.setAlarmCurrent(in.readInt());
            volume.setAlarmMax(in.readInt());
            // callCurrent is the only double in the block. Reading it with readInt would take the
            // wrong width and shift the seven values after it.
            volume.setCallCurrent(in.readDouble());
            volume.setCallMax(in.readInt());
            volume.setMusicCurrent(in.readInt());
            volume.setMusicMax(in.readInt());
            volume.setRingCurrent(in.readInt());
            volume.setRingMax(in.readInt());
            volume.setSystemCurrent(in.readInt());
            volume.setSystemMax(in.readInt());
        }
    }

    /**
     * createFromParcel delegates to the protected constructor, and newArray returns an array of
     * the requested size holding only nulls.
     */
    public static final Creator<PhoneHardwareInfo> CREATOR = new Creator<PhoneHardwareInfo>() {
        @Override
        public PhoneHardwareInfo createFromParcel(Parcel in) {
            // The constructor consumes exactly the values writeToParcel produced for one instance.
            // This leaves the Parcel positioned at whatever was written after it.
            return new PhoneHardwareInfo(in);
        }

        @Override
        public PhoneHardwareInfo[] newArray(int size) {
            return new PhoneHardwareInfo[size];
        }
    };

    /**
     * 0 declares that the flattened form contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the exact order the Parcel constructor reads them, and ignores flags.
     * It writes the raw fields rather than the getter values, so a null string is still null after
     * a round trip instead of becoming empty.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(android_id);
        dest.writeString(app_bundle_id);
        dest.writeString(app_channel);
        dest.writeString(app_version);
        dest.writeString(android_version);
        dest.writeString(available_Memory);
        dest.writeString(battery);
        dest.writeInt(bluetooth);
        dest.writeString(camera);
        dest.writeString(capacity);
        dest.writeString(cpu);
        dest.writeInt(developer_mode);
        dest.writeString(device_no);
        dest.writeString(device_token);
        dest.writeInt(device_type);
        dest.writeString(imei);
        dest.writeString(ip);
        dest.writeString(launch_system_time);
        dest.writeString(ln_risk_sdk_version);
        dest.writeString(location);
        dest.writeString(mac);
        dest.writeString(manfacture);
        dest.writeString(total_Memory);
        dest.writeString(model);
        dest.writeString(network_env);
        dest.writeInt(node);
        dest.writeString(operator_info);
        dest.writeInt(phone_security);
        dest.writeString(qq);
        dest.writeInt(root);
        dest.writeString(screen);
        dest.writeString(screen_light);
        dest.writeString(sdk);
        dest.writeString(serial_no);
        dest.writeString(ua);
        dest.writeString(wchat_time);
        dest.writeString(updateTime);
        // Presence flag ahead of the volume block: 0 for null, 1 otherwise. The reader treats any
        // nonzero value as present. With a volume set, the flag is followed by 9 ints and 1
        // double, in VolumeBean's field order.
        dest.writeInt(volume == null ? 0 : 1);
        if (volume != null) {
            dest.writeInt(volume.getAlarmCurrent());
            dest.writeInt(volume.getAlarmMax());
            dest.writeDouble(volume.getCallCurrent());
            dest.writeInt(volume.getCallMax());
            dest.writeInt(volume.getMusicCurrent());
            dest.writeInt(volume.getMusicMax());
            dest.writeInt(volume.getRingCurrent());
            dest.writeInt(volume.getRingMax());
            dest.writeInt(volume.getSystemCurrent());
            dest.writeInt(volume.getSystemMax());
        }
    }

    /**
     * Every string getter in this class uses this pattern: null comes back as "", so a value that
     * was never set looks the same to callers as one set to "".
     */
    public String getAndroid_id() {
        return android_id==null?"":android_id;
    }

    /**
     * Setters store the argument as it is, null included. Only the matching getter hides the null.
     */
    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public String getApp_bundle_id() {
        return app_bundle_id==null?"":app_bundle_id;
    }

    public void setApp_bundle_id(String app_bundle_id) {
        this.app_bundle_id = app_bundle_id;
    }

    public String getApp_channel() {
        return app_channel==null?"":app_channel;
    }

    public void setApp_channel(String app_channel) {
        this.app_channel = app_channel;
    }

    public String getApp_version() {
        return app_version==null?"":app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getAndroid_version() {
        return android_version==null?"":android_version;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public String getAvailable_Memory() {
        return available_Memory==null?"":available_Memory;
    }

    public void setAvailable_Memory(String available_Memory) {
        this.available_Memory = available_Memory;
    }

    public String getBattery() {
        return battery==null?"":battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    /**
     * Int getters return the raw value, which is 0 when the field was never set.
     */
    public int getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(int bluetooth) {
        this.bluetooth = bluetooth;
    }

    public String getCamera() {
        return camera==null?"":camera;
    }

    public void setCamera(String camera) {
        this.camera = camera;
    }

    public String getCapacity() {
        return capacity==null?"":capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getCpu() {
        return cpu==null?"":cpu;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public int getDeveloper_mode() {
        return developer_mode;
    }

    public void setDeveloper_mode(int developer_mode) {
        this.developer_mode = developer_mode;
    }

    public String getDevice_no() {
        return device_no==null?"":device_no;
    }

    public void setDevice_no(String device_no) {
        this.device_no = device_no;
    }

    public String getDevice_token() {
        return device_token==null?"":device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public int getDevice_type() {
        return device_type;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public String getImei() {
        return imei==null?"":imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIp() {
        return ip==null?"":ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getLaunch_system_time() {
        return launch_system_time==null?"":launch_system_time;
    }

    public void setLaunch_system_time(String launch_system_time) {
        this.launch_system_time = launch_system_time;
    }

    public String getLn_risk_sdk_version() {
        return ln_risk_sdk_version==null?"":ln_risk_sdk_version;
    }

    public void setLn_risk_sdk_version(String ln_risk_sdk_version) {
        this.ln_risk_sdk_version = ln_risk_sdk_version;
    }

    public String getLocation() {
        return location==null?"":location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMac() {
        return mac==null?"":mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getManfacture() {
        return manfacture==null?"":manfacture;
    }

    public void setManfacture(String manfacture) {
        this.manfacture = manfacture;
    }

    public String getTotal_Memory() {
        return total_Memory==null?"":total_Memory;
    }

    public void setTotal_Memory(String total_Memory) {
        this.total_Memory = total_Memory;
    }

    public String getModel() {
        return model==null?"":model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getNetwork_env() {
        return network_env==null?"":network_env;
    }

    public void setNetwork_env(String network_env) {
        this.network_env = network_env;
    }

    public int getNode() {
        return node;
    }

    public void setNode(int node) {
        this.node = node;
    }

    public String getOperator_info() {
        return operator_info==null?"":operator_info;
    }

    public void setOperator_info(String operator_info) {
        this.operator_info = operator_info;
    }

    public int getPhone_security() {
        return phone_security;
    }

    public void setPhone_security(int phone_security) {
        this.phone_security = phone_security;
    }

    public String getQq() {
        return qq==null?"":qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public int getRoot() {
        return root;
    }

    public void setRoot(int root) {
        this.root = root;
    }

    public String getScreen() {
        return screen==null?"":screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getScreen_light() {
        return screen_light==null?"":screen_light;
    }

    public void setScreen_light(String screen_light) {
        this.screen_light = screen_light;
    }

    public String getSdk() {
        return sdk==null?"":sdk;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public String getSerial_no() {
        return serial_no==null?"":serial_no;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }

    public String getUa() {
        return ua==null?"":ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    /**
     * Unlike the string getters, this returns null when no volume was set or when the Parcel flag
     * was 0, so callers must check before reading any level.
     */
    public VolumeBean getVolume() {
        return volume;
    }

    /**
     * Stores the reference itself. Later changes made through the same VolumeBean show up here and
     * in the next writeToParcel.
     */
    public void setVolume(VolumeBean volume) {
        this.volume = volume;
    }

    public String getWchat_time() {
        return wchat_time==null?"":wchat_time;
    }

    public void setWchat_time(String wchat_time) {
        this.wchat_time = wchat_time;
    }

    public String getUpdateTime() {
        return updateTime==null?"":updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Holds a current and a max value for alarm, call, music, ring and system. It is not
     * Parcelable, so the outer class writes and reads its fields by hand. A new field here needs
     * matching lines in both the outer writeToParcel and the outer Parcel constructor.
     */
    public static class VolumeBean {

        private int alarmCurrent;
        private int alarmMax;
        /**
         * The only double among these levels. The outer parcel code uses writeDouble and
         * readDouble for this field alone.
         */
        private double callCurrent;
        private int callMax;
        private int musicCurrent;
        private int musicMax;
        private int ringCurrent;
        private int ringMax;
        private int systemCurrent;
        private int systemMax;

        public int getAlarmCurrent() {
            return alarmCurrent;
        }

        public void setAlarmCurrent(int alarmCurrent) {
            this.alarmCurrent = alarmCurrent;
        }

        public int getAlarmMax() {
            return alarmMax;
        }

        public void setAlarmMax(int alarmMax) {
            this.alarmMax = alarmMax;
        }

        public double getCallCurrent() {
            return callCurrent;
        }

        public void setCallCurrent(double callCurrent) {
            this.callCurrent = callCurrent;
        }

        public int getCallMax() {
            return callMax;
        }

        public void setCallMax(int callMax) {
            this.callMax = callMax;
        }

        public int getMusicCurrent() {
            return musicCurrent;
        }

        public void setMusicCurrent(int musicCurrent) {
            this.musicCurrent = musicCurrent;
        }

        public int getMusicMax() {
            return musicMax;
        }

        public void setMusicMax(int musicMax) {
            this.musicMax = musicMax;
        }

        public int getRingCurrent() {
            return ringCurrent;
        }

        public void setRingCurrent(int ringCurrent) {
            this.ringCurrent = ringCurrent;
        }

        public int getRingMax() {
            return ringMax;
        }

        public void setRingMax(int ringMax) {
            this.ringMax = ringMax;
        }

        public int getSystemCurrent() {
            return systemCurrent;
        }

        public void setSystemCurrent(int systemCurrent) {
            this.systemCurrent = systemCurrent;
        }

        public int getSystemMax() {
            return systemMax;
        }

        public void setSystemMax(int systemMax) {
            this.systemMax = systemMax;
        }

    }
}
