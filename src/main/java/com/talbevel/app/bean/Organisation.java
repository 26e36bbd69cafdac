package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson maps the keys below. Unlike the other fields, id and orgContact have no setters, so only
 * the JSON fills them.
 */
public class Organisation {
	@SerializedName("facebook")
	private String facebook;
	/**
	 * Kept as a string, so compare ids with equals rather than ==.
	 */
	@SerializedName("id")
	private String id;
	@SerializedName("linkedin")
	private String linkedin;
	@SerializedName("logo")
	private String logo;
	/**
	 * Read as a nested ContactInfo2 object and null when "org_contact" is absent. getOrgContact
	 * returns that same instance.
	 */
	@SerializedName("org_contact")
	private ContactInfo2 orgContact = null;
	@SerializedName("org_description")
	private String orgDescription;
	@SerializedName("org_name")
	private String orgName;
	@SerializedName("twitter")
	private String twitter;


	/**
	 * 
	 * @return The orgContact
	 */
	public ContactInfo2 getOrgContact() {
		return orgContact;
	}

	/**
	 * @return the facebook
	 */
	public String getFacebook() {
		return facebook;
	}

	/**
	 * 
	 * @return The id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the linkedin
	 */
	public String getLinkedin() {
		return linkedin;
	}

	/**
	 * @return the logo
	 */
	public String getLogo() {
		return logo;
	}

	/**
	 * 
	 * @return The orgDescription
	 */
	public String getOrgDescription() {
		return orgDescription;
	}

	/**
	 * 
	 * @return The orgName
	 */
	public String getOrgName() {
		return orgName;
	}

	/**
	 * @return the twitter
	 */
	public String getTwitter() {
		return twitter;
	}

	/**
	 * @param facebook
	 *            the facebook to set
	 */
	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}


	/**
	 * @param linkedin
	 *            the linkedin to set
	 */
	public void setLinkedin(String linkedin) {
		this.linkedin = linkedin;
	}

	/**
	 * @param logo
	 *            the logo to set
	 */
	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * 
	 * @param orgDescription
	 *            The orgDescription
	 */
	public void setOrgDescription(String orgDescription) {
		this.orgDescription = orgDescription;
	}

	/**
	 * 
	 * @param orgName
	 *            The orgName
	 */
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	/**
	 * @param twitter
	 *            the twitter to set
	 */
	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}

	private String name;
	private String description;

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
