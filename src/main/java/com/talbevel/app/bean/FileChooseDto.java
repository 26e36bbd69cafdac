package com.talbevel.app.bean;

import java.io.Serializable;

/**
 * Holds a chosen file's name and path; the name can be set and read back, while the path can only
 * be set.
 */
public class FileChooseDto implements Serializable {

    private String fileName;
    private String filePath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
