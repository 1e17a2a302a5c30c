/*
 * Lists downloadable files with an icon by extension, name, readable size, and an action that
 * opens or downloads. The action depends on the file of the same name in PathConstants.tmpDir. A
 * copy whose length equals the expected size opens through OpenFileClickListener. Otherwise
 * DownloadClickListener calls startDownload, which runs a ConfigRequest on a RequestThread
 * reporting to the caller's handler. The progress bar reads each FileItem's progress field at bind
 * time.
 */
package com.wellavan.lightapp.kehu.model;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmerex.gaea.client.path.AppPaths.PathConstants;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.ConfigRequest;

import java.io.File;
import java.util.ArrayList;

public class FileListAdapter extends BaseAdapter {
	Context context;
	private ArrayList<FileItem> files;
	/**
	 * Receives the results of the download threads started by startDownload.
	 */
	private Handler handler;

	public FileListAdapter(Context context, ArrayList<FileItem> files,
			Handler handler) {
		this.context = context;
		this.files = files;
		this.handler = handler;
	}

	/**
	 * Hands the FileItem and its position to a ConfigRequest and runs it on a new RequestThread,
	 * off the UI thread.
	 */
	void startDownload(int position) {
		ConfigRequest request = new ConfigRequest(files.get(position), position);
		new RequestThread(handler, request).start();
	}

	/**
	 * Replaces the list and redraws at once.
	 */
	public void setFiles(ArrayList<FileItem> files) {
		this.files = files;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Needs a non-null list.
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.notes_file_listview_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.notes_id_fileitem_icon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.notes_id_fileitem_name);
			holder.sizeView = (TextView) convertView
					.findViewById(R.id.notes_id_fileitem_size);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.notes_id_fileitem_progress);
			holder.operateView = (TextView) convertView
					.findViewById(R.id.notes_id_fileitem_operate);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String fileName = files.get(position).fileName;
		// The same path serves to test for a finished download and to open the file.
		String path = PathConstants.tmpDir + fileName;
		int size = files.get(position).fileSize;

		String ext = FileUtil.getFileExtension(fileName);
		holder.iconView.setImageDrawable(com.wellavan.lightapp.docmanager.DocManagerUtils.getFileIcon(context, ext));
		holder.nameView.setText(files.get(position).fileName);
		// Sizes under 1024 show bytes, e.g. 500 gives "500B". Larger sizes show whole KB, e.g.
		// 5000 gives "4KB". At 1024 KB or more they show whole MB, e.g. 3500000 gives 3417 KB and
		// so "3MB".
		if (size == 0 || (size != 0 && (size / 1024) == 0)) {
			holder.sizeView.setText(size + "B");
		} else {
			if ((size / 1024) >= 1024) {
				holder.sizeView.setText((size / 1024) / 1024 + "MB");
			} else {
				holder.sizeView.setText((size / 1024) + "KB");
			}
		}

		File file = new File(path);
		// A zero size hides the action entirely, leaving just the size text.
		if (size == 0) {
			holder.operateView.setVisibility(View.INVISIBLE);
			holder.sizeView.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.GONE);
		} else {
			// Only a local file whose length equals the expected size counts as complete and gets
			// the open action.
			if (file.exists() && file.length() == size) {
				holder.operateView.setVisibility(View.VISIBLE);
				holder.operateView.setText(context
						.getString(R.string.have_a_look));
				holder.operateView
						.setOnClickListener(new OpenFileClickListener(this,
								path));
				holder.sizeView.setVisibility(View.VISIBLE);
				holder.progressBar.setVisibility(View.GONE);
			} else {
				// A missing or empty file shows the size; a partly written file shows the bar at
				// the item's progress instead.
				if ((file.exists() && file.length() == 0) || !file.exists()) {
					holder.sizeView.setVisibility(View.VISIBLE);
					holder.progressBar.setVisibility(View.GONE);
					holder.progressBar.setProgress(0);
				} else {
					holder.sizeView.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.progressBar.setProgress(files.get(position).progress);
				}
				// Every incomplete file gets the download action, including one with a download
				// already running.
				holder.operateView.setVisibility(View.VISIBLE);
				holder.operateView
						.setText(context.getString(R.string.download));
				holder.operateView
						.setOnClickListener(new DownloadClickListener(this,
								position));
			}
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView iconView;
		TextView nameView;
		TextView sizeView;
		ProgressBar progressBar;
		TextView operateView;
	}

}
