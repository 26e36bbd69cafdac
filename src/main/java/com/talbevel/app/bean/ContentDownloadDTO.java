/*
 * A ContentItem under its own type name, marked Serializable, with no members of its own.
 */
package com.talbevel.app.bean;

import java.io.Serializable;

public class ContentDownloadDTO extends ContentItem implements Serializable {
}
