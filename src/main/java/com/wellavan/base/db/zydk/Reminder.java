package com.wellavan.base.db.zydk;

import java.io.Serializable;

/**
 * A clock-in reminder (table "Reminder").
 */
public class Reminder implements Serializable {

    private Long id;
    private String time;
    private String weekPattern;
    private Boolean open;
    private Boolean enabled;
    private Boolean sound;
    private Boolean vibrate;
    private Long createTime;

    public Reminder() {
    }

    public Reminder(Long id) {
        this.id = id;
    }

    public Reminder(Long id, String time, String weekPattern, Boolean open, Boolean enabled, Boolean sound, Boolean vibrate, Long createTime) {
        this.id = id;
        this.time = time;
        this.weekPattern = weekPattern;
        this.open = open;
        this.enabled = enabled;
        this.sound = sound;
        this.vibrate = vibrate;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWeekPattern() {
        return weekPattern;
    }

    public void setWeekPattern(String weekPattern) {
        this.weekPattern = weekPattern;
    }

    public Boolean getOpen() {
        return open;
    }

    public void setOpen(Boolean open) {
        this.open = open;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getSound() {
        return sound;
    }

    public void setSound(Boolean sound) {
        this.sound = sound;
    }

    public Boolean getVibrate() {
        return vibrate;
    }

    public void setVibrate(Boolean vibrate) {
        this.vibrate = vibrate;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getRepeatDays() {
        return weekPattern;
    }

    public void setRepeatDays(String value) {
        this.weekPattern = value;
    }

    public Boolean isOpen() {
        return open;
    }

    public Boolean isEnabled() {
        return enabled;
    }

    public Boolean isSound() {
        return sound;
    }

    public Boolean isVibrate() {
        return vibrate;
    }

}
