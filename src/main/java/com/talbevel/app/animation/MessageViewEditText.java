/*
 * Edit text that only carries a shape and a help description, set and read through plain
 * accessors; unlike the sibling views it reads no XML attributes and does not throttle clicks.
 */
package com.talbevel.app.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MessageViewEditText extends EditText {

    private String shape;
    private String helpDescription;

    public MessageViewEditText(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public String getHelpDescription() {
        return helpDescription;
    }

    public String getShape(){
        return shape;
    }

    public void setHelpDescription(String helpDescription){
        this.helpDescription = helpDescription;

        this.helpDescription = helpDescription;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

}
