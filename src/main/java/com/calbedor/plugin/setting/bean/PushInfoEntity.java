/*
 * Holds the text for two kinds of push prompt, a system one and a user one. Each kind has a
 * message, a confirm-button label and a cancel-button label. The class has plain getters and
 * setters only, and every field stays null until it is set.
 */
package com.calbedor.plugin.setting.bean;

/**
 * 推送信息内容
 *
 */
public class PushInfoEntity {

    /**
     * The sys* fields describe the system prompt and the user* fields the user prompt. Each group
     * has its own button labels, so the two prompts can word their buttons differently.
     */
    private String sysMsg;
    private String userMsg;
    private String sysBtnConfirm;
    private String sysBtnCancle;
    private String userBtnConfirm;
    private String userBtnCancle;

    public String getSysMsg() {
        return sysMsg;
    }

    public void setSysMsg(String sysMsg) {
        this.sysMsg = sysMsg;
    }

    public String getUserMsg() {
        return userMsg;
    }

    public void setUserMsg(String userMsg) {
        this.userMsg = userMsg;
    }

    public String getSysBtnConfirm() {
        return sysBtnConfirm;
    }

    public void setSysBtnConfirm(String sysBtnConfirm) {
        this.sysBtnConfirm = sysBtnConfirm;
    }

    public String getSysBtnCancle() {
        return sysBtnCancle;
    }

    public void setSysBtnCancle(String sysBtnCancle) {
        this.sysBtnCancle = sysBtnCancle;
    }

    public String getUserBtnConfirm() {
        return userBtnConfirm;
    }

    public void setUserBtnConfirm(String userBtnConfirm) {
        this.userBtnConfirm = userBtnConfirm;
    }

    public String getUserBtnCancle() {
        return userBtnCancle;
    }

    public void setUserBtnCancle(String userBtnCancle) {
        this.userBtnCancle = userBtnCancle;
    }
}
