/*
 * Runs one trial request off the UI thread and reports the outcome through a Handler. run posts
 * once without the backup address and, if that fails, tries once more. The retry uses the resolved
 * address only when the first result's flag was set. postResult wraps the final result in a
 * Message.
 */
package com.wellavan.base.triallogin.api;

import android.os.Handler;
import android.os.Message;

public class RequestThread extends Thread
{
	// 与UI线程关联的Handler对象，用于通知UI执行结果
	private Handler handler;
	private TrialRequest request;
	private TrialResult result;

	public RequestThread(Handler handler, TrialRequest request)
	{
		this.handler = handler;
		this.request = request;
	}

	private void postResult(boolean succ)
	{
		Message message = new Message();
		// what carries the request code and arg1 is 2001 on success or 2002 otherwise. obj may be
		// null if no result was built.
		message.what = request.getCode();
		message.obj = result;
		if (succ)
		{
			message.arg1 = 2001;
		}
		else
		{
			message.arg1 = 2002;
		}
		if (handler != null)
			handler.sendMessage(message);
	}

	@Override
	public void run()
	{
		try
		{
			result = TrialNetwork.execute(request, false);
			if (result != null && result.isEnabled())
			{
				postResult(true);
			}
			else
			{
				// For example, a timeout sets flag, so the retry goes by the resolved address. A
				// plain IO error leaves flag false, so the same URL is tried again.
				result = TrialNetwork.execute(request,
						result == null ? false : result.flag);
				if (result != null && result.isEnabled())
				{
					postResult(true);
				}
				else
				{
					postResult(false);
				}
			}
		}
		catch (Exception err)
		{
			postResult(false);
		}
	}
}
