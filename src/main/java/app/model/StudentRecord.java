/*
 * Holds a student's id, email, name, rank and role. The role is picked by matching lang against a
 * comma-separated key list and then taking the entry at the same index from a parallel
 * comma-separated role list.
 */
package app.model;

import com.talbevel.app.util.ApplicationUtil;

public class StudentRecord {

    public StudentRecord() {
    }

    public String getRank() {
        return rank;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getRole() {
        return role;
    }

    /**
     * Uses Object's identity equality, so two records are equal only when they are the same
     * instance.
     */
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    /**
     * Returns only the class name and none of the field values.
     */
    public String toString() {
        return StudentRecord.class.getName();
    }

    public StudentRecord(String s, String id, String email, String name, String Position, String Roles, String role, String lang, String position, String rank) {
        this.id = id;
        this.email = email;
        this.name = name;
        this.rank = rank;
        try {
            // pick the role whose matching key equals lang
            String roles[] = Roles.split(",");
            // Example: Roles "Teacher,Student", role "en,fr" and lang "fr" give role "Student". If
            // no key matches, role stays null, and if several keys match, the last one wins. A
            // null list, or a matching index past the end of roles, throws, and the catch then
            // sets role to "student".
            String r[] = role.split(",");
            if (r != null && r.length > 0) {
                for (int i = 0; i < r.length; i++) {
                    if (r[i].equals(lang)) this.role = roles[i];
                }
            }
        } catch (Exception e) {
            this.role = "student";
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * The "0" default only survives the no-argument constructor, because the other constructor
     * overwrites it with its argument, even a null one.
     */
    private String rank= "0";
    private String name;
    private String id;
    private String email;
    private String role;
}
