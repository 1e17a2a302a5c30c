/*
 * Draws the third tier of branch markers from pointsLevel3, the grandchild locations stored by
 * CRCMapHandler, as level 3.
 */
package com.wellavan.lightapp.kehu;

class CRCMapLoadThirdRunnable implements Runnable
{
    final CRCMapActivity activity;
    
    CRCMapLoadThirdRunnable(CRCMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.drawBranchMarkers(activity.pointsLevel3, 3);
    }

}
