/*
 * Fills a list view with one row per BankCard from the list given to the constructor, which is
 * held as is, not copied. Each row shows an icon picked by matching the card's bank code against a
 * fixed set of codes. It also shows a label built from the last four characters of the
 * Base64-decoded card number. Rows are recycled: a ViewHolder kept in the view's tag saves
 * repeated lookups of the two child views.
 */
package cn.com.velnotor.bsintegpay.a;

import android.content.Context;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.velnotor.bsintegpay.R;
import cn.com.velnotor.bsintegpay.b.BankCard;
import cn.com.velnotor.bsintegpay.c.Logger;

import java.util.ArrayList;

public class BankCardAdapter extends BaseAdapter {

	private Context context;
	/**
	 * May be null, in which case getCount reports zero rows.
	 */
	private ArrayList<BankCard> mData; // 数据集

	public BankCardAdapter(Context context, ArrayList<BankCard> datas) {
		this.context = context;
		this.mData = datas;
	}

	@Override
	public int getCount() {
		int size = 0;
		if (mData != null) {
			// Logs the size on every call while logging is enabled.
			Logger.log("mData.size()" + mData.size());
			size = mData.size();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so row data can only be reached through the list
		// itself.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// A row is inflated only when there is no view to reuse; its holder is then stored as
			// the tag so the else branch can fetch it.
			convertView = LayoutInflater.from(context).inflate(R.layout.bank_item, null);

			//获取相关控件
			holder.bankIcon = (ImageView) convertView.findViewById(R.id.bank_name);
			holder.cardNumberText = (TextView) convertView.findViewById(R.id.bank_end_numb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//设置相关内容
		holder.bankIcon.setImageResource(android.R.drawable.ic_menu_info_details);
		// The default icon set just above replaces whatever a recycled view last showed. The
		// literal text "null" or a code matching none of the branches keeps that default.
		if (!mData.get(position).getBankCode().equals("null")) {
			//按银行代码设置图标
			if (mData.get(position).getBankCode().equals("01020000")){
				holder.bankIcon.setImageResource(R.drawable.icbc_bank);
			}else if(mData.get(position).getBankCode().equals("01030000")){
				holder.bankIcon.setImageResource(R.drawable.abc_bank);
			}else if(mData.get(position).getBankCode().equals("01050000")){
				holder.bankIcon.setImageResource(R.drawable.ccb_bank);
			}else if(mData.get(position).getBankCode().equals("01040000")){
				holder.bankIcon.setImageResource(R.drawable.bank_of_china);
			}else if(mData.get(position).getBankCode().equals("01000000")){
				holder.bankIcon.setImageResource(R.drawable.bank_china_post);
			}else if(mData.get(position).getBankCode().equals("03080000")){
				holder.bankIcon.setImageResource(R.drawable.cmb_bank);
			}else if(mData.get(position).getBankCode().equals("03030000")){
				holder.bankIcon.setImageResource(R.drawable.bank_ceb);
			}else if(mData.get(position).getBankCode().equals("03060000")){
				holder.bankIcon.setImageResource(R.drawable.cgb_bank);
			}else if(mData.get(position).getBankCode().equals("03040000")){
				holder.bankIcon.setImageResource(R.drawable.bank_hb);
			}else if(mData.get(position).getBankCode().equals("03090000")){
				holder.bankIcon.setImageResource(R.drawable.bank_cib);
			}else if(mData.get(position).getBankCode().equals("03020000")){
				holder.bankIcon.setImageResource(R.drawable.bank_citic);
			}else if(mData.get(position).getBankCode().equals("03070000")){
				holder.bankIcon.setImageResource(R.drawable.pingan_icon);
			}else if(mData.get(position).getBankCode().equals("03010000")){
				holder.bankIcon.setImageResource(R.drawable.bc_bank);
			}else if(mData.get(position).getBankCode().equals("03100000")){
				holder.bankIcon.setImageResource(R.drawable.spdb_bank);
			}else if(mData.get(position).getBankCode().equals("04470000")){
				holder.bankIcon.setImageResource(R.drawable.lzb_logo);
			}else if(mData.get(position).getBankCode().equals("03050000")){
				holder.bankIcon.setImageResource(R.drawable.bank_ms);
			}
		}
		// The text "null" clears the label, so a recycled row does not keep another card's number.
		if (mData.get(position).getCardNum().equals("null")) {
			holder.cardNumberText.setText("");
		} else {
			String s = mData.get(position).getCardNum();
			// The stored number is Base64 text, decoded with NO_WRAP and turned into a String with
			// the platform's default charset.
			byte[] output = Base64.decode(s, Base64.NO_WRAP);
			s = new String(output);
			int length = s.length();
			// Keeps the last four characters, so a decoded "1234567890" shows "7890". A decoded
			// value shorter than four characters throws StringIndexOutOfBoundsException.
			s = s.substring(length - 4, length);
			holder.cardNumberText.setText("储蓄卡  银行卡尾号为（" + s + "）");
		}
		return convertView;
	}

	/**
	 * Holds the row's two views so they are looked up once per inflated row.
	 */
	class ViewHolder {
		ImageView bankIcon;
		TextView cardNumberText;
	}
}
