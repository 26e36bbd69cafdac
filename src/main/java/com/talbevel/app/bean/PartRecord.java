package com.talbevel.app.bean;

/**
 * Seven String parts, partA to partG, all null until set. There are no annotations, so a Gson
 * mapping would use these field names.
 */
public class PartRecord {
	private String partC;
	private String partB;
	private String partE;
	private String partA;
	private String partF;
	private String partD;
	private String partG;

	/**
	 * @return the partB
	 */
	public String getPartB() {
		return partB;
	}

	/**
	 * @return the partE
	 */
	public String getPartE() {
		return partE;
	}

	/**
	 * @return the partA
	 */
	public String getPartA() {
		return partA;
	}

	/**
	 * @return the partD
	 */
	public String getPartD() {
		return partD;
	}

	/**
	 * @return the partC
	 */
	public String getPartC() {
		return partC;
	}

	/**
	 * @return the partF
	 */
	public String getPartF() {
		return partF;
	}

	/**
	 * @return the partG
	 */
	public String getPartG() {
		return partG;
	}

	/**
	 * Each setter assigns its own part as given. A null argument clears it.
	 */
	public void setPartG(String val) {
		partG=val;
	}

	/**
	 * Accepts a value and keeps nothing.
	 */
	public void setIgnoredPart(String val) {
		;
	}

	public void setPartB(String val) {
		partB=val;
	}
	public void setPartE(String val) {
		partE=val;
	}

	public void setPartA(String val) {
		partA=val;
	}

	public void setPartD(String val) {
		partD=val;
	}

	public void setPartC(String val) {
		partC=val;
	}

	public void setPartF(String val) {
		partF=val;
	}

	/*
	 * A block's name and counts are its parts, as ClosedCourseActivitiesAdapter reads them: the name is
	 * partA, the assignments partB, the quizzes partC, the forums partD and the chats partE.
	 */
	private String topicServerId;
	private String blockServerId;
	private String topicName;

	public String getChatCount() {
		return partE;
	}

	public void setChatCount(String chatCount) {
		partE = chatCount;
	}

	public String getForumCount() {
		return partD;
	}

	public void setForumCount(String forumCount) {
		partD = forumCount;
	}

	public String getQuizCount() {
		return partC;
	}

	public void setQuizCount(String quizCount) {
		partC = quizCount;
	}

	public String getTopicServerId() {
		return topicServerId;
	}

	public void setTopicServerId(String topicServerId) {
		this.topicServerId = topicServerId;
	}

	public String getAssignmentCount() {
		return partB;
	}

	public void setAssignmentCount(String assignmentCount) {
		partB = assignmentCount;
	}

	public String getMessageCount() {
		return partB;
	}

	public void setBlockName(String blockName) {
		partA = blockName;
	}

	public void setBlockServerId(String blockServerId) {
		this.blockServerId = blockServerId;
	}

	public String getConceptName() {
		return partA;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}
}
