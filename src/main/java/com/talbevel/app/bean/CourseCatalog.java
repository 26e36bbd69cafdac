/*
 * Groups a named, coded catalog entry for a term with its list of CourseListDTO entries. It has no
 * JSON annotations and is filled entirely through its setters.
 */
package com.talbevel.app.bean;

import java.util.List;

public class CourseCatalog {

	private String name;

	private String code;

	private List<CourseListDTO> courseList;

	private String term;

	public List<CourseListDTO> getCourseList() {
		return courseList;
	}

	/**
	 * Stores the list reference as given, so later changes to that list show up through
	 * getCourseList.
	 */
	public void setCourseList(List<CourseListDTO> courseList) {
		this.courseList = courseList;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
