package com.talbevel.app.bean;

/**
 * Seventeen String fields, detailA to detailQ. Each has a getter and a setter, and each is null
 * until set.
 */
public class ProfileDetails {

	private String detailA;

	private String detailB;

	private String detailC;

	private String detailD;

	private String detailE;

	private String detailF;

	private String detailG;

	private String detailH;

	private String detailI;

	private String detailJ;

	private String detailK;

	private String detailL;

	private String detailM;

	private String detailN;

	private String detailO;

	private String detailP;

	private String detailQ;

    /**
     * setUnusedR, setUnusedU, setUnusedI, setUnusedJ, setUnusedD and setUnusedC accept a value and
     * store nothing. No getter reads it back.
     */
    public void setUnusedR(int val){
        ;
    }




	/**
	 * @return the detailN
	 */
	public String getDetailN() {
		return detailN;
	}

	/**
	 * @return the detailQ
	 */
	public String getDetailQ() {
		return detailQ;
	}

	/**
	 * @return the detailL
	 */
	public String getDetailL() {
		return detailL;
	}

	public void setUnusedU(String val) {
		;
	}


	/**
	 * @return the detailK
	 */
	public String getDetailK() {
		return detailK;
	}

	/**
	 * @return the detailG
	 */
	public String getDetailG() {
		return detailG;
	}

	public void setUnusedI(String val) {
		;
	}


	/**
	 * @return the detailJ
	 */
	public String getDetailJ() {
		return detailJ;
	}

	/**
	 * @return the detailC
	 */
	public String getDetailC() {
		return detailC;
	}

	/**
	 * @return the detailF
	 */
	public String getDetailF() {
		return detailF;
	}

	/**
	 * @return the detailM
	 */
	public String getDetailM() {
		return detailM;
	}

	/**
	 * Setters assign the argument as given, with no trimming or null check. Passing null clears
	 * the field.
	 */
	public void setDetailL(String detailL) {
		this.detailL = detailL;
	}

	public void setDetailK(String detailK) {
		this.detailK = detailK;
	}

	public void setDetailG(String detailG) {
		this.detailG = detailG;
	}

	public void setUnusedJ(int val) {
		;
	}


	public void setDetailJ(String detailJ) {
		this.detailJ = detailJ;
	}

	public void setDetailC(String detailC) {
		this.detailC = detailC;
	}

	public void setDetailF(String detailF) {
		this.detailF = detailF;
	}

	public void setDetailM(String detailM) {
		this.detailM = detailM;
	}

	/**
	 * Gets the detailB
	 *
	 * @return the detailB
	 */
	public String getDetailB() {
		return detailB;
	}

	/**
	 * Gets the detailD
	 *
	 * @return the detailD
	 */
	public String getDetailD() {
		return detailD;
	}

	public void setUnusedD(String val) {
		;
	}


	/**
	 * Gets the detailA
	 *
	 * @return the detailA
	 */
	public String getDetailA() {
		return detailA;
	}

	/**
	 * Gets the detailE
	 *
	 * @return the detailE
	 */
	public String getDetailE() {
		return detailE;
	}

	public void setUnusedC(String val) {
		;
	}


	/**
	 * Gets the detailH
	 *
	 * @return the detailH
	 */
	public String getDetailH() {
		return detailH;
	}

	/**
	 * Gets the detailI
	 *
	 * @return the detailI
	 */
	public String getDetailI() {
		return detailI;
	}

	/**
	 * Gets the detailP
	 *
	 * @return the detailP
	 */
	public String getDetailP() {
		return detailP;
	}

	/**
	 * Ordering of getters and setters has no effect. Each setter touches only its own field.
	 */
	public void setDetailB(String detailB) {
		this.detailB = detailB;
	}

	public void setDetailD(String detailD) {
		this.detailD = detailD;
	}

	public void setDetailA(String detailA) {
		this.detailA = detailA;
	}

	public void setDetailE(String detailE) {
		this.detailE = detailE;
	}

	public void setDetailH(String detailH) {
		this.detailH = detailH;
	}

	public void setDetailI(String detailI) {
		this.detailI = detailI;
	}

	public void setDetailP(String detailP) {
		this.detailP = detailP;
	}

	public void setDetailN(String detailN) {
		this.detailN = detailN;
	}

	public void setDetailQ(String detailQ) {
		this.detailQ = detailQ;
	}

	public void setDetailO(String detailO) {
		this.detailO = detailO;
	}

	/**
	 * detailO follows the same rule as the others: null unless setDetailO ran.
	 */
	public String getDetailO() {
		return detailO;
	}
	private String description;
	private String slotId;
	private String blockId;
	private String topicName;

	public String getStartTime() {
		return detailQ;
	}

	public String getDuration() {
		return detailF;
	}

	public String getName() {
		return detailB;
	}

	public String getStartDateTime() {
		return detailE;
	}

	public String getSectionTitle() {
		return detailL;
	}

	public String getCmId() {
		// the teacher's class list (LiveClassEntity) keeps td.training_cmid in detailN; detailA is the class id
		return detailN;
	}

	public String getCourseServerId() {
		return detailG;
	}

	public String getSeparatorTitle() {
		return detailM;
	}

	public String getDetailHeading() {
		return detailM;
	}

	public String getServerId() {
		return detailA;
	}

	public String getTopicServerId() {
		return detailH;
	}

	public String getDescription() {
		// the teacher's class list (LiveClassEntity) keeps td.training_description in detailC
		return detailC;
	}

	public String getOrganizerName() {
		// the class list keeps the teacher's first and last name in detailD
		return detailD;
	}

	public String getFormattedStartDateTime() {
		return detailE;
	}

	public String getSeparatorSuffix() {
		return detailL;
	}

	public void setSlotId(String slotId) {
		this.slotId = slotId;
	}

	public String getCourseId() {
		return detailG;
	}

	public String getCourseName() {
		return detailJ;
	}

	public String getTopicId() {
		return detailH;
	}

	public String getBlockId() {
		return blockId;
	}

	public String getTopicName() {
		return topicName;
	}
}
