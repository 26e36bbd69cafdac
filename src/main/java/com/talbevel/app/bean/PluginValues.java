package com.talbevel.app.bean;

import java.io.Serializable;

/** One submission setting of an assignment (its "configs"), as DBAdapter.saveAssignments reads it: plugin, subtype, name, value. */
public class PluginValues implements Serializable {

    private String plugin;
    private String subtype;
    private String name;
    private String value;

}
