/*
 * Helpers for the document manager that map file extensions to icons, format record times, and
 * check or repair local copies of files. Each copy sits in a per-user folder, under
 * data/dmdownload/ for downloads or CACHE_DIR for cached opens, and is named selfId + "_FILEID_" +
 * name. isDownloaded and isCached delete a copy whose length no longer matches the expected size.
 * syncDownloadedFiles renames downloaded copies and updates their records when the file table
 * reports a new name or path.
 */
package com.wellavan.lightapp.docmanager;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.docmanager.DMDownloadTab;
import com.wellavan.base.db.docmanager.DMTab;
import com.wellavan.base.db.docmanager.DocManager;
import com.wellavan.base.login.mainview.LoginConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DocManagerUtils {
	/**
	 * This is a size limit in bytes (5 * 1024 * 1024 = 5242880). The sub-folder click handler
	 * fetches files at or under it straight away, even off Wi-Fi.
	 */
	public static int maxCacheSize = 5 * 1024 * 1024;//默认允许5M//
	
	/**
	 * The value is read once at class load, so later changes to the app root directory are not
	 * seen.
	 */
	public static final String CACHE_DIR = GlobalSettings.getInstance().getAppRootDir() + "cache/";
	
	/**
	 * Expects "HH:mm:ss", taking hours from chars 0-1, minutes from 3-4 and seconds from 6 on; an
	 * unparsable part counts as 0. For example, "10:02:00" gives 36000 + 120 + 0 = 36120.
	 */
	private static int parseTimeToSeconds(String time) {
    	return 3600*StringUtils.parseInt(time.substring(0, 2), 0) + 60 * StringUtils.parseInt(time.substring(3,5), 0) + StringUtils.parseInt(time.substring(6), 0); 
    }

	/**
	 * Matching is exact and case-sensitive, so "PNG" falls through to the generic icon; a null
	 * type returns null.
	 */
	public static Drawable getFileIcon(Context context, String fileType) {
		Drawable icon = null; 
		if (fileType == null) {
			return null;
		}
		if (fileType.equals("png")
			|| fileType.equals("jpg")
			|| fileType.equals("jpeg")
			|| fileType.equals("bmp")
			|| fileType.equals("webp")
			) {
			icon = context.getResources().getDrawable(R.drawable.dm_image);
		} else if (fileType.equals("xls")
				|| fileType.equals("xlsx")) {
			icon = context.getResources().getDrawable(R.drawable.dm_excel);
		} else if (fileType.equals("doc")
				|| fileType.equals("docx")
				|| fileType.equals("txt")) {
			icon = context.getResources().getDrawable(R.drawable.dm_word);
		} else if (fileType.equals("pdf")) {
			icon = context.getResources().getDrawable(R.drawable.dm_pdf);
		} else if (fileType.equals("ppt")
				|| fileType.equals("pptx")) {
			icon = context.getResources().getDrawable(R.drawable.dm_ppt);
		} else if (fileType.equals("zip")
				|| fileType.equals("rar")
				|| fileType.equals("7z")
				) {
			icon = context.getResources().getDrawable(R.drawable.dm_zip);
		} else {
			icon = context.getResources().getDrawable(R.drawable.other);
		}
		return icon;
	}
	
    /**
     * Walks the current user's download folder and splits each name on "_FILEID_"; a name that
     * does not split into exactly two parts is skipped.
     */
    public static void syncDownloadedFiles(Context context) {
    	String downloadedDir = GlobalSettings.getInstance().getAppRootDir() + "data/dmdownload/" 
    			+ LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance()) + "/";
		File downloadedFile = new File(downloadedDir);
		if (downloadedFile.exists()) {
	        File[] children = downloadedFile.listFiles();
	        if (children != null && children.length > 0) {
	        	List<DMDownloadTab> updateList = new ArrayList<DMDownloadTab>();
	        	for(int i = 0; i < children.length; i ++) {
	        		String selfId = "";
		        	String name = "";
		        	String[] split = children[i].getName().split("_FILEID_");
		        	if(split.length != 2) {
		        		continue;
		        	}
		        	selfId = split[0];
		        	name = split[1];
	        		List<DMTab> list = DocManager.getInstance(context).listFilesById(selfId);
	        		// The copy is only touched when exactly one file record and a download record
	        		// exist for its id.
	        		if (list != null && list.size() == 1) {
                        DMDownloadTab updateTab = DocManager.getInstance(context).getDownloadById(selfId);
                        if(updateTab != null) {
    	        			// An unchanged name and path means there is nothing to fix. For
    	        			// example, "42_FILEID_a.pdf" whose record is now named "b.pdf" has its
    	        			// download record updated and is renamed to "42_FILEID_b.pdf".
    	        			if (!name.equals(list.get(0).getName()) 
    	        					|| !list.get(0).getFilePath().equals(updateTab.getFilePath())) {
    	        	        	updateTab.setFileName(list.get(0).getName());
    	        	        	updateTab.setFilePath(list.get(0).getFilePath());
    	        	        	updateList.add(updateTab);
    	    				} else {
    	    					continue;
    	    				}
    		        		String pathName = downloadedDir + selfId + "_FILEID_" + list.get(0).getName();
    		        		File localFile = new File(pathName);
    		        		// Any file already at the target name is removed first so the rename
    		        		// can take its place.
    		        		if(localFile.exists()) {
    		        			localFile.delete();
    		        		}
    		        		children[i].renameTo(localFile);
                        }
	        		}
	        	}
	        	// All changed records are saved in one batch after every rename has been tried.
	        	if (updateList != null && updateList.size() > 0) {
	        		DocManager.getInstance(context).saveDownloads(updateList);
	        	}
        	}
        }
    }
    
    /**
     * Tests the value-2 bit of the stored "DM_OPS" mask. The default of 1 gives false, while a
     * mask of 3 gives true.
     */
    public static boolean isOpsEnabled() {
        long rightMask = AppHelper.getLong(ExmobiApp.getInstance(), "DM_OPS",1L);
        return (rightMask & 2L) == 2L;
    }
    
    /**
     * Returns true for a type "2" item. For any other item it returns true once one child is type
     * "2" or has such an item further down; an item with no children gives false.
     */
    public static boolean hasChildrenDownloaded(Context context, DMTab item) {
		boolean rs = true;
		if ("2".equals(item.getType())) {
			return rs;
		}
		List<DMTab> children = DocManager.getInstance(context).listByFatherId(item.getSelfId());
		if (children != null && children.size() > 0) {
			rs = true;
			for (int i = 0; i < children.size(); i ++) {
				if ("2".equals(children.get(i).getType())) {
					rs = true;
				} else {
					rs = hasChildrenDownloaded(context, children.get(i));
				}
				if (rs == true) {
					break;
				}
			}
		} else {
			rs = false;
		}
		return rs;
	}
    
    public static boolean isDownloaded(String fileName, int fileSize, String fileId) {
        boolean result = false;
        String filePath = null;
        filePath = GlobalSettings.getInstance().getAppRootDir() + "data/dmdownload/" + LoginConfig.getInstance()
				.getPersonUserId(ExmobiApp.getInstance())+"/";
        
        filePath += "" + fileId + "_FILEID_" + fileName;
        File downloadFile = new File(filePath);
        if(downloadFile != null && downloadFile.exists()){
        	// The file length is cast to int and compared with the expected size; a mismatched
        	// copy is deleted and reported as not downloaded.
        	if (fileSize != (int)downloadFile.length() ) {
        		 result = false;
        		 downloadFile.delete();
        	} else {
                result = true;
        	}
        } else {
        	 result = false;
        }
        return result;
    }
	
    /**
     * Expects recordTime as "yyyy-MM-dd HH:mm:ss". Only a record from today that is earlier than
     * now is rewritten: as seconds under a minute, as minutes under an hour, otherwise as the
     * today text plus the time. Any other record is returned unchanged. For example, with now at
     * 10:05:30 and the record at 10:02:00, 36330 - 36120 = 210 seconds, shown as 3 plus the minute
     * text.
     */
    public static String formatTime(Context context, String recordTime) {
    	Date date = Calendar.getInstance().getTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
		String currentDate = dateFormat.format(date);
		String recordDate = recordTime.substring(0, 10);
		if(currentDate.compareTo(recordDate) <= 0){
			if(currentDate.compareTo(recordDate) >= 0){//当天//
				String currentTime = timeFormat.format(date);
		        String recordT = recordTime.substring(11);
		        int currentSeconds = parseTimeToSeconds(currentTime);
		        int recordSeconds = parseTimeToSeconds(recordT);
		        int deltaSeconds;
		        if (currentSeconds > recordSeconds) {
		            deltaSeconds = currentSeconds - recordSeconds;
		            if (deltaSeconds < 60) {
		    			recordTime = deltaSeconds + context.getString(R.string.dm_second);
		    		} else if (deltaSeconds < 60*60) {
		    			recordTime = (deltaSeconds / 60) + context.getString(R.string.dm_minute);
		    		} else {
		    			recordTime = context.getString(R.string.dm_today) + " " +recordT;
		    		}
		        }
			}
			
		}
		return recordTime;
    }
    
    /**
     * Uses the same length check and delete as isDownloaded, but on the per-user folder under
     * CACHE_DIR.
     */
    public static boolean isCached(String fileName, int fileSize, String fileId) {
        boolean result = false;
        String filePath = null;
        filePath = CACHE_DIR + LoginConfig.getInstance()
				.getPersonUserId(ExmobiApp.getInstance())+"/";
        
        filePath += "" + fileId + "_FILEID_" + fileName;
        File downloadFile = new File(filePath);
        if(downloadFile != null && downloadFile.exists()){
        	if (fileSize != (int)downloadFile.length() ) {
        		 result = false;
        		 downloadFile.delete();
        	} else {
                result = true;
        	}
        } else {
        	 result = false;
        }
        return result;
    }
    
}
