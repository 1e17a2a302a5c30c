/*
 * When the number of chosen visitors changes, sets dialogTitle to changeVisitorTips if any are
 * chosen, or to null if none are. It then rebuilds the pickers.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.view.BaseSelectMultView;

class VisitNewPlanSelectListener implements BaseSelectMultView.OnSizeChangeListener
{

        final VisitNewPlanActivity activity;

        VisitNewPlanSelectListener(VisitNewPlanActivity acty)
        {
                this.activity=acty;
        }
	@Override
	public void onSizeChanged(int sizeInt)
	{
		if (sizeInt > 0)
		{
			activity.dialogTitle = VisitNewPlanActivity.changeVisitorTips;
		}
		else
		{
			activity.dialogTitle = null;
		}
		// setupPickers runs after dialogTitle is updated, on every size change.
		activity.setupPickers();
	}
}
