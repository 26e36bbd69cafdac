/*
 * Holds one course record in two independent groups of fields, all set through the setters shown
 * here. The first group is an opaque block named dataA to dataZ plus dataAlt. The second is a
 * block of named course fields. Each getter returns one field as stored, with no parsing or
 * fallback, except getShortCode. Several getters are second names for one field, so a single
 * setter changes every alias. Boxed Long fields read null until they are set, while primitive int
 * and long fields read 0, so for those fields 0 cannot be told apart from a value never given.
 */
package com.talbevel.app.bean;

public class RecordInfo {
	/**
	 * dataR, dataA and dataS are boxed Long values and can hold null. A caller that unboxes
	 * getDataR() into a long gets a NullPointerException while dataR is unset.
	 */
	private Long dataR;
	private String dataC;
	private Long dataA;
	private String dataH;
	private String dataY;
    private String dataL;
	private String dataB;
	/**
	 * dataO, dataN, dataG and dataF are primitive ints and read 0 until set.
	 */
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
	 * dataAlt is a separate String with its own accessors. It does not alias dataA, which is a
	 * Long.
	 */
	private String dataAlt;
	/**
	 * dataP is a primitive long, unlike the boxed dataR, dataA and dataS, so it reads 0 rather
	 * than null before setDataP is called.
	 */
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
	 * Returns a primitive long, so it can be used in arithmetic without a null check.
	 */
	public long getDataP() {
		return dataP;
	}

	public String getDataQ() {
		return dataQ;
	}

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
	 * May return null. Check it before unboxing.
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
	public void setDataP(long val) {
		dataP = val;
	}
	/**
	 * Accepts null, which puts dataA back to its unset state.
	 */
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

	public void setIgnoredLong(long val) {
		;
	}

	/**
	 * None of the named course fields below is read by a data getter, and none of the data fields
	 * is read by a named getter, so filling one group leaves the other at its defaults.
	 */
	private String courseFee;
	private String fullName;
	private String programName;
	private String courseSummary;
	private String whoShouldGoForCourse;
	private String shortName;
	private String teacherEarning;
	/**
	 * certificateProvided is an int, read by both getCertificateProvided and getCertificate.
	 */
	private int certificateProvided;
	private String institutionName;
	private String platformEarning;
	private int courseType;
	/**
	 * duration and courseDuration are two separate longs. setDuration feeds only getDuration, and
	 * setCourseDuration feeds only getCourseDuration.
	 */
	private long duration;
	/**
	 * startDate and endDate are boxed and read null until set, whereas courseEndDate is a
	 * primitive long that reads 0. setEndDate and setCourseEndDate never touch each other's field.
	 */
	private Long startDate;
	private Long endDate;
	private String courseDescription;
	private String courseImage;
	/**
	 * A primitive long, so getCourseServerId returns 0 until setCourseServerId is called.
	 */
	private long courseServerId;
	private String institution;
	private String categoryName;
	/**
	 * currency has no getter of its own name. getCourseFeeCurrency and getFeeCurrency both return
	 * it.
	 */
	private String currency;
	private String durationType;
	private String imageFilePath;
	/**
	 * updateTime reads 0 until setUpdateTime is called.
	 */
	private long updateTime;
	private long courseEndDate;
	private String teacherName;
	private String enrollmentType;
	private String featuredTeacherId;
	/**
	 * courseName, courseShortName, courseFullName, fullName and shortName are five separate
	 * fields. Each setter changes only its own getter.
	 */
	private String courseName;
	private String courseShortName;
	private String courseFullName;
	/**
	 * platformFee and platformEarning are separate, and so are teacherEarning and courseFee. Each
	 * holds text exactly as given to its setter.
	 */
	private String platformFee;
	/**
	 * whoShouldGo and whoShouldGoForCourse are kept apart, each with its own getter and setter.
	 */
	private String whoShouldGo;
	private String courseDurationType;
	private long courseId;
	private String summary;
	private int courseTypeCode;
	private int selectedCourseTypeId;
	private String webAccess;
	private int courseTypeId;
	private int professionalCourseTypeId;
	private int courseCategoryId;
	/**
	 * When courseFormat is non-null, getShortCode returns it instead of courseTypeName.
	 */
	private String courseFormat;
	private long courseDuration;

	public void setCourseFee(String courseFee) {
		this.courseFee = courseFee;
	}

	public String getCourseFee() {
		return courseFee;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public void setCourseSummary(String courseSummary) {
		this.courseSummary = courseSummary;
	}

	public String getCourseSummary() {
		return courseSummary;
	}

	public String getWhoShouldGoForCourse() {
		return whoShouldGoForCourse;
	}

	public void setWhoShouldGoForCourse(String whoShouldGoForCourse) {
		this.whoShouldGoForCourse = whoShouldGoForCourse;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getShortName() {
		return shortName;
	}

	public void setTeacherEarning(String teacherEarning) {
		this.teacherEarning = teacherEarning;
	}

	public String getTeacherEarning() {
		return teacherEarning;
	}

	public void setCertificateProvided(int certificateProvided) {
		this.certificateProvided = certificateProvided;
	}

	public int getCertificateProvided() {
		return certificateProvided;
	}

	/**
	 * Returns courseSummary, not courseDescription, so it follows setCourseSummary.
	 * setCourseDescription changes only getCourseDescription.
	 */
	public String getDescription() {
		return courseSummary;
	}

	public String getInstitutionName() {
		return institutionName;
	}

	public void setInstitutionName(String institutionName) {
		this.institutionName = institutionName;
	}

	public void setPlatformEarning(String platformEarning) {
		this.platformEarning = platformEarning;
	}

	public String getPlatformEarning() {
		return platformEarning;
	}

	/**
	 * Reads the int courseType set by setCourseType(int). The String overload stores
	 * courseTypeName instead and leaves this value unchanged.
	 */
	public int getCourseType() {
		return courseType;
	}

	public void setCourseType(int courseType) {
		this.courseType = courseType;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public Long getStartDate() {
		return startDate;
	}

	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}

	public Long getEndDate() {
		return endDate;
	}

	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}

	public String getCourseDescription() {
		return courseDescription;
	}

	public void setCourseDescription(String courseDescription) {
		this.courseDescription = courseDescription;
	}

	public String getCourseImage() {
		return courseImage;
	}

	public void setCourseImage(String courseImage) {
		this.courseImage = courseImage;
	}

	/**
	 * A second name for getCertificateProvided. Both read certificateProvided, which is 0 until
	 * set.
	 */
	public int getCertificate() {
		return certificateProvided;
	}

	public void setCourseServerId(long courseServerId) {
		this.courseServerId = courseServerId;
	}

	public long getCourseServerId() {
		return courseServerId;
	}

	public void setInstitution(String institution) {
		this.institution = institution;
	}

	public String getInstitution() {
		return institution;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setDurationType(String durationType) {
		this.durationType = durationType;
	}

	public String getDurationType() {
		return durationType;
	}

	public String getImageFilePath() {
		return imageFilePath;
	}

	public void setImageFilePath(String imageFilePath) {
		this.imageFilePath = imageFilePath;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setCourseEndDate(long courseEndDate) {
		this.courseEndDate = courseEndDate;
	}

	public long getCourseEndDate() {
		return courseEndDate;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setEnrollmentType(String enrollmentType) {
		this.enrollmentType = enrollmentType;
	}

	public String getEnrollmentType() {
		return enrollmentType;
	}

	public void setFeaturedTeacherId(String featuredTeacherId) {
		this.featuredTeacherId = featuredTeacherId;
	}

	public String getFeaturedTeacherId() {
		return featuredTeacherId;
	}

	/**
	 * Returns courseTypeId as given to setCourseTypeId. courseType, courseTypeCode and
	 * selectedCourseTypeId are separate ints, each reading 0 until set.
	 */
	public int getMainTypeId() {
		return courseTypeId;
	}

	/** The course's main type as course_short_code holds it (the LMS's category code): what the professional and closed forms set. */
	public String getShortCode() {
		// Falls back only when courseFormat is null. With courseFormat null and
		// setCourseType("ABC") called, it returns "ABC". With courseFormat set to "web", it
		// returns "web" whatever courseTypeName holds. With neither set, it returns null.
		return courseFormat != null ? courseFormat : courseTypeName;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseShortName() {
		return courseShortName;
	}

	public void setCourseShortName(String courseShortName) {
		this.courseShortName = courseShortName;
	}

	public String getCourseFullName() {
		return courseFullName;
	}

	public void setCourseFullName(String courseFullName) {
		this.courseFullName = courseFullName;
	}

	public String getPlatformFee() {
		return platformFee;
	}

	public void setPlatformFee(String platformFee) {
		this.platformFee = platformFee;
	}

	public String getWhoShouldGo() {
		return whoShouldGo;
	}

	public void setWhoShouldGo(String whoShouldGo) {
		this.whoShouldGo = whoShouldGo;
	}

	public String getCourseDurationType() {
		return courseDurationType;
	}

	public void setCourseDurationType(String courseDurationType) {
		this.courseDurationType = courseDurationType;
	}

	/**
	 * Returns the same currency field as getFeeCurrency.
	 */
	public String getCourseFeeCurrency() {
		return currency;
	}

	/**
	 * A second name for getCategoryName.
	 */
	public String getCategory() {
		return categoryName;
	}

	public String getFeeCurrency() {
		return currency;
	}

	/**
	 * Returns courseFee, the same value as getCourseFee.
	 */
	public String getFeeAmount() {
		return courseFee;
	}

	/**
	 * Returns durationType, the same value as getDurationType.
	 */
	public String getDurationUnit() {
		return durationType;
	}

	/**
	 * Returns courseCategoryId, an int that reads 0 until setCourseCategoryId is called.
	 * categoryName is kept apart from it.
	 */
	public int getCategoryServerId() {
		return courseCategoryId;
	}

	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * Reads webAccess as given to setWebAccess, or null before that call.
	 */
	public String getWebBrowserAccess() {
		return webAccess;
	}

	public void setCourseTypeCode(int courseTypeCode) {
		this.courseTypeCode = courseTypeCode;
	}

	public int getCourseTypeCode() {
		return courseTypeCode;
	}

	public void setSelectedCourseTypeId(int selectedCourseTypeId) {
		this.selectedCourseTypeId = selectedCourseTypeId;
	}

	public int getSelectedCourseTypeId() {
		return selectedCourseTypeId;
	}

	public void setWebAccess(String webAccess) {
		this.webAccess = webAccess;
	}

	public void setCourseTypeId(int courseTypeId) {
		this.courseTypeId = courseTypeId;
	}

	public void setProfessionalCourseTypeId(int professionalCourseTypeId) {
		this.professionalCourseTypeId = professionalCourseTypeId;
	}

	public void setCourseCategoryId(int courseCategoryId) {
		this.courseCategoryId = courseCategoryId;
	}

	public void setCourseFormat(String courseFormat) {
		this.courseFormat = courseFormat;
	}

	public void setCourseDuration(long courseDuration) {
		this.courseDuration = courseDuration;
	}

	public long getCourseDuration() {
		return courseDuration;
	}

	private String courseTypeName;

	/**
	 * Java chooses this overload for a String argument, including a plain null, because an int
	 * parameter cannot take null. It sets courseTypeName, which getShortCode returns only while
	 * courseFormat is null.
	 */
	public void setCourseType(String courseTypeName) {
		this.courseTypeName = courseTypeName;
	}
}
