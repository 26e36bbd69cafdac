/*
 * Groups a named, coded section with its status and summary, a list of CourseDetails2 records and
 * a list of QuestionBank items. It has no JSON annotations and is filled entirely through its
 * setters.
 */
package com.talbevel.app.bean;

import java.util.List;

public class Section {
	private String code;

	private String summary;

	private String status;

	/**
	 * Both lists are stored and returned by reference, so changes a caller makes to a list it
	 * passed in show up here.
	 */
	private List<CourseDetails2> sections;

	private String name;

	private List<QuestionBank> items;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<QuestionBank> getItems() {
		return items;
	}

	public void setItems(List<QuestionBank> items) {
		this.items = items;
	}

	public List<CourseDetails2> getSections() {
		return sections;
	}

	public void setSections(List<CourseDetails2> sections) {
		this.sections = sections;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
