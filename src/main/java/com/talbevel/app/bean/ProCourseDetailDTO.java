/*
 * A Serializable type with no fields or methods of its own.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

public class ProCourseDetailDTO implements Serializable {


}
