package com.talbevel.app.bean;

import java.io.File;

/**
 * Sixteen string slots and five int slots. Strings start null and every int starts at 0, so a 0
 * read back cannot be told from a value never set.
 */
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
     * These explicit zeros equal the implicit default that twentiethNumber and twentyFirstNumber
     * get, so all five ints start alike.
     */
    private int fifteenthNumber = 0;
    private int sixteenthNumber = 0;
    private String seventeenthText;
    private String eighteenthText;
    private int nineteenthNumber = 0;
    private int twentiethNumber;
    private int twentyFirstNumber;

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
     * The ignore methods change no field; their arguments are dropped.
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

    /**
     * Like ignoreFirst and ignoreSecond, this stores nothing.
     */
    public void ignoreThird(String third) {
    }

    private int isYoutubeVideo;
    private String audioFilePath;
    private String entityInformationIds;
    private String entityType;
    private String entityInformation;
    private String mediaType;
    private String videoPath;
    private String fieldH;
    private String fieldI;
    private int fieldS;
    private String id;
    private String videoId;
    private String title;
    private String description;
    private String videoWidth;
    private String videoHeight;
    private String videoPosition;
    private String isRotateVideo;
    private String mainVideoWidth;
    private String mainVideoHeight;
    private String youtubeVideoUrl;
    private String youtubeVideoId;
    private File touchFilePath;
    private int attachVideo;
    private String fieldE;
    private String fieldB;
    private String fieldA;
    private String fieldD;
    private String fieldC;
    private String fieldF;
    private String fieldG;
    private String fieldJ;
    private String fieldK;
    private String fieldL;
    private String fieldM;
    private String fieldN;
    private int fieldO;
    private int fieldT;
    private int fieldU;
    private int fieldP;

    public int getIsYoutubeVideo() {
        return isYoutubeVideo;
    }

    public String getAudioFilePath() {
        return audioFilePath;
    }

    public String getEntityInformationIds() {
        return entityInformationIds;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getEntityInformation() {
        return entityInformation;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setFieldH(String fieldH) {
        this.fieldH = fieldH;
    }

    public void setFieldI(String fieldI) {
        this.fieldI = fieldI;
    }

    public void setFieldS(int fieldS) {
        this.fieldS = fieldS;
    }

    public String getId() {
        return id;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getVideoWidth() {
        return videoWidth;
    }

    public String getVideoHeight() {
        return videoHeight;
    }

    public String getVideoPosition() {
        return videoPosition;
    }

    public String getIsRotateVideo() {
        return isRotateVideo;
    }

    public String getMainVideoWidth() {
        return mainVideoWidth;
    }

    public String getMainVideoHeight() {
        return mainVideoHeight;
    }

    public String getYoutubeVideoUrl() {
        return youtubeVideoUrl;
    }

    public String getYoutubeVideoId() {
        return youtubeVideoId;
    }

    public File getTouchFilePath() {
        return touchFilePath;
    }

    public int getAttachVideo() {
        return attachVideo;
    }

    public void setFieldE(String fieldE) {
        this.fieldE = fieldE;
    }

    public void setFieldB(String fieldB) {
        this.fieldB = fieldB;
    }

    public void setFieldA(String fieldA) {
        this.fieldA = fieldA;
    }

    public void setFieldD(String fieldD) {
        this.fieldD = fieldD;
    }

    public void setFieldC(String fieldC) {
        this.fieldC = fieldC;
    }

    public void setFieldF(String fieldF) {
        this.fieldF = fieldF;
    }

    public void setFieldG(String fieldG) {
        this.fieldG = fieldG;
    }

    public void setFieldJ(String fieldJ) {
        this.fieldJ = fieldJ;
    }

    public void setFieldK(String fieldK) {
        this.fieldK = fieldK;
    }

    public void setFieldL(String fieldL) {
        this.fieldL = fieldL;
    }

    public void setFieldM(String fieldM) {
        this.fieldM = fieldM;
    }

    public void setFieldN(String fieldN) {
        this.fieldN = fieldN;
    }

    public void setFieldO(int fieldO) {
        this.fieldO = fieldO;
    }

    public void setFieldT(int fieldT) {
        this.fieldT = fieldT;
    }

    public void setFieldU(int fieldU) {
        this.fieldU = fieldU;
    }

    public void setFieldP(int fieldP) {
        this.fieldP = fieldP;
    }
}
