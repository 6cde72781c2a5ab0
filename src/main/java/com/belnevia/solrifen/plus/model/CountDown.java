package com.belnevia.solrifen.plus.model;

/**
 * 发送验证码的结果：重新发送前的倒计时（秒）；tipMsg 为空表示已发送，否则是失败原因
 */
public class CountDown {

    private int countdown;
    private String tipMsg;

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public String getTipMsg() {
        return tipMsg;
    }

    public void setTipMsg(String tipMsg) {
        this.tipMsg = tipMsg;
    }
}
