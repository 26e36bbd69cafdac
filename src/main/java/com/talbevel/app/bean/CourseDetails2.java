/*
 * Holds a record of string fields itemA to itemZ and extraA to extraF, plus a list of
 * GenericRecord entries. Every field is set and read through plain accessors. The three
 * question-named getters are second names for itemJ, itemE and itemK, so setting one of those
 * items also changes what its question getter returns. answerCount and questionServerId are
 * separate fields that none of the item getters reads.
 */
package com.talbevel.app.bean;

import java.util.List;

public class CourseDetails2 {
	/**
	 * Every item and extra field is a String and reads null until its setter is called.
	 */
	private String itemZ;

	private String itemA;

	private String itemM;

	private String itemN;

	/**
	 * The list is stored and returned by reference, with no copy, so callers share it with this
	 * object.
	 */
	private List<GenericRecord> itemList;

	private String itemJ;

	private String itemK;

	private String itemH;

	private String itemI;

	private String itemF;

	private String itemD;

	private String itemE;

	private String itemB;

	private String itemC;

	private String itemR;

	private String itemQ;

	private String itemP;

	private String itemO;

	private String itemW;

	private String itemV;

	private String itemU;

	private String itemT;

	private String itemS;

	private String itemX;

	private String itemY;

    private String itemL;

	private String extraE;

	private String extraF;

	private String extraB;

	private String extraC;

	private String extraD;

	private String extraA;

	public String getItemL() {
		return itemL;
	}

	public String getExtraE() {
		return extraE;
	}

	public String getItemI() {
		return itemI;
	}

	public String getItemV() {
		return itemV;
	}

	public String getItemW() {
		return itemW;
	}

	public String getItemQ() {
		return itemQ;
	}

	public String getItemR() {
		return itemR;
	}

	public String getItemM() {
		return itemM;
	}

	public String getItemN() {
		return itemN;
	}

	public String getItemH() {
		return itemH;
	}

	public String getItemB() {
		return itemB;
	}

	public String getItemC() {
		return itemC;
	}

	public String getItemD() {
		return itemD;
	}

	public String getItemP() {
		return itemP;
	}

	public String getItemE() {
		return itemE;
	}

	public String getItemF() {
		return itemF;
	}

	public String getItemS() {
		return itemS;
	}

	public String getItemT() {
		return itemT;
	}

	public String getItemU() {
		return itemU;
	}

	public List<GenericRecord> getItemList() {
		return itemList;
	}

	public String getItemO() {
		return itemO;
	}

	public String getItemX() {
		return itemX;
	}

	public String getItemY() {
		return itemY;
	}

	public String getExtraF() {
		return extraF;
	}

	public String getItemK() {
		return itemK;
	}

	public String getExtraB() {
		return extraB;
	}

	/**
	 * Returns the same field as getQuestionText.
	 */
	public String getItemJ() {
		return itemJ;
	}

	public String getExtraC() {
		return extraC;
	}

	public String getItemZ() {
		return itemZ;
	}

	public String getExtraD() {
		return extraD;
	}

	public String getItemA() {
		return itemA;
	}

	public String getExtraA() {
		return extraA;
	}

	public void setItemL(String itemL) {
		this.itemL = itemL;
	}

	public void setExtraE(String extraE) {
		this.extraE = extraE;
	}

	public void setItemI(String itemI) {
		this.itemI = itemI;
	}

	public void setItemV(String itemV) {
		this.itemV = itemV;
	}

	public void setItemW(String itemW) {
		this.itemW = itemW;
	}

	public void setItemQ(String itemQ) {
		this.itemQ = itemQ;
	}

	public void setItemM(String itemM) {
		this.itemM = itemM;
	}

	public void setItemH(String itemH) {
		this.itemH = itemH;
	}

	public void setItemB(String itemB) {
		this.itemB = itemB;
	}

	public void setItemC(String itemC) {
		this.itemC = itemC;
	}

	public void setItemD(String itemD) {
		this.itemD = itemD;
	}

	public void setItemP(String itemP) {
		this.itemP = itemP;
	}

	public void setItemE(String itemE) {
		this.itemE = itemE;
	}

	public void setItemF(String itemF) {
		this.itemF = itemF;
	}

	public void setItemS(String itemS) {
		this.itemS = itemS;
	}

	public void setItemT(String itemT) {
		this.itemT = itemT;
	}

	public void setItemU(String itemU) {
		this.itemU = itemU;
	}

	public void setItemK(String itemK) {
		this.itemK = itemK;
	}

	public void setItemJ(String itemJ) {
		this.itemJ = itemJ;
	}

	public void setExtraF(String extraF) {
		this.extraF = extraF;
	}

	public void setItemA(String itemA) {
		this.itemA = itemA;
	}

	/**
	 * Keeps the caller's list itself. A later add or remove on it is seen through getItemList, and
	 * passing null clears the list.
	 */
	public void setItemList(List<GenericRecord> itemList) {
		this.itemList = itemList;
	}

	public void setExtraC(String extraC) {
		this.extraC = extraC;
	}

	public void setItemO(String itemO) {
		this.itemO = itemO;
	}

	public void setItemN(String itemN) {
		this.itemN = itemN;
	}
	/**
	 * answerCount and questionServerId are stored apart from the item fields, so setting them
	 * changes none of the item getters.
	 */
	private String answerCount;
	private String questionServerId;

	/**
	 * Returns itemJ. After setItemJ("What is 2+2?"), getQuestionText and getItemJ both return that
	 * text.
	 */
	public String getQuestionText() {
		return itemJ;
	}

	public void setAnswerCount(String answerCount) {
		this.answerCount = answerCount;
	}

	/**
	 * Returns itemE, so setItemE and getItemE control this value.
	 */
	public String getQuestionType() {
		return itemE;
	}

	/**
	 * Returns itemK as text. It is not parsed, so a value such as "2.5" reaches the caller
	 * unchanged.
	 */
	public String getMarks() {
		return itemK;
	}

	public void setQuestionServerId(String questionServerId) {
		this.questionServerId = questionServerId;
	}

	/**
	 * Sets the field that getItemR returns. None of the question-named getters reads itemR.
	 */
	public void setItemR(String itemR) {
		this.itemR = itemR;
	}
}
