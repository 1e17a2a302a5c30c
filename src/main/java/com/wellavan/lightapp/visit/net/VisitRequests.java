/*
 * Sends visit-module requests over HTTP and turns the replies into typed responses. sendRequest
 * builds the URL from the base URL and the request label, can swap the host for a resolved
 * address, and posts the form with cookies. It then asks createCommand for the response object
 * that matches the request code, and that object judges the body through accepts. For mapped
 * codes, failures come back as a disabled response with an errorCode. Timeouts and unknown hosts
 * also set flag, which VisitRequestThread uses to choose a direct-connection retry.
 */
package com.wellavan.lightapp.visit.net;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.visit.api.ApplyDetailResponse;
import com.wellavan.lightapp.visit.api.ApplyListResponse;
import com.wellavan.lightapp.visit.api.ApplyStatusResponse;
import com.wellavan.lightapp.visit.api.ApproveListResponse;
import com.wellavan.lightapp.visit.api.ApproveResponse;
import com.wellavan.lightapp.visit.api.ArrangeApplyDetailResponse;
import com.wellavan.lightapp.visit.api.ArrangeResultResponse;
import com.wellavan.lightapp.visit.api.AckResponse;
import com.wellavan.lightapp.visit.api.CodeMessageAckResponse;
import com.wellavan.lightapp.visit.api.CodeMessageResponse;
import com.wellavan.lightapp.visit.api.CustomerTypeResponse;
import com.wellavan.lightapp.visit.api.MemoListResponse;
import com.wellavan.lightapp.visit.api.CustomerIdsResponse;
import com.wellavan.lightapp.visit.api.EditVisitPlanRequest;
import com.wellavan.lightapp.visit.api.FlagResponse;
import com.wellavan.lightapp.visit.api.FunctionListResponse;
import com.wellavan.lightapp.visit.api.LabelMemoResponse;
import com.wellavan.lightapp.visit.api.ModifyPlanSequResponse;
import com.wellavan.lightapp.visit.api.OptionalResultResponse;
import com.wellavan.lightapp.visit.api.ReleaseSyncResponse;
import com.wellavan.lightapp.visit.api.ResultResponse;
import com.wellavan.lightapp.visit.api.SimpleResultResponse;
import com.wellavan.lightapp.visit.api.StatusResponse;
import com.wellavan.lightapp.visit.api.SaveArrangeResponse;
import com.wellavan.lightapp.visit.api.StringListResponse;
import com.wellavan.lightapp.visit.api.GetUserVisitPlansResponse;
import com.wellavan.lightapp.visit.api.UpdateVisitStatusRequest;
import com.wellavan.lightapp.visit.api.UploadConfigResponse;
import com.wellavan.lightapp.visit.api.PhotoUploadConfigResponse;
import com.wellavan.lightapp.visit.api.UploadInfoResponse;
import com.wellavan.lightapp.visit.api.VisitCycleListResponse;
import com.wellavan.lightapp.visit.api.VisitCycleResponse;
import com.wellavan.lightapp.visit.api.VisitDetailResponse;
import com.wellavan.lightapp.visit.api.SaveLineResponse;
import com.wellavan.lightapp.visit.api.VisitLinesCustomersResponse;
import com.wellavan.lightapp.visit.api.VisitLinesResponse;
import com.wellavan.lightapp.visit.api.VisitListResponse;
import com.wellavan.lightapp.visit.api.GetUserVisitRecordsResponse;
import com.wellavan.lightapp.visit.api.VisitPicConfigResponse;
import com.wellavan.lightapp.visit.api.VisitPlanListResponse;
import com.wellavan.lightapp.visit.api.GetLinesResponse;
import com.wellavan.lightapp.visit.api.GetVisitsResponse;
import com.wellavan.lightapp.visit.api.ManagePlanResponse;
import com.wellavan.lightapp.visit.api.VisitPlanResponse;
import com.wellavan.lightapp.visit.api.VisitStatusResponse;
import com.wellavan.lightapp.visit.api.VisitSyncResponse;
import com.wellavan.lightapp.visit.api.VisitUpdateResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class VisitRequests
{
    /**
     * Factory keyed on the request code: each listed code yields a new response of the matching
     * type, ready to take a reply. Codes that are not listed, such as 0 or 9, fall to default and
     * return null.
     */
    public static VisitResponse createCommand(VisitRequest command)
    {
        VisitResponse visitData = null;
        switch (command.getCode())
        {
            case 2:
                visitData = new UploadInfoResponse();
                break;

            case 4:
                visitData = new PhotoUploadConfigResponse();
                break;
                
            case 3:
                visitData = new VisitStatusResponse();
                break;
            case 1:
                visitData = new GetUserVisitPlansResponse();
                break;
            case 5:
                visitData = new ManagePlanResponse();
                break;
            case 6:
            	// Code 6 must come from an EditVisitPlanRequest, whose plan is handed to the
            	// response; any other request class with this code throws ClassCastException here.
            	visitData = new VisitUpdateResponse(
            			((EditVisitPlanRequest)command).plan);
                break;
            case 7:
            	visitData = new GetUserVisitRecordsResponse();
            	break;
            case 702:
            	visitData = new VisitPlanResponse();
            	break;
            case 703:
            	visitData = new ResultResponse();
            	break;
            case 704:
            	visitData = new ModifyPlanSequResponse();
                break;
            case 701:
                visitData = new VisitListResponse();                
                break;
            case 50:
            	visitData = new CodeMessageResponse();
                break;
            case 51:
            	visitData = new CodeMessageAckResponse();
                break;
            case 52:
            	visitData = new MemoListResponse();
                break;
            case 53:
            	visitData = new LabelMemoResponse();
                break;
            case 705:
            	visitData = new VisitDetailResponse();
                break;
            case 706:
            	visitData = new GetVisitsResponse();
                break;
            case 707:
            	visitData = new FunctionListResponse();
                break;
            case 708:
            	visitData = new VisitPicConfigResponse();
                break;
            case 712:
            	visitData = new UploadConfigResponse();
            	break;
            case 709:
            	visitData = new ApproveListResponse();
            	break;
            case 710:
            	visitData = new VisitSyncResponse();
            	break;
            case 711:
            	visitData = new StringListResponse();
                break;
            case 8:
            	visitData = new CustomerIdsResponse();
            	break;
            case 713:
            	visitData = new AckResponse();
            	break;
            case 714:
            	visitData = new ApproveResponse();
            	break;
            case 715:
            	// Likewise, code 715 requires an UpdateVisitStatusRequest, and its isArrive value
            	// seeds the FlagResponse.
            	visitData = new FlagResponse(((UpdateVisitStatusRequest)command).isArrive);
            	break;
            case 716:
                visitData = new ReleaseSyncResponse();
                break;
            case 717:
                visitData = new VisitLinesCustomersResponse();
                break;
            case 718:
            	visitData = new CustomerTypeResponse();
                break;
            case 719:
            	visitData = new VisitPlanListResponse();
            	break;
            case 720:
            	visitData = new VisitCycleListResponse();
            	break;
            case 801:
            	visitData = new GetLinesResponse();
            	break;
            case 802:
            	visitData = new SaveLineResponse();
            	break;
            case 803:
            	visitData = new StatusResponse();
            	break;
            case 804:
            	visitData = new SimpleResultResponse();
            	break;
            case 805:
            	visitData = new VisitLinesResponse();
            	break;
            case 806:
            	visitData = new OptionalResultResponse();
            	break;
            case 807:
            	visitData = new VisitCycleResponse();
            	break;
            case 808:
            	visitData = new ApplyListResponse();
            	break;
            case 809:
            	visitData = new ArrangeResultResponse();
            	break;
            case 810:
            	visitData = new SaveArrangeResponse();
            	break;
            case 811:
            	visitData = new ArrangeApplyDetailResponse();
            	break;
            case 812:
            	visitData = new ApplyDetailResponse();
            	break;
            case 813:
            	visitData = new ApplyStatusResponse();
            	break;
            // Unlisted codes leave visitData null, so any code sent through sendRequest needs a
            // case above.
            default:
                break;
        }

        return visitData;
    }

    /**
     * Performs one blocking HTTP round trip for the command and returns a response that is enabled
     * only when the reply arrived and was accepted. isDirectConnection chooses whether the
     * configured host is replaced by its resolved address.
     */
    public static VisitResponse sendRequest(VisitRequest command,
            boolean isDirectConnection)
    {
        ExmobiApp.getInstance().getApplicationContext();

        VisitResponse visitResponse = null;
        String visitQueue = null;
        // Headers start from the request's extras, if there are any, so the Host header below is
        // added to this new map and not to the request itself.
        HashMap<String, String> headers = new HashMap<String, String>();
        if (command.getExtras() != null)
        {
            headers.putAll(command.getExtras());
        }
        try
        {
            // The label is appended with no separator added, so any slash must already be in the
            // base URL or in the label.
            String requestUrl = String.format("%s%s", GlobalSettings.getBaseUrl(), command.getLabel());
            if(isDirectConnection)
            {
            	// connect to the resolved address and pass the original host in the Host header
            	String replaceIp = HttpUtils.resolveHost(GlobalSettings.getSettings().locale);
            	// When resolution yields nothing, the URL and headers stay unchanged and the
            	// request goes to the host name as usual.
            	if(!TextUtils.isEmpty(replaceIp))
            	{
            		headers.put("Host", GlobalSettings.getSettings().locale);
            		// replace swaps every occurrence of the host text in the URL, not only the
            		// authority part.
            		requestUrl = requestUrl.replace(GlobalSettings.getSettings().locale, replaceIp);
            	}
            }
            
            // Blocking call: a network error thrown here lands in the catch blocks below while the
            // response is still unset.
            visitQueue = HttpUtils.postFormWithCookie(requestUrl,
            													headers,
            													command.getAttributes());
           
            // The response object is created only after the body arrives; accepts receives the raw
            // body, and its result decides the enabled state.
            visitResponse = createCommand(command);
            boolean accept = visitResponse.accepts(visitQueue);
            if(!accept)
            {
            	// 1005 marks a reply that arrived but was not accepted, as opposed to the
            	// transport errors below.
            	visitResponse.errorCode = 1005;
            }
            visitResponse.setEnabled(accept);
        }
        catch(SocketTimeoutException ex)
        {
        	// Timeouts and unknown hosts are caught before the general Exception so they get their
        	// own codes, 1002 and 1001, and they set flag so VisitRequestThread retries through
        	// direct connection.
        	FileLog.writeErrorLog("客户拜访接口通信超时异常="+ex.getMessage()+" cmdtype:"+command.getCode());
        	visitResponse = createCommand(command);
        	visitResponse.setEnabled(false);
        	visitResponse.errorCode = 1002;
        	visitResponse.flag = true;
        }
        catch(UnknownHostException ex)
        {
        	FileLog.writeErrorLog("客户拜访接口通信位置域名异常="+ex.getMessage()+" cmdtype:"+command.getCode());
        	visitResponse = createCommand(command);
        	visitResponse.setEnabled(false);
        	visitResponse.errorCode = 1001;
        	visitResponse.flag = true;
        }
        catch (Exception ee)
        {
        	// Any other failure, including one thrown inside accepts, yields 1004 without setting
        	// flag.
        	FileLog.writeErrorLog("客户拜访接口通信异常="+ee.getMessage()+" cmdtype:"+command.getCode());
        	visitResponse = createCommand(command);
        	visitResponse.errorCode = 1004;
        	visitResponse.setEnabled(false);
        }
        // The request's level is copied onto the response as its position on every path, whether
        // the call succeeded or failed.
        visitResponse.setPosition(command.getLevel());
        return visitResponse;

    }

}
