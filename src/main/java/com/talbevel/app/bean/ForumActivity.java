package com.talbevel.app.bean;

/**
 * Forum activity detail as parsed from the activity detail service. The forum list sync reads it
 * as a UserProfile, so the values it saves are stored in those slots: cmid in firstName, url in
 * token, type in status, name in email, serverid in country, the parse status in username and
 * the server and local checksums in gender and birthDate.
 */
public class ForumActivity extends UserProfile {

    private String availableFrom;
    private String availableUntil;
    private String description;
    private String forumModName;
    private String resubmit;
    private String searchKeywords;
    private String sizesString;

    public void setCmid(String cmid) {
        setFirstName(cmid);
    }

    public void setName(String name) {
        setEmail(name);
    }

    public void setUrl(String url) {
        setToken(url);
    }

    public void setType(String type) {
        super.setStatus(type);
    }

    public String getModuleCode() {
        return getStatus();
    }

    public void setServerId(String serverId) {
        setCountry(serverId);
    }

    /**
     * The parse result ("success" or "fail"), kept in username where the forum list sync checks it.
     */
    @Override
    public void setStatus(String status) {
        setUsername(status);
    }

    public void setServerChecksum(String serverChecksum) {
        setGender(serverChecksum);
    }

    public void setServerDataLocalChecksum(String serverDataLocalChecksum) {
        setBirthDate(serverDataLocalChecksum);
    }

    public void setAvailableFrom(String availableFrom) {
        this.availableFrom = availableFrom;
    }

    public void setAvailableUntil(String availableUntil) {
        this.availableUntil = availableUntil;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setModName(String modName) {
        this.forumModName = modName;
    }

    public void setResubmit(String resubmit) {
        this.resubmit = resubmit;
    }

    public void setSearchKeywords(String searchKeywords) {
        this.searchKeywords = searchKeywords;
    }

    public void setSizesString(String sizesString) {
        this.sizesString = sizesString;
    }
}
