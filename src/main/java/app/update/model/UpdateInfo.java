/*
 * Name and version pair that counts as valid only when non-null with both strings non-empty.
 */
package app.update.model;

public abstract class UpdateInfo {

    public abstract String getName();

    public abstract String getVersion();

    public static Boolean isValid(UpdateInfo updateInfo) {
        return updateInfo != null && updateInfo.getVersion().length() != 0 && updateInfo.getName().length() != 0;
    }
}
