/*
 * Callback for an update check, which receives either the ready package or an error.
 */
package app.update.listener;

import com.talbevel.app.update.enums.AppUpdaterError;

import app.update.model.UpdatePackage;

public interface UpdateListener {

    void onUpdateReady(UpdatePackage updatePackage);

    void onError(AppUpdaterError error);
}
