/*
 * Retry action for the memo detail error view: reloads the details through the handler's activity.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.view.NoNetView;

class VisitMemoPushDetailRetryListener implements NoNetView.NetErrorOptClickListener
{
        final VisitMemoPushDetailHandler handler;

        VisitMemoPushDetailRetryListener(VisitMemoPushDetailHandler handler)
        {
                this.handler = handler;
        }

	@Override
	public void netErrorOptClick()
	{
		// 失败后重新加载数据
		handler.activity.loadDetails();
	}

}
