/*
 * Plain holder of eight string slots, text1 to text8, each with a getter and a setter. No slot is
 * derived from or linked to another, so a value reads back exactly as stored, and every slot is
 * null until set.
 */
package com.talbevel.app.bean;

public class TextRecord {

    private String text5;

    public String getText5()
    { return text5; }
    private String text7;

    public String getText7()
    { return text7; }
    private String text8;

    public String getText8()
    { return text8; }
    private String text6;

    public String getText6()
    { return text6; }
    private String text4;

    public String getText4()
    { return text4; }
    private String text1;

    public String getText1()
    { return text1; }
    private String text2;

    public String getText2()
    { return text2; }
    private String text3;

    public String getText3()
    { return text3; }


    public void setText5(String text5) { this.text5 = text5; }


    public void setText7(String text7) { this.text7 = text7; }


    public void setText8(String text8) { this.text8 = text8; }


    public void setText6(String text6) { this.text6 = text6; }


    public void setText4(String text4) { this.text4 = text4; }


    public void setText1(String text1) { this.text1 = text1; }


    public void setText2(String text2) { this.text2 = text2; }


    public void setText3(String text3) { this.text3 = text3; }
}
