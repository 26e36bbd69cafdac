/*
 * Has no members, and its private constructor blocks instances from outside the class.
 */
package com.talbevel.app.sync.syncmanager;

public class HttpConnectionManagement 
{
	private HttpConnectionManagement(){
	}
}
