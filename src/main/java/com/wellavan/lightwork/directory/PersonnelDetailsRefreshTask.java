package com.wellavan.lightwork.directory;

class PersonnelDetailsRefreshTask implements Runnable {

    final DirectoryPersonnelDetailsActivity.DetailsHandler handler;

    PersonnelDetailsRefreshTask(DirectoryPersonnelDetailsActivity.DetailsHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Reaches the outer activity through the handler's this$0 to refresh the save button.
        handler.this$0.refreshSaveButton();
    }
}
