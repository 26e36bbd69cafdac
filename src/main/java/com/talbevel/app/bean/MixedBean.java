package com.talbevel.app.bean;

/**
 * The texts start null, thirdNumber starts at 0 and fourthFlag at false. A 0 number cannot be told
 * apart from one never set.
 */
public class MixedBean {
    private String firstText;
    private String secondText;
    private long thirdNumber;
    private boolean fourthFlag;

    public String getSecondText() {
        return secondText;
    }

    public String getFirstText() {
        return firstText;
    }

    public long getThirdNumber() {
        return thirdNumber;
    }

    public boolean isFourthFlag() {
        return fourthFlag;
    }

    public void setFourthFlag(boolean fourthFlag) {
        this.fourthFlag = fourthFlag;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public void setThirdNumber(long thirdNumber) {
        this.thirdNumber = thirdNumber;
    }
}
