/*
 * Draws the first tier of branch markers from pointsLevel1, which CRCMapHandler stores from the
 * location tree response.
 */
package com.wellavan.lightapp.kehu;

class CRCMapLoadFirstRunnable implements Runnable
{
    final CRCMapActivity activity;
    
    CRCMapLoadFirstRunnable(CRCMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.drawBranchMarkers(activity.pointsLevel1, 1);
    }
}
