package com.talbevel.app.uilib;

/**
 * The forums of the course shown as a pane inside the topic content screen (which adds it with a
 * flat "courserIdString" argument). It is the course forum list without the toolbar, drawer and
 * analytics changes of a full screen; Home does not make it the selected screen.
 */
public class TalbevelForumlistOnTopiccontent extends TalbevelForumListActivity {

    @Override
    protected boolean isPane() {
        return true;
    }
}
