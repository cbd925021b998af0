/*
 * Records the current and maximum level for five audio categories (alarm, call, music, ring and
 * system) through plain getters and setters. Nothing checks that a current value stays within 0
 * and its max, and every field starts at 0.
 */
package com.tallalia.xiaoshishengqian.entities;

public class VolumeBean {

    /**
     * Each category is a pair of fields, current and max, set independently of each other.
     */
    private int alarmCurrent;
    private int alarmMax;
    /**
     * Unlike every other level, callCurrent is a double while callMax is an int, so a ratio
     * between them is computed in double.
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
