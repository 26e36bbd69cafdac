package com.talbevel.app.bean;

/**
 * Nineteen independent string slots, each with one getter and one setter. All start null except
 * sixteenthText, and values are stored as passed with no checks.
 */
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
     * Starts as an empty string, so getSixteenthText returns non-null until setSixteenthText(null)
     * is called. Callers that test slots for null see a different default here than in the other
     * eighteen.
     */
    private String sixteenthText = "";
    private String seventeenthText;
    private String eighteenthText;
    private String nineteenthText;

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

    private String submissionType;
    private String feedbackType;
    private String maxAttempts;
    private String name;
    private String description;
    private String cutoffDate;
    private String dueDate;
    private String maximumFiles;
    private String allowSubmissionsFromDate;
    private String wordLimits;
    private String maxGradePoint;
    private String topicId;
    private String blockId;
    private String cmid;
    private String wordLimit;
    private String courseId;
    private String assignId;
    private String localId;
    private String changedFields;
    private String topicServerId;
    private String availableFrom;
    private String availableTill;
    private String gradeMaxPoint;
    private String maxFileSubmissions;
    private String serverId;
    private String fieldD;
    private String fieldE;
    private String fieldF;
    private String fieldG;
    private String fieldH;
    private String fieldL;
    private String fieldK;
    private String fieldJ;
    private String fieldI;
    private String fieldM;
    private String fieldN;
    private String fieldQ;
    private String assignmentId;
    private String id;
    private String course;
    private String moduleBlockId;
    private String updateString;
    private String fieldA;
    private String fieldB;
    private String fieldC;
    private String fieldP;
    private String fieldR;
    private String startDate;
    private String cutOffDate;
    private String maxGrade;
    private String blockUniqueId;
    private String assignCmid;

    public String getSubmissionType() {
        return submissionType;
    }

    public void setSubmissionType(String submissionType) {
        this.submissionType = submissionType;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public String getMaxAttempts() {
        return maxAttempts;
    }

    public void setMaxAttempts(String maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCutoffDate() {
        return cutoffDate;
    }

    public void setCutoffDate(String cutoffDate) {
        this.cutoffDate = cutoffDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getMaximumFiles() {
        return maximumFiles;
    }

    public void setMaximumFiles(String maximumFiles) {
        this.maximumFiles = maximumFiles;
    }

    public String getAllowSubmissionsFromDate() {
        return allowSubmissionsFromDate;
    }

    public String getWordLimits() {
        return wordLimits;
    }

    public String getMaxGradePoint() {
        return maxGradePoint;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public String getCmid() {
        return cmid;
    }

    public void setCmid(String cmid) {
        this.cmid = cmid;
    }

    public String getWordLimit() {
        return wordLimit;
    }

    public void setWordLimit(String wordLimit) {
        this.wordLimit = wordLimit;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setAssignId(String assignId) {
        this.assignId = assignId;
    }

    public String getAssignId() {
        return assignId;
    }

    public String getLocalId() {
        return localId;
    }

    public String getChangedFields() {
        return changedFields;
    }

    public String getTopicServerId() {
        return topicServerId;
    }

    public String getAvailableFrom() {
        return availableFrom;
    }

    public void setAvailableFrom(String availableFrom) {
        this.availableFrom = availableFrom;
    }

    public String getAvailableTill() {
        return availableTill;
    }

    public void setAvailableTill(String availableTill) {
        this.availableTill = availableTill;
    }

    public String getGradeMaxPoint() {
        return gradeMaxPoint;
    }

    public void setGradeMaxPoint(String gradeMaxPoint) {
        this.gradeMaxPoint = gradeMaxPoint;
    }

    public String getMaxFileSubmissions() {
        return maxFileSubmissions;
    }

    public void setMaxFileSubmissions(String maxFileSubmissions) {
        this.maxFileSubmissions = maxFileSubmissions;
    }

    public String getServerId() {
        return serverId;
    }

    public void setFieldD(String fieldD) {
        this.fieldD = fieldD;
    }

    public void setFieldE(String fieldE) {
        this.fieldE = fieldE;
    }

    public void setFieldF(String fieldF) {
        this.fieldF = fieldF;
    }

    public void setFieldG(String fieldG) {
        this.fieldG = fieldG;
    }

    public void setFieldH(String fieldH) {
        this.fieldH = fieldH;
    }

    public void setFieldL(String fieldL) {
        this.fieldL = fieldL;
    }

    public void setFieldK(String fieldK) {
        this.fieldK = fieldK;
    }

    public void setFieldJ(String fieldJ) {
        this.fieldJ = fieldJ;
    }

    public void setFieldI(String fieldI) {
        this.fieldI = fieldI;
    }

    public void setFieldM(String fieldM) {
        this.fieldM = fieldM;
    }

    public void setFieldN(String fieldN) {
        this.fieldN = fieldN;
    }

    public void setFieldQ(String fieldQ) {
        this.fieldQ = fieldQ;
    }

    public void setAssignmentId(String assignmentId) {
        this.assignmentId = assignmentId;
    }

    public String getId() {
        return id;
    }

    public String getCourse() {
        return course;
    }

    public String getModuleBlockId() {
        return moduleBlockId;
    }

    public String getUpdateString() {
        return updateString;
    }

    public void setUpdateString(String updateString) {
        this.updateString = updateString;
    }

    public void setFieldA(String fieldA) {
        this.fieldA = fieldA;
    }

    public void setFieldB(String fieldB) {
        this.fieldB = fieldB;
    }

    public void setFieldC(String fieldC) {
        this.fieldC = fieldC;
    }

    public void setFieldP(String fieldP) {
        this.fieldP = fieldP;
    }

    public void setFieldR(String fieldR) {
        this.fieldR = fieldR;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setCutOffDate(String cutOffDate) {
        this.cutOffDate = cutOffDate;
    }

    public void setMaxGrade(String maxGrade) {
        this.maxGrade = maxGrade;
    }

    public String getMaxGrade() {
        return maxGrade;
    }

    public void setBlockUniqueId(String blockUniqueId) {
        this.blockUniqueId = blockUniqueId;
    }

    public void setAssignCmid(String assignCmid) {
        this.assignCmid = assignCmid;
    }
}
