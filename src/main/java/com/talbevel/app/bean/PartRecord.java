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

	private String chatCount;
	private String forumCount;
	private String quizCount;
	private String topicServerId;
	private String assignmentCount;
	private String blockName;
	private String blockServerId;
	private String topicName;

	public String getChatCount() {
		return chatCount;
	}

	public void setChatCount(String chatCount) {
		this.chatCount = chatCount;
	}

	public String getForumCount() {
		return forumCount;
	}

	public void setForumCount(String forumCount) {
		this.forumCount = forumCount;
	}

	public String getQuizCount() {
		return quizCount;
	}

	public void setQuizCount(String quizCount) {
		this.quizCount = quizCount;
	}

	public String getTopicServerId() {
		return topicServerId;
	}

	public void setTopicServerId(String topicServerId) {
		this.topicServerId = topicServerId;
	}

	public String getAssignmentCount() {
		return assignmentCount;
	}

	public void setAssignmentCount(String assignmentCount) {
		this.assignmentCount = assignmentCount;
	}

	public String getMessageCount() {
		return assignmentCount;
	}

	public void setBlockName(String blockName) {
		this.blockName = blockName;
	}

	public void setBlockServerId(String blockServerId) {
		this.blockServerId = blockServerId;
	}

	public String getConceptName() {
		return blockName;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}
}
