/*
 * One page of notes, extending ServerListArrayDTO: the note entries under data, a total count and
 * a maxdate string. Only totalcount can be set here.
 */
package com.talbevel.app.bean;

import java.util.ArrayList;

public class NoteListArraySerializedDTO extends ServerListArrayDTO {

    private String maxdate;
    private int totalcount;
    private ArrayList<NotesListSerializedDTO> data;

    public String getMaxdate() {
        return maxdate;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }

    public ArrayList<NotesListSerializedDTO> getData() {
        return data;
    }
}
