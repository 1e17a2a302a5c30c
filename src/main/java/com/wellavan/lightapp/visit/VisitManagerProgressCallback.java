/*
 * Does nothing when loading starts. When loading finishes, it closes the progress dialog and then
 * requests the visit plans, so plans are asked for only after the customers are loaded.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class VisitManagerProgressCallback implements CustomerLoader.LoadCallback
{
    
    final VisitManagerActivity activity;
    
    VisitManagerProgressCallback(VisitManagerActivity acty)
    {
        this.activity=acty;
    }
    @Override
    public void onLoadStart()
    {
        
    }
    @Override
    public void onLoadFinished(int total)
    {
        activity.dismissProgressDialog();
        activity.loadPlans();
    }
    
}
