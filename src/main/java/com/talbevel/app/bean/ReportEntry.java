package com.talbevel.app.bean;

import java.io.Serializable;

public class ReportEntry implements Serializable {


}
