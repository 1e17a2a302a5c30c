/*
 * Receives the history-summary result posted by RequestThread and turns it into feedback on
 * TrackerSummaryFragment. It is built with no Looper argument, so it runs on the thread that
 * created it, which is the fragment's onCreateView thread.
 */
package com.wellavan.lightwork.tracker;

import android.os.Handler;
import android.os.Message;

import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightwork.tracker.result.LocationMapResponse;

class SummaryHandler extends Handler
{
    final TrackerSummaryFragment summary;

    SummaryHandler(TrackerSummaryFragment summary)
    {
        super();
        this.summary = summary;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
        // what carries the request code; 1 is the code HistoryStatusRequest passes up, and its
        // response is a LocationMapResponse.
        case 1:
            summary.dismissProgress();
            LocationMapResponse result = (LocationMapResponse) msg.obj;
            // An enabled result with a non-empty message is a reply with a non-success code; only
            // an enabled result without a message holds the location map.
            if (result.isEnabled())
            {
                if (result.getMessage() != null && result.getMessage().length() > 0)
                {
                    CustomToast.showToast(summary.getActivity(), result.getMessage(), 0);
                }
                else
                    summary.applyResults(result.getLocationMap());
            }
            else
            {
                CustomToast.showNetErrorToast(summary.getActivity(), result.errorCode);
            }
            break;

        default:
            break;
        }
    }
}
