/*
 * Holds an ArrayItem array with a text, a number and a second text, plus status, code, message and
 * security code for a reply. Only setSecurityCode writes code, so getCode returns the security
 * code that was set last, or null before any call.
 */
package com.talbevel.app.bean;

public class ItemArrayHolder {
    /**
     * The array is kept by reference, so getItems hands back the same array and changes made
     * through it show up in this holder.
     */
    private ArrayItem[] items;
    private String firstText;
    private int secondNumber;
    private String thirdText;

    public ArrayItem[] getItems() {
        return items;
    }

    public String getThirdText() {
        return thirdText;
    }

    public String getFirstText() {
        return firstText;
    }

    public int getSecondNumber() {
        return secondNumber;
    }

    public void setItems(ArrayItem[] items) {
        this.items = items;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public void setSecondNumber(int secondNumber) {
        this.secondNumber = secondNumber;
    }

    /**
     * status is a primitive int, so it reads 0 until setStatus is called.
     */
    private int status;
    private String code;
    private String message;
    private String securityCode;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setSecurityCode(String securityCode) {
        // the add-child request (ChildRoleTask) sends the entered code as getCode()
        this.securityCode = securityCode;
        this.code = securityCode;
    }
}
