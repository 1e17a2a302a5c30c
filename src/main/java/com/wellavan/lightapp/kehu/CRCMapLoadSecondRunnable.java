/*
 * Draws the second tier of branch markers from pointsLevel2, read when the task runs, as level 2.
 */
package com.wellavan.lightapp.kehu;

class CRCMapLoadSecondRunnable implements Runnable
{
    final CRCMapActivity activity;
    
    CRCMapLoadSecondRunnable(CRCMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.drawBranchMarkers(activity.pointsLevel2, 2);
    }

}
