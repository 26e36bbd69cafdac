package com.talbevel.app.bean;

import java.io.Serializable;

public class PluginValues implements Serializable {


}
