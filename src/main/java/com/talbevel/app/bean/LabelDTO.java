package com.talbevel.app.bean;

import java.io.Serializable;

/**
 * The module label reply: one LocalizedLabel (key plus its text per language) per entry.
 */
public class LabelDTO implements Serializable {

    private LocalizedLabel[] labelData;

    public LocalizedLabel[] getLabelData() {
        return labelData;
    }
}
