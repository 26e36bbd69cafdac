package com.talbevel.app.bean;

/**
 * A survey's answers as the server returns them: a ModuleSection whose modules are the answers (ValueEntry).
 */
public class SectionInfo extends ModuleSection {
}
