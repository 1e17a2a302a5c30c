/*
 * Runnable that calls refreshSaveButton on the personnel details activity that owns the given
 * SaveContactTask.
 */
package com.wellavan.lightwork.directory;

class PersonnelDetailsRefreshTask implements Runnable {

    final DirectoryPersonnelDetailsActivity.SaveContactTask handler;

    PersonnelDetailsRefreshTask(DirectoryPersonnelDetailsActivity.SaveContactTask handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.owner.refreshSaveButton();
    }
}
