/*
 * Twenty-one slots, fourteen strings followed by a mix of ints and strings. They are filled by
 * position with setFieldA to setFieldU and read back through named whiteboard getters. The
 * lettering skips no letter: A to N go to the fourteen texts, O and P to ints, Q and R to texts,
 * and S, T and U to ints. Each named getter is fixed to one of these slots. Values are stored as
 * given, and no field is parsed, converted or checked.
 */
package com.talbevel.app.bean;

public class MixedFieldBean {
    private String firstText;
    private String secondText;
    private String thirdText;
    private String fourthText;
    private String fifthText;
    private String sixthText;
    private String seventhText;
    private String eighthText;
    private String ninthText;
    private String tenthText;
    private String eleventhText;
    private String twelfthText;
    private String thirteenthText;
    private String fourteenthText;
    /**
     * The int slots O, P, S, T and U hold 0 until they are set, whether or not an initialiser is
     * written.
     */
    private int fifteenthNumber = 0;
    private int sixteenthNumber = 0;
    private String seventeenthText;
    private String eighteenthText;
    private int nineteenthNumber = 0;
    private int twentiethNumber;
    private int twentyFirstNumber;

    /**
     * The numbered setters write the same fields as the lettered ones; for example,
     * setFifthText(x) and setFieldE(x) both set the id that getId reads.
     */
    public void setFifthText(String fifthText) {
        this.fifthText = fifthText;
    }

    public void setFifteenthNumber(int fifteenthNumber) {
        this.fifteenthNumber = fifteenthNumber;
    }

    public void setNinthText(String ninthText) {
        this.ninthText = ninthText;
    }

    /**
     * ignoreFirst, ignoreSecond and ignoreThird accept a value but store nothing, so calling them
     * leaves every slot unchanged.
     */
    public void ignoreFirst(String first) {
    }

    public void ignoreSecond(String second) {
    }

    public void setSixthText(String sixthText) {
        this.sixthText = sixthText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public void setFourthText(String fourthText) {
        this.fourthText = fourthText;
    }

    public void setSixteenthNumber(int sixteenthNumber) {
        this.sixteenthNumber = sixteenthNumber;
    }

    public void setThirteenthText(String thirteenthText) {
        this.thirteenthText = thirteenthText;
    }

    public void setTenthText(String tenthText) {
        this.tenthText = tenthText;
    }

    public void setEleventhText(String eleventhText) {
        this.eleventhText = eleventhText;
    }

    public void setFourteenthText(String fourteenthText) {
        this.fourteenthText = fourteenthText;
    }

    public void setTwelfthText(String twelfthText) {
        this.twelfthText = twelfthText;
    }

    public void setTwentyFirstNumber(int twentyFirstNumber) {
        this.twentyFirstNumber = twentyFirstNumber;
    }

    public void setTwentiethNumber(int twentiethNumber) {
        this.twentiethNumber = twentiethNumber;
    }

    public void setNineteenthNumber(int nineteenthNumber) {
        this.nineteenthNumber = nineteenthNumber;
    }

    public String getThirdText() {
        return thirdText;
    }

    public String getSecondText() {
        return secondText;
    }

    public String getSeventhText() {
        return seventhText;
    }

    public String getEighthText() {
        return eighthText;
    }

    public String getFifthText() {
        return fifthText;
    }

    public int getFifteenthNumber() {
        return fifteenthNumber;
    }

    public String getNinthText() {
        return ninthText;
    }

    public String getSixthText() {
        return sixthText;
    }

    public String getFirstText() {
        return firstText;
    }

    public String getFourthText() {
        return fourthText;
    }

    public int getSixteenthNumber() {
        return sixteenthNumber;
    }

    public String getThirteenthText() {
        return thirteenthText;
    }

    public String getTenthText() {
        return tenthText;
    }

    public String getEleventhText() {
        return eleventhText;
    }

    public String getFourteenthText() {
        return fourteenthText;
    }

    public String getTwelfthText() {
        return twelfthText;
    }

    public int getTwentyFirstNumber() {
        return twentyFirstNumber;
    }

    public int getTwentiethNumber() {
        return twentiethNumber;
    }

    public String getEighteenthText() {
        return eighteenthText;
    }

    public String getSeventeenthText() {
        return seventeenthText;
    }

    public int getNineteenthNumber() {
        return nineteenthNumber;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public void setSeventhText(String seventhText) {
        this.seventhText = seventhText;
    }

    public void setEighthText(String eighthText) {
        this.eighthText = eighthText;
    }

    public void ignoreThird(String third) {
    }

    /*
     * setFieldA to setFieldU fill the slots in order (A the first text ... N the fourteenth text,
     * O, P, S, T and U the numbers); the whiteboard upload reads them back by meaning. The
     * whiteboard_files columns behind each slot are listed in HighFrequencyTeacherAppSync.
     */
    public void setFieldA(String value) {
        // Each lettered setter is a plain assignment, so null is stored as null and no slot
        // depends on another.
        this.firstText = value;
    }

    public void setFieldB(String value) {
        this.secondText = value;
    }

    public void setFieldC(String value) {
        this.thirdText = value;
    }

    public void setFieldD(String value) {
        this.fourthText = value;
    }

    public void setFieldE(String value) {
        this.fifthText = value;
    }

    public void setFieldF(String value) {
        this.sixthText = value;
    }

    public void setFieldG(String value) {
        this.seventhText = value;
    }

    public void setFieldH(String value) {
        this.eighthText = value;
    }

    public void setFieldI(String value) {
        this.ninthText = value;
    }

    public void setFieldJ(String value) {
        this.tenthText = value;
    }

    public void setFieldK(String value) {
        this.eleventhText = value;
    }

    public void setFieldL(String value) {
        this.twelfthText = value;
    }

    public void setFieldM(String value) {
        this.thirteenthText = value;
    }

    public void setFieldN(String value) {
        this.fourteenthText = value;
    }

    /**
     * From O on, the parameter types change: setFieldO and setFieldP take int, setFieldQ and
     * setFieldR take String, and setFieldS to setFieldU take int again. A caller holding text for
     * O must parse it first.
     */
    public void setFieldO(int value) {
        this.fifteenthNumber = value;
    }

    public void setFieldP(int value) {
        this.sixteenthNumber = value;
    }

    public void setFieldQ(String value) {
        this.seventeenthText = value;
    }

    public void setFieldR(String value) {
        this.eighteenthText = value;
    }

    public void setFieldS(int value) {
        this.nineteenthNumber = value;
    }

    public void setFieldT(int value) {
        this.twentiethNumber = value;
    }

    public void setFieldU(int value) {
        this.twentyFirstNumber = value;
    }

    /**
     * getId reads slot E, the fifth text, not slot A, which is read by getEntityInformationIds.
     * Filling the slots one letter off would therefore swap the id with a file path or the title.
     */
    public String getId() {
        return fifthText;
    }

    /**
     * getEntityInformationIds and getEntityInformation read slots A and B as raw text, and any
     * list inside them is left unsplit here.
     */
    public String getEntityInformationIds() {
        return firstText;
    }

    public String getEntityInformation() {
        return secondText;
    }

    /**
     * The audio and touch file paths sit in slots C and D, stored as given with no existence
     * check.
     */
    public String getAudioFilePath() {
        return thirdText;
    }

    public String getTouchFilePath() {
        return fourthText;
    }

    public String getTitle() {
        return sixthText;
    }

    public String getDescription() {
        return seventhText;
    }

    public String getEntityType() {
        return eighthText;
    }

    public String getMediaType() {
        return ninthText;
    }

    public String getVideoId() {
        return tenthText;
    }

    public String getVideoPath() {
        return eleventhText;
    }

    /**
     * The video width and height here are the text slots L and M, unlike the int main video width
     * and height in slots T and U.
     */
    public String getVideoWidth() {
        return twelfthText;
    }

    public String getVideoHeight() {
        return thirteenthText;
    }

    /**
     * getVideoPosition reads slot N, the last text slot before the numbers begin.
     */
    public String getVideoPosition() {
        return fourteenthText;
    }

    /**
     * getIsRotateVideo and getAttachVideo return the ints in slots O and P. A 0 may mean unset as
     * well as off, since both fields start at 0.
     */
    public int getIsRotateVideo() {
        return fifteenthNumber;
    }

    public int getAttachVideo() {
        return sixteenthNumber;
    }

    /**
     * Slots Q and R are the two text values read by getYoutubeVideoUrl and getYoutubeVideoId,
     * while slot S, read by getIsYoutubeVideo, is an int.
     */
    public String getYoutubeVideoUrl() {
        return seventeenthText;
    }

    public String getYoutubeVideoId() {
        return eighteenthText;
    }

    public int getIsYoutubeVideo() {
        return nineteenthNumber;
    }

    /**
     * getMainVideoWidth and getMainVideoHeight return slots T and U, which are set by setFieldT or
     * setTwentiethNumber and by setFieldU or setTwentyFirstNumber.
     */
    public int getMainVideoWidth() {
        return twentiethNumber;
    }

    public int getMainVideoHeight() {
        return twentyFirstNumber;
    }
}
