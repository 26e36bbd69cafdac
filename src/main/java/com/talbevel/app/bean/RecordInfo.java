package com.talbevel.app.bean;

/**
 * Mixed field types set the defaults. Long fields (dataR, dataA, dataS) start null, while int
 * fields and the primitive dataP start at 0.
 */
public class RecordInfo {
	private Long dataR;
	private String dataC;
	private Long dataA;
	private String dataH;
	private String dataY;
    private String dataL;
	private String dataB;
	private int dataO;
	private String dataW;
	private String dataE;
	private String dataD;
	private String dataM;
	private int dataN;
	private String dataQ;
	private String dataX;
	private String dataZ;
	private int dataG;
	private String dataV;
	private String dataT;
	private String dataI;
	private String dataK;
	private int dataF;
	private String dataJ;
	private String dataU;
	private Long dataS;
	/**
	 * dataAlt is a separate String field with its own getter and setter.
	 */
	private String dataAlt;
	private long dataP;

	public String getDataM() {
		return dataM;
	}

	public int getDataN() {
		return dataN;
	}

	public int getDataO() {
		return dataO;
	}

    public String getDataY() {
        return dataY;
    }

    public String getDataZ() {
        return dataZ;
    }

	public String getDataE() {
		return dataE;
	}

	/**
	 * dataP is a primitive long, so it can never be null. A value that was never set reads as 0.
	 */
	public long getDataP() {
		return dataP;
	}

	public String getDataQ() {
		return dataQ;
	}

	/**
	 * Can return null. Assigning the result to a primitive long unboxes it and throws
	 * NullPointerException.
	 */
	public Long getDataS() {
		return dataS;
	}

	public String getDataH() {
		return dataH;
	}

	public String getDataW() {
		return dataW;
	}

	/**
	 * Same rule as getDataS: a null Long fails on unboxing.
	 */
	public Long getDataA() {
		return dataA;
	}

	public String getDataD() {
		return dataD;
	}
    public String getDataT() {
        return dataT;
    }
	public int getDataF() {
		return dataF;
	}

	public String getDataB() {
		return dataB;
	}

	public String getDataU() {
		return dataU;
	}

    public String getDataC() {
        return dataC;
    }

	/**
	 * Same rule: dataR is null until setDataR is called with a value.
	 */
	public Long getDataR() {
		return dataR;
	}

	public int getDataG() {
		return dataG;
	}

	public String getDataAlt() {
		return dataAlt;
	}

	public String getDataV() {
		return dataV;
	}

	public String getDataL() {
		return dataL;
	}

	public String getDataK() {
		return dataK;
	}

	public String getDataX() {
		return dataX;
	}

	public String getDataJ() {
		return dataJ;
	}

	public String getDataI() {
		return dataI;
	}

	/**
	 * Passing null to a Long setter stores null. It does not reset the field to 0.
	 */
	public void setDataR(Long val) {
		dataR = val;
	}

	public void setDataN(int val) {
		dataN = val;
	}

	public void setDataO(int val) {
		dataO = val;
	}

    public void setDataY(String dataY) {
        this.dataY = dataY;
    }

    public void setDataZ(String dataZ) {
        this.dataZ = dataZ;
    }

	public void setDataD(String val) {
		dataD = val;
	}
	public void setDataT(String val) {
		dataT = val;
	}
	public void setDataH(String val) {
		dataH = val;
	}
	public void setDataV(String val) {
		dataV = val;
	}
    public void setDataE(String val) {
        dataE = val;
    }
	public void setDataM(String val) {
		dataM = val;
	}
	public void setDataX(String val) {
		dataX = val;
	}
	public void setDataB(String val) {
		dataB = val;
	}
	public void setDataC(String val) {
		dataC = val;
	}

    public void setDataL(String val) {
        dataL = val;
    }

	public void setDataI(String val) {
		dataI = val;
	}
	public void setDataAlt(String val) {
		dataAlt = val;
	}
    public void setDataQ(String val) {
        dataQ = val;
    }
	/**
	 * Takes a primitive, so callers holding a null Long must unbox it before this call and will
	 * fail there.
	 */
	public void setDataP(long val) {
		dataP = val;
	}
	public void setDataA(Long val) {
		dataA = val;
	}
	public void setDataS(Long val) {
		dataS = val;
	}
	public void setDataW(String val) {
		dataW = val;
	}
	public void setDataK(String val) {
		dataK = val;
	}
	public void setDataF(int val) {
		dataF = val;
	}
	public void setDataG(int val) {
		dataG = val;
	}
	public void setDataJ(String val) {
		dataJ = val;
	}
	public void setDataU(String val) {
		dataU = val;
	}

	/**
	 * Takes a long and stores nothing.
	 */
	public void setIgnoredLong(long val) {
		;
	}

}
