/*
 * Renders each group chat as a list row with a name, a member count, a divider and an avatar area
 * whose layout depends on how many members the group has. getView inflates or reuses a row, caches
 * its views in ViewHolder, then loads the group's members from RongYunGroupDbManager by the group
 * key. When the group has no usable name, the name is built from employee names looked up in
 * OfflineDataStore. A member photo is loaded by URL through StringUtils.loadImage when the offline
 * store returns a non-empty code other than "0" for that member; otherwise a default head image is
 * shown.
 */
package com.wellavan.lightapp.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.im.RongYunGroup;
import com.wellavan.base.db.im.RongYunGroupDbManager;
import com.wellavan.base.db.im.RongYunGroupMember;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.CircleImageView;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Backed by ArrayAdapter's own list, so getItem and getCount read the list given to the
 * constructor.
 */
public class GroupListAdapter extends ArrayAdapter<RongYunGroup> {
	private LayoutInflater inflater;
	private Context context;
	
	/**
	 * The resource id is passed to ArrayAdapter, but getView always inflates im_row_group itself.
	 */
	public GroupListAdapter(Context context, int resource,
			List<RongYunGroup> objects) {
		super(context, resource, objects);
		
		this.context = context;
		
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return super.getCount();
	}
	
	@Override
	public int getItemViewType(int position) {
		return position;
	}
	
	/**
	 * Binds one group row: views are set up once per inflated row, then the name, count, divider
	 * and avatars are filled on every call.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// A new row is inflated only when the list has no recycled view to hand back; its
		// looked-up views are kept in a ViewHolder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.im_row_group, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.count = (TextView) convertView.findViewById(R.id.num);
			holder.lineAll = convertView.findViewById(R.id.irg_line_all);
			holder.lineHalf = convertView.findViewById(R.id.irg_line_half);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.avatar21 = (CircleImageView) convertView.findViewById(io.rong.imkit.R.id.avatar21);
			holder.avatar21Out = (CircleImageView) convertView.findViewById(io.rong.imkit.R.id.avatar21_out);
			holder.avatar22 = (CircleImageView) convertView.findViewById(io.rong.imkit.R.id.avatar22);
			holder.avatar22Out = (CircleImageView) convertView.findViewById(io.rong.imkit.R.id.avatar22_out);
			holder.avatar31 = (CircleImageView) convertView.findViewById(io.rong.imkit.R.id.avatar31);
			holder.avatar31Out = (CircleImageView) convertView.findViewById(io.rong.imkit.R.id.avatar31_out);
			holder.avatar32 = (CircleImageView) convertView.findViewById(io.rong.imkit.R.id.avatar32);
			holder.avatar32Out = (CircleImageView) convertView.findViewById(io.rong.imkit.R.id.avatar32_out);
			holder.avatar33 = (CircleImageView) convertView.findViewById(io.rong.imkit.R.id.avatar33);
			holder.avatar33Out = (CircleImageView) convertView.findViewById(io.rong.imkit.R.id.avatar33_out);
			holder.avatar41 = (CircleImageView) convertView.findViewById(io.rong.imkit.R.id.avatar41);
			holder.avatar41Out = (CircleImageView) convertView.findViewById(io.rong.imkit.R.id.avatar41_out);
			holder.avatar42 = (CircleImageView) convertView.findViewById(io.rong.imkit.R.id.avatar42);
			holder.avatar42Out = (CircleImageView) convertView.findViewById(io.rong.imkit.R.id.avatar42_out);
			holder.avatar43 = (CircleImageView) convertView.findViewById(io.rong.imkit.R.id.avatar43);
			holder.avatar43Out = (CircleImageView) convertView.findViewById(io.rong.imkit.R.id.avatar43_out);
			holder.avatar44 = (CircleImageView) convertView.findViewById(io.rong.imkit.R.id.avatar44);
			holder.avatar44Out = (CircleImageView) convertView.findViewById(io.rong.imkit.R.id.avatar44_out);
			
			// The holder is stored as the view's tag so a recycled row skips every findViewById
			// call.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		RongYunGroup group = getItem(position);
		// With no group the row view is returned unbound; with no member list the row is shown
		// as a group with no members.
		if (group == null) {
			return convertView;
		}
		
		// Members are read from the local database on every bind, keyed by group.getKey().
		List<RongYunGroupMember> members = RongYunGroupDbManager.getInstance().getGroupMembers(group.getKey());
		if (members == null) {
			members = new ArrayList<RongYunGroupMember>();
		}
		
		// The stored name is used unless it is empty or equals the generic R.string.group text, in
		// which case a name is made from the members.
		String groupName = null;
		if (!TextUtils.isEmpty(group.getName()) && !getContext().getString(R.string.group).equals(group.getName())) {
			groupName =  group.getName();
		}else {
			// Members with no employee record or an empty name are skipped, and each kept name is
			// followed by a comma.
			StringBuffer strBuffer = new StringBuffer();
			for (int i = 0;members!=null && i < members.size(); i++) {
				EmployeeInfo employee = OfflineDataStore.getInstance(getContext()).getEmployeeItem(members.get(i).getUserId());
				if(employee != null){
					String zhName = employee.name;
					if (!TextUtils.isEmpty(zhName)) {
						strBuffer.append(zhName +",");
					}
				}	
			}
			// The trailing comma is cut off: names A and B give "A,B," and then "A,B"; if no name
			// was found the row shows an empty string.
			groupName = TextUtils.isEmpty(strBuffer.toString()) ? "" : strBuffer.substring(0, strBuffer.length()-1).toString();
		}
		holder.name.setText(groupName);
		// The count shows every member, including those left out of the built name, e.g. three
		// members give "(3" followed by the label_daily_14 text and ")".
		holder.count.setText("(" + members.size() + context.getString(R.string.label_daily_14) + ")");
		if (position == getCount() - 1) {//最后一项显示全线条
			holder.lineAll.setVisibility(View.VISIBLE);
			holder.lineHalf.setVisibility(View.GONE);
		}else {
			holder.lineAll.setVisibility(View.GONE);
			holder.lineHalf.setVisibility(View.VISIBLE);
		}
		
		// The default group image is set on every bind, before the member-based layout is chosen.
		holder.avatar.setImageResource(R.drawable.im_group_avatar);
		// The base photo URL is read once per row and used for every member shown below.
		String faceThumbnail = LoginConfig.getInstance().getViewUrl(context);
		// Each branch sets the visibility of all nineteen avatar views, so a recycled row never
		// keeps the previous group's layout. Zero or one member shows the single group image, two
		// and three show two and three photos, and four or more show only the first four members.
		switch (members.size()) {
		case 0:
		// An empty group and a one-member group look the same: only the plain group image is
		// visible.
		case 1:{
			holder.avatar.setVisibility(View.VISIBLE);
			holder.avatar21.setVisibility(View.GONE);
			holder.avatar22.setVisibility(View.GONE);
			holder.avatar31.setVisibility(View.GONE);
			holder.avatar32.setVisibility(View.GONE);
			holder.avatar33.setVisibility(View.GONE);
			holder.avatar41.setVisibility(View.GONE);
			holder.avatar42.setVisibility(View.GONE);
			holder.avatar43.setVisibility(View.GONE);
			holder.avatar44.setVisibility(View.GONE);
			
			holder.avatar21Out.setVisibility(View.GONE);
			holder.avatar22Out.setVisibility(View.GONE);
			holder.avatar31Out.setVisibility(View.GONE);
			holder.avatar32Out.setVisibility(View.GONE);
			holder.avatar33Out.setVisibility(View.GONE);
			holder.avatar41Out.setVisibility(View.GONE);
			holder.avatar42Out.setVisibility(View.GONE);
			holder.avatar43Out.setVisibility(View.GONE);
			holder.avatar44Out.setVisibility(View.GONE);
			
			holder.avatar.setImageResource(R.drawable.im_group_avatar);
			break;
		}
		// Two-member layout: the avatar21/avatar22 photos and their matching Out views are shown,
		// everything else is hidden.
		case 2:{
			holder.avatar.setVisibility(View.GONE);
			holder.avatar21.setVisibility(View.VISIBLE);
			holder.avatar22.setVisibility(View.VISIBLE);
			holder.avatar31.setVisibility(View.GONE);
			holder.avatar32.setVisibility(View.GONE);
			holder.avatar33.setVisibility(View.GONE);
			holder.avatar41.setVisibility(View.GONE);
			holder.avatar42.setVisibility(View.GONE);
			holder.avatar43.setVisibility(View.GONE);
			holder.avatar44.setVisibility(View.GONE);

			holder.avatar21Out.setVisibility(View.VISIBLE);
			holder.avatar22Out.setVisibility(View.VISIBLE);
			holder.avatar31Out.setVisibility(View.GONE);
			holder.avatar32Out.setVisibility(View.GONE);
			holder.avatar33Out.setVisibility(View.GONE);
			holder.avatar41Out.setVisibility(View.GONE);
			holder.avatar42Out.setVisibility(View.GONE);
			holder.avatar43Out.setVisibility(View.GONE);
			holder.avatar44Out.setVisibility(View.GONE);
			
			// Only the first two members are read; the size is exactly two in this branch, so both
			// indexes exist.
			String userId1 = members.get(0).getUserId();
			String userId2 = members.get(1).getUserId();
			// An empty or null user id falls back to the default head image without a store
			// lookup.
			if(userId1 != null && !"".equals(userId1)){
				
				// A null, empty or "0" code from the offline store means no photo URL is built and
				// the default head image is used.
				String timestamp = OfflineDataStore.getInstance(context).getEmployeeCode(userId1);
				if(timestamp==null || "".equalsIgnoreCase(timestamp) || "0".equals(timestamp)){
					holder.avatar21.setImageResource(R.drawable.index_more_head_new);
				}else{
					// For user "u1" with code "7" the URL is the base URL followed by
					// "/u1/face/u1_small.jpg?timestamp=7"; the code is appended as the timestamp
					// query value.
					String faceData = faceThumbnail + "/" + userId1 + "/face/" + userId1 + "_small.jpg?timestamp=" + timestamp;
					StringUtils.loadImage(context, (ImageView) holder.avatar21, faceData);

				}
			}else{
				holder.avatar21.setImageResource(R.drawable.index_more_head_new);
			}
			
			if(userId2 != null && !"".equals(userId2)){
				
				String timestamp = OfflineDataStore.getInstance(context).getEmployeeCode(userId2);
				if(timestamp==null || "".equalsIgnoreCase(timestamp) || "0".equals(timestamp)){
					holder.avatar22.setImageResource(R.drawable.index_more_head_new);
				}else{
					String faceData = faceThumbnail + "/" + userId2 + "/face/" + userId2 + "_small.jpg?timestamp=" + timestamp;
					StringUtils.loadImage(context, (ImageView) holder.avatar22, faceData);
				}
			}else{
				holder.avatar22.setImageResource(R.drawable.index_more_head_new);
			}
			
			break;
		}
		// Three-member layout: the avatar31 to avatar33 photos and their Out views are shown, with
		// the same id and code checks applied to each member in order.
		case 3:{
			holder.avatar.setVisibility(View.GONE);
			holder.avatar21.setVisibility(View.GONE);
			holder.avatar22.setVisibility(View.GONE);
			holder.avatar31.setVisibility(View.VISIBLE);
			holder.avatar32.setVisibility(View.VISIBLE);
			holder.avatar33.setVisibility(View.VISIBLE);
			holder.avatar41.setVisibility(View.GONE);
			holder.avatar42.setVisibility(View.GONE);
			holder.avatar43.setVisibility(View.GONE);
			holder.avatar44.setVisibility(View.GONE);
			
			holder.avatar21Out.setVisibility(View.GONE);
			holder.avatar22Out.setVisibility(View.GONE);
			holder.avatar31Out.setVisibility(View.VISIBLE);
			holder.avatar32Out.setVisibility(View.VISIBLE);
			holder.avatar33Out.setVisibility(View.VISIBLE);
			holder.avatar41Out.setVisibility(View.GONE);
			holder.avatar42Out.setVisibility(View.GONE);
			holder.avatar43Out.setVisibility(View.GONE);
			holder.avatar44Out.setVisibility(View.GONE);
			
			String userId1 = members.get(0).getUserId();
			String userId2 = members.get(1).getUserId();
			String userId3 = members.get(2).getUserId();
						
			if(userId1 != null && !"".equals(userId1)){
				
				String timestamp = OfflineDataStore.getInstance(context).getEmployeeCode(userId1);
				if(timestamp==null || "".equalsIgnoreCase(timestamp) || "0".equals(timestamp)){
					holder.avatar31.setImageResource(R.drawable.index_more_head_new);
				}else{
					String faceData = faceThumbnail + "/" + userId1 + "/face/" + userId1 + "_small.jpg?timestamp=" + timestamp;
					StringUtils.loadImage(context,(ImageView) holder.avatar31, faceData);
				}
			}else{
				holder.avatar31.setImageResource(R.drawable.index_more_head_new);
			}
			
			if(userId2 != null && !"".equals(userId2)){
				
				String timestamp = OfflineDataStore.getInstance(context).getEmployeeCode(userId2);
				if(timestamp==null || "".equalsIgnoreCase(timestamp) || "0".equals(timestamp)){
					holder.avatar32.setImageResource(R.drawable.index_more_head_new);
				}else{
					String faceData = faceThumbnail + "/" + userId2 + "/face/" + userId2 + "_small.jpg?timestamp=" + timestamp;
					StringUtils.loadImage(context, (ImageView) holder.avatar32, faceData);
				}
			}else{
				holder.avatar32.setImageResource(R.drawable.index_more_head_new);
			}
			
			if(userId3 != null && !"".equals(userId3)){
				
				String timestamp = OfflineDataStore.getInstance(context).getEmployeeCode(userId3);
				if(timestamp==null || "".equalsIgnoreCase(timestamp) || "0".equals(timestamp)){
					holder.avatar33.setImageResource(R.drawable.index_more_head_new);
				}else{
					String faceData = faceThumbnail + "/" + userId3 + "/face/" + userId3 + "_small.jpg?timestamp=" + timestamp;
					StringUtils.loadImage(context, (ImageView) holder.avatar33, faceData);
				}
			}else{
				holder.avatar33.setImageResource(R.drawable.index_more_head_new);
			}
			
			break;
		}
		// Four or more members use the four-photo layout; any member past the fourth is not drawn.
		default:{
			holder.avatar.setVisibility(View.GONE);
			holder.avatar21.setVisibility(View.GONE);
			holder.avatar22.setVisibility(View.GONE);
			holder.avatar31.setVisibility(View.GONE);
			holder.avatar32.setVisibility(View.GONE);
			holder.avatar33.setVisibility(View.GONE);
			holder.avatar41.setVisibility(View.VISIBLE);
			holder.avatar42.setVisibility(View.VISIBLE);
			holder.avatar43.setVisibility(View.VISIBLE);
			holder.avatar44.setVisibility(View.VISIBLE);
			
			holder.avatar21Out.setVisibility(View.GONE);
			holder.avatar22Out.setVisibility(View.GONE);
			holder.avatar31Out.setVisibility(View.GONE);
			holder.avatar32Out.setVisibility(View.GONE);
			holder.avatar33Out.setVisibility(View.GONE);
			holder.avatar41Out.setVisibility(View.VISIBLE);
			holder.avatar42Out.setVisibility(View.VISIBLE);
			holder.avatar43Out.setVisibility(View.VISIBLE);
			holder.avatar44Out.setVisibility(View.VISIBLE);
			
			// The size is at least four here, so indexes 0 to 3 are always present.
			String userId1 = members.get(0).getUserId();
			String userId2 = members.get(1).getUserId();
			String userId3 = members.get(2).getUserId();
			String userId4 = members.get(3).getUserId(); 
			
			if(userId1 !=null&& !"".equals(userId1)){
				
				String timestamp = OfflineDataStore.getInstance(context).getEmployeeCode(userId1);
				if(timestamp==null || "".equalsIgnoreCase(timestamp) || "0".equals(timestamp)){
					holder.avatar41.setImageResource(R.drawable.index_more_head_new);
				}else{
					String faceData = faceThumbnail + "/" + userId1 + "/face/" + userId1 + "_small.jpg?timestamp=" + timestamp;
					StringUtils.loadImage(context, (ImageView) holder.avatar41, faceData);
				}
				
			}else{
				holder.avatar41.setImageResource(R.drawable.index_more_head_new);
			}
			if(userId2!=null&&!"".equals(userId2)){
				
				String timestamp = OfflineDataStore.getInstance(context).getEmployeeCode(userId2);
				if(timestamp==null || "".equalsIgnoreCase(timestamp) || "0".equals(timestamp)){
					holder.avatar42.setImageResource(R.drawable.index_more_head_new);
				}else{
					String faceData = faceThumbnail + "/" + userId2 + "/face/" + userId2 + "_small.jpg?timestamp=" + timestamp;
					StringUtils.loadImage(context, (ImageView) holder.avatar42, faceData);
				}
				
			}else{
				holder.avatar42.setImageResource(R.drawable.index_more_head_new);
			}
			
			if(userId3 !=null&&!"".equals(userId3)){
				
				String timestamp = OfflineDataStore.getInstance(context).getEmployeeCode(userId3);
				if(timestamp==null || "".equalsIgnoreCase(timestamp) || "0".equals(timestamp)){
					holder.avatar43.setImageResource(R.drawable.index_more_head_new);
				}else{
					String faceData = faceThumbnail + "/" + userId3 + "/face/" + userId3 + "_small.jpg?timestamp=" + timestamp;
					StringUtils.loadImage(context, (ImageView) holder.avatar43, faceData);
				}
				
			}else{
				holder.avatar43.setImageResource(R.drawable.index_more_head_new);
			}
			
			// The fourth slot follows the same rule as the others: empty id or missing code gives
			// the default head image.
			if(userId4 != null && !"".equals(userId4)){
				
				String timestamp = OfflineDataStore.getInstance(context).getEmployeeCode(userId4);
				if(timestamp==null || "".equalsIgnoreCase(timestamp) || "0".equals(timestamp)){
					holder.avatar44.setImageResource(R.drawable.index_more_head_new);
				}else{
					String faceData = faceThumbnail + "/" + userId4 + "/face/" + userId4 + "_small.jpg?timestamp=" + timestamp;
					StringUtils.loadImage(context, (ImageView) holder.avatar44, faceData);
				}
				
			}else{
				holder.avatar44.setImageResource(R.drawable.index_more_head_new);
			}
			break;
		}
		}
		
		return convertView;
	}
	
	/**
	 * Holds the views found once per inflated row. The single avatar view is the group image; the
	 * other pairs are the two-, three- and four-photo slots chosen by member count, each photo
	 * with its Out view toggled alongside it.
	 */
	class ViewHolder {
		TextView name;
		TextView count;
		View lineAll;
		View lineHalf;
		
		ImageView avatar;
		CircleImageView avatar21;
		CircleImageView avatar22;
		CircleImageView avatar31;
		CircleImageView avatar32;
		CircleImageView avatar33;
		CircleImageView avatar41;
		CircleImageView avatar42;
		CircleImageView avatar43;
		CircleImageView avatar44;
		
		CircleImageView avatar21Out;
		CircleImageView avatar22Out;
		CircleImageView avatar31Out;
		CircleImageView avatar32Out;
		CircleImageView avatar33Out;
		CircleImageView avatar41Out;
		CircleImageView avatar42Out;
		CircleImageView avatar43Out;
		CircleImageView avatar44Out;
	}
}
