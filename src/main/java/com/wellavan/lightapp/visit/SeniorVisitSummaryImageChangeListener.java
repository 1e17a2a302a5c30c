/*
 * Keeps the summary draft in step with the image preview. On each image change it saves the joined
 * local paths, the preview's viewId and its local path string under three draft keys.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.view.ImagePreview_Vertical;

import java.util.ArrayList;

class SeniorVisitSummaryImageChangeListener implements ImagePreview_Vertical.ImageDataChangeListener
{
    
    final SeniorVisitSummaryActivity activity;
    
    SeniorVisitSummaryImageChangeListener(SeniorVisitSummaryActivity acty)
    {
        this.activity=acty;
    }
    
    @Override
    public void onImageDataChanged(int wayTo)
    {
        ArrayList<String> localPath = activity.imagePreview.getLocalPaths();
        StringBuilder sb =new StringBuilder();
        // wayTo is not read. Paths are joined with commas and no trailing comma, so
        // ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg"; a null or empty list saves "".
        for(int i=0;localPath!=null&&i<localPath.size();i++){
            sb.append(localPath.get(i));
            if(i!=localPath.size()-1){
                sb.append(",");
            }
        }
        activity.saveDraft(activity.netKey,sb.toString());
        activity.saveDraft(activity.viewIdKey,"" + activity.imagePreview.viewId);
        activity.saveDraft(activity.localDirKey,activity.imagePreview.getLocalPathString());
    }
}
