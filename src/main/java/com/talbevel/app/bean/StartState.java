/*
 * Wraps one state string that starts as "start". The string can be changed through setState or
 * directly through the public field.
 */
package com.talbevel.app.bean;

public class StartState {

	/**
	 * Sets the state so that a new instance never reads null before a caller sets one.
	 */
	public StartState(){
		state="start";
	}

	public String state;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setIgnoredValue(int val) {
	}

    private int ignoredFlag;

    public void setIgnoredFlag(int ignoredFlag) {
        this.ignoredFlag = ignoredFlag;
    }
}
