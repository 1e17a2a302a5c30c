/*
 * Worker that streams dialog.url in 4096-byte chunks into a file in the current user's cache
 * folder. After each chunk it sends a progress message through the dialog's Handler, and at the
 * end it passes the final byte count to dialog.onDownloadResult. init must have filled the
 * dialog's fields before the thread starts.
 */
package com.wellavan.lightapp.docmanager;

import android.os.Message;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.http.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class DownloadRunnable implements Runnable {
	final DownloadProgressDialog dialog;
	DownloadRunnable(DownloadProgressDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void run() {
		InputStream in = null;
    	FileOutputStream out = null;
    	int readSize = 0;
    	byte[] buffer = new byte[4096];
    	String outputFile = "";
        try {
    		String downloadDir = DocManagerUtils.CACHE_DIR + LoginConfig.getInstance()
	    				.getPersonUserId(ExmobiApp.getInstance()) + "/";
	        File docDir = new File(downloadDir);
	    	if(!docDir.exists()){
	    		docDir.mkdirs();
	        }
    	        String candidateFile = downloadDir + dialog.fileName + "_FILEID_" +
    	        		dialog.fileId;
    	        // A name that resolves outside the cache folder is rejected; the IOException goes
    	        // to the catch, which reports the failure.
    	        if (!new File(candidateFile).getCanonicalPath()
    	        		.startsWith(docDir.getCanonicalPath() + File.separator)) {
    	        	throw new IOException("Invalid document name");
    	        }
    	        outputFile = candidateFile;
    	        in = HttpUtils.getStream(dialog.url, null);
    	        out = new FileOutputStream(new File(outputFile),
    	        		false);
    	        int len = 0;
    	   
    	        while((len = in.read(buffer)) != -1) {
    	        	// Cancellation is checked before each chunk is written. Breaking leaves
    	        	// readSize below totalSize, so onDownloadResult treats the download as failed
    	        	// and deletes the file.
    	        	if (dialog.cancelled) {
    	        		dialog.cancelled = false;
    	        		break;
    	        	}
    	        	out.write(buffer, 0, len);
    	        	readSize += len;
    	        	
    	    		Message msg = dialog.handler.obtainMessage();
    	    		msg.what = 4097;
    	    		// The math is done in long so readSize * 100 cannot overflow; for example,
    	    		// 2048 of 8192 bytes gives 25.
    	    		msg.arg1 = (int) ((readSize * 100L) / dialog.totalSize);
    	    		dialog.handler.sendMessage(msg);
    	        }
    	        
    	        
    	        // The streams are closed before reporting so the file is complete when the handler
    	        // gets its path; the finally block covers the error path.
    	        out.close();
    	        in.close();
    	        dialog.onDownloadResult(readSize, outputFile);
    	        
        	} catch (Exception e) {
        		dialog.onDownloadResult(readSize, outputFile);
                e.printStackTrace();
            } finally {
            	if (out != null) {
            		try {
            			out.close();
            		} catch (IOException e) {
            			e.printStackTrace();
            		}
            	}
            	if (in != null) {
            		try {
            			in.close();
            		} catch (IOException e) {
            			e.printStackTrace();
            		}
            	}
            }
        }
	}
