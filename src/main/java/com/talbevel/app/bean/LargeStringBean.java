/*
 * Nineteen string slots packed by position for a pending assignment. Numbered accessors, lettered
 * setters A to R and many named aliases all write and read the same fields. Each meaning has
 * several names; for example, getAvailableFrom, getStartDate, getAllowSubmissionsFromDate,
 * setAvailableFrom, setStartDate and setFieldF all share the sixth slot. A writer using one
 * vocabulary and a reader using another therefore still meet in one field, and the last write
 * through any alias wins. The nineteenth slot has no lettered setter. All values are text, and
 * sixteenthText is the only slot that does not start as null.
 */
package com.talbevel.app.bean;

public class LargeStringBean {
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
    private String fifteenthText;
    /**
     * sixteenthText is the only slot given an initial value, an empty string, so getCmid returns
     * "" rather than null before any set. Setting null through setCmid or setFieldP makes it read
     * null.
     */
    private String sixteenthText = "";
    private String seventeenthText;
    private String eighteenthText;
    /**
     * nineteenthText lies outside the A to R lettering. Only setNineteenthText and
     * setBlockUniqueId write it, and only getNineteenthText and getModuleBlockId read it. It is
     * distinct from slot C, which getBlockId reads.
     */
    private String nineteenthText;

    /**
     * The numbered setters write the same fields as the lettered and named ones; for example,
     * setEighthText(x) equals setFieldH(x) and setCutoffDate(x).
     */
    public void setEighthText(String eighthText) {
        this.eighthText = eighthText;
    }

    public void setFifthText(String fifthText) {
        this.fifthText = fifthText;
    }

    public void setSeventhText(String seventhText) {
        this.seventhText = seventhText;
    }

    public void setFourteenthText(String fourteenthText) {
        this.fourteenthText = fourteenthText;
    }

    public void setTwelfthText(String twelfthText) {
        this.twelfthText = twelfthText;
    }

    public void setThirteenthText(String thirteenthText) {
        this.thirteenthText = thirteenthText;
    }

    public void setTenthText(String tenthText) {
        this.tenthText = tenthText;
    }

    public void setNinthText(String ninthText) {
        this.ninthText = ninthText;
    }

    public void setSixthText(String sixthText) {
        this.sixthText = sixthText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public void setEighteenthText(String eighteenthText) {
        this.eighteenthText = eighteenthText;
    }

    public void setEleventhText(String eleventhText) {
        this.eleventhText = eleventhText;
    }

    public String getSixteenthText() {
        return sixteenthText;
    }

    public String getFifteenthText() {
        return fifteenthText;
    }

    public String getSeventeenthText() {
        return seventeenthText;
    }

    public String getFourthText() {
        return fourthText;
    }

    public String getThirdText() {
        return thirdText;
    }

    public String getNineteenthText() {
        return nineteenthText;
    }

    public String getFirstText() {
        return firstText;
    }

    public String getEighthText() {
        return eighthText;
    }

    public String getFifthText() {
        return fifthText;
    }

    public String getSeventhText() {
        return seventhText;
    }

    public String getFourteenthText() {
        return fourteenthText;
    }

    public String getTwelfthText() {
        return twelfthText;
    }

    public String getThirteenthText() {
        return thirteenthText;
    }

    public String getTenthText() {
        return tenthText;
    }

    public String getNinthText() {
        return ninthText;
    }

    public String getSixthText() {
        return sixthText;
    }

    public String getSecondText() {
        return secondText;
    }

    public String getEighteenthText() {
        return eighteenthText;
    }

    public String getEleventhText() {
        return eleventhText;
    }

    public void setSixteenthText(String sixteenthText) {
        this.sixteenthText = sixteenthText;
    }

    public void setFifteenthText(String fifteenthText) {
        this.fifteenthText = fifteenthText;
    }

    public void setSeventeenthText(String seventeenthText) {
        this.seventeenthText = seventeenthText;
    }

    public void setFourthText(String fourthText) {
        this.fourthText = fourthText;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    public void setNineteenthText(String nineteenthText) {
        this.nineteenthText = nineteenthText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    /*
     * setFieldA to setFieldR fill the slots in order (A the first text ... R the eighteenth), as
     * the pending assignment sync does. The named accessors read and write the same slots:
     * A course, B topic, C block, D name, E description, F available from, G due date (available
     * till), H cut-off date, I submission type, J maximum files, K word limit, L maximum attempts,
     * M maximum grade, N feedback type, O assignment server id, P cmid, Q local id, R changed
     * fields, and the nineteenth slot the module block id.
     */
    public void setFieldA(String value) {
        // Each lettered setter is a plain assignment, so passing null clears the slot and an empty
        // string is stored as it is.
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

    public void setFieldO(String value) {
        this.fifteenthText = value;
    }

    public void setFieldP(String value) {
        this.sixteenthText = value;
    }

    public void setFieldQ(String value) {
        this.seventeenthText = value;
    }

    public void setFieldR(String value) {
        this.eighteenthText = value;
    }

    /**
     * getCourseId and getCourse both return firstText, slot A, and setCourseId and setFieldA both
     * write it.
     */
    public String getCourseId() {
        return firstText;
    }

    public String getCourse() {
        return firstText;
    }

    public void setCourseId(String value) {
        this.firstText = value;
    }

    /**
     * getTopicId and getTopicServerId both read slot B, because there is no separate local topic
     * id field.
     */
    public String getTopicId() {
        return secondText;
    }

    public String getTopicServerId() {
        return secondText;
    }

    public void setTopicId(String value) {
        this.secondText = value;
    }

    /**
     * Reads the slot C block id, which is distinct from the nineteenth-slot module block id read
     * by getModuleBlockId.
     */
    public String getBlockId() {
        return thirdText;
    }

    public void setBlockId(String value) {
        this.thirdText = value;
    }

    public String getName() {
        return fourthText;
    }

    public void setName(String value) {
        this.fourthText = value;
    }

    public String getDescription() {
        return fifthText;
    }

    public void setDescription(String value) {
        this.fifthText = value;
    }

    /**
     * Three getters and three setters (counting setFieldF) share slot F. For example,
     * setStartDate("x") makes getAvailableFrom and getAllowSubmissionsFromDate both return "x".
     */
    public String getAllowSubmissionsFromDate() {
        return sixthText;
    }

    public String getAvailableFrom() {
        return sixthText;
    }

    public String getStartDate() {
        return sixthText;
    }

    public void setAvailableFrom(String value) {
        this.sixthText = value;
    }

    public void setStartDate(String value) {
        this.sixthText = value;
    }

    /**
     * getDueDate and getAvailableTill read slot G, and setDueDate, setAvailableTill and setFieldG
     * write it.
     */
    public String getDueDate() {
        return seventhText;
    }

    public String getAvailableTill() {
        return seventhText;
    }

    public void setAvailableTill(String value) {
        this.seventhText = value;
    }

    public void setDueDate(String value) {
        this.seventhText = value;
    }

    public String getCutoffDate() {
        return eighthText;
    }

    /**
     * setCutoffDate and setCutOffDate differ only in capitalisation, and both write slot H.
     */
    public void setCutoffDate(String value) {
        this.eighthText = value;
    }

    public void setCutOffDate(String value) {
        this.eighthText = value;
    }

    public String getSubmissionType() {
        return ninthText;
    }

    public void setSubmissionType(String value) {
        this.ninthText = value;
    }

    /**
     * Slot J, the maximum files value, is kept as text. getMaximumFiles and getMaxFileSubmissions
     * return the same value, so any numeric check needs a parse and a null guard by the caller.
     */
    public String getMaximumFiles() {
        return tenthText;
    }

    public String getMaxFileSubmissions() {
        return tenthText;
    }

    public void setMaximumFiles(String value) {
        this.tenthText = value;
    }

    public void setMaxFileSubmissions(String value) {
        this.tenthText = value;
    }

    /**
     * getWordLimits and getWordLimit are the same read of slot K, and only setWordLimit and
     * setFieldK write it.
     */
    public String getWordLimits() {
        return eleventhText;
    }

    public String getWordLimit() {
        return eleventhText;
    }

    public void setWordLimit(String value) {
        this.eleventhText = value;
    }

    /**
     * Slot L, the maximum attempts, is kept as text and written by setMaxAttempts or setFieldL.
     */
    public String getMaxAttempts() {
        return twelfthText;
    }

    public void setMaxAttempts(String value) {
        this.twelfthText = value;
    }

    /**
     * Slot M has three getter names: getMaxGradePoint, getGradeMaxPoint and getMaxGrade.
     * setGradeMaxPoint, setMaxGrade and setFieldM all write it.
     */
    public String getMaxGradePoint() {
        return thirteenthText;
    }

    public String getGradeMaxPoint() {
        return thirteenthText;
    }

    public String getMaxGrade() {
        return thirteenthText;
    }

    public void setGradeMaxPoint(String value) {
        this.thirteenthText = value;
    }

    public void setMaxGrade(String value) {
        this.thirteenthText = value;
    }

    public String getFeedbackType() {
        return fourteenthText;
    }

    public void setFeedbackType(String value) {
        this.fourteenthText = value;
    }

    /**
     * Slot O, the assignment server id, is read through getAssignId or getServerId and written by
     * setAssignId, setAssignmentId or setFieldO.
     */
    public String getAssignId() {
        return fifteenthText;
    }

    public String getServerId() {
        return fifteenthText;
    }

    public void setAssignId(String value) {
        this.fifteenthText = value;
    }

    public void setAssignmentId(String value) {
        this.fifteenthText = value;
    }

    /**
     * Reads slot P, the cmid, which starts as an empty string. setCmid, setAssignCmid and
     * setFieldP all write it.
     */
    public String getCmid() {
        return sixteenthText;
    }

    public void setCmid(String value) {
        this.sixteenthText = value;
    }

    public void setAssignCmid(String value) {
        this.sixteenthText = value;
    }

    /**
     * getLocalId and getId both read slot Q, the local id, not the server id in slot O. No named
     * setter exists for it, so it is written only by setFieldQ or setSeventeenthText.
     */
    public String getLocalId() {
        return seventeenthText;
    }

    public String getId() {
        return seventeenthText;
    }

    /**
     * getChangedFields and getUpdateString read slot R, and setUpdateString and setFieldR write
     * it.
     */
    public String getChangedFields() {
        return eighteenthText;
    }

    public String getUpdateString() {
        return eighteenthText;
    }

    public void setUpdateString(String value) {
        this.eighteenthText = value;
    }

    /**
     * Reads nineteenthText, whose named setter is setBlockUniqueId.
     */
    public String getModuleBlockId() {
        return nineteenthText;
    }

    public void setBlockUniqueId(String value) {
        this.nineteenthText = value;
    }
}
