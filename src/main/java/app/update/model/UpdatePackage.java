/*
 * Mutable holder for an update's name, version code, checksum and download URL. Each constructor
 * sets only a subset of these, and the rest stay null until a setter fills them.
 */
package app.update.model;

import java.net.URL;

public class UpdatePackage {

    private String name;

    /**
     * Boxed, so it stays null when the object is built by a constructor that takes no version
     * code.
     */
    private Integer versionCode;

    private String checksum;

    private URL url;

    public UpdatePackage() {}

    public String getName() {
        return name;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getChecksum() {
        return checksum;
    }

    public URL getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    public UpdatePackage(String name, Integer versionCode) {
        this.name = name;
        this.versionCode = versionCode;
    }

    public UpdatePackage(String name, URL url) {
        this.name = name;
        this.url = url;
    }

    public UpdatePackage(String name, String checksum, URL url) {
        this.name = name;
        this.url = url;
        this.checksum = checksum;
    }
}
