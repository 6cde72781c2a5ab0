package com.belnevia.solrifen.campus.mvp.model.bean;

/**
 * 一卡通信息
 */
public class ECardInfo {

    private String card_balance;//余额

    public String getCard_balance() {
        return card_balance;
    }

    public void setCard_balance(String card_balance) {
        this.card_balance = card_balance;
    }
}
