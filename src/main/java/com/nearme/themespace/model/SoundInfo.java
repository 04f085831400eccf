package com.nearme.themespace.model;

/**
 * 主题包 sound.xml 中声明的各类铃声文件名
 */
public class SoundInfo {

    private String alarmAlert;

    private String notifycationSound;

    private String smsSim1Sound;

    private String smsSim2Sound;

    private String ringtoneSim1Sound;

    private String ringtoneSim2Sound;

    public void setAlarmAlert(String alarmAlert) {
        this.alarmAlert = alarmAlert;
    }

    public String getNotifycationSound() {
        return notifycationSound;
    }

    public void setNotifycationSound(String notifycationSound) {
        this.notifycationSound = notifycationSound;
    }

    public String getSmsSim1Sound() {
        return smsSim1Sound;
    }

    public void setSmsSim1Sound(String smsSim1Sound) {
        this.smsSim1Sound = smsSim1Sound;
    }

    public String getSmsSim2Sound() {
        return smsSim2Sound;
    }

    public void setSmsSim2Sound(String smsSim2Sound) {
        this.smsSim2Sound = smsSim2Sound;
    }

    public String getRingtoneSim1Sound() {
        return ringtoneSim1Sound;
    }

    public void setRingtoneSim1Sound(String ringtoneSim1Sound) {
        this.ringtoneSim1Sound = ringtoneSim1Sound;
    }

    public String getRingtoneSim2Sound() {
        return ringtoneSim2Sound;
    }

    public void setRingtoneSim2Sound(String ringtoneSim2Sound) {
        this.ringtoneSim2Sound = ringtoneSim2Sound;
    }
}
