/*
 * Gson model whose one field reads the prefixed adlnav:hideLMSUI key as a string.
 */
package com.talbevel.app.bean.scorm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HideLmsUi {

	@SerializedName("adlnav:hideLMSUI")
	@Expose
	private String hideLmsUi;

}
