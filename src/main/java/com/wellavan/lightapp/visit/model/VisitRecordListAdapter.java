package com.wellavan.lightapp.visit.model;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.base.login.mainview.LoginConfig;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 拜访记录 适配器
 */
public class VisitRecordListAdapter extends BaseListAdapter {

    private List<VisitInfo> records;

    public VisitRecordListAdapter(Context context, List<VisitInfo> records) {
        super(context);
        this.records = records;
    }

    @Override
    public int getLayoutId() {
        return R.layout.visit_record_item;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent,
            ViewHolder holder) {
        // A new formatter is made on every bind because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA);
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.CHINA);

        TextView tvCustomName = (TextView) holder.findView(convertView, R.id.tvCustomName);
        TextView tvInfo = (TextView) holder.findView(convertView, R.id.tvInfo);
        TextView tvType = (TextView) holder.findView(convertView, R.id.tvType);
        TextView tvConclusion = (TextView) holder.findView(convertView, R.id.tvConclusion);
        View rlImage = holder.findView(convertView, R.id.rlImage);
        TextView tvImageCount = (TextView) holder.findView(convertView, R.id.tvImageCount);
        ImageView imageView1 = (ImageView) holder.findView(convertView, R.id.imageView1);
        TextView tvPositionOffset = (TextView) holder.findView(convertView, R.id.tvPositionOffset);
        
        
        VisitInfo info = records.get(position);
        tvCustomName.setText(info.address);
        
        String cmDate = info.visitName;
        
        //去掉秒，显示为 yyyy-MM-dd HH:mm
        if(cmDate != null){
            try {
                Date d = format.parse(cmDate);  
                cmDate = format2.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        
        tvInfo.setText(""+info.visitKind+"  "+ "" + cmDate);
        
        //任务来源;1：计划，2：临时
        String type = getContext().getString(R.string.cmlabel_temp);
        if ("1".equals(info.summary)) {
            type = getContext().getString(R.string.cmlabel_plan);
        } else if ("2".equals(info.summary)) {
            type = getContext().getString(R.string.cmlabel_temp);
        }
        tvType.setText(type);
        tvConclusion.setText(info.lostReason);

        // 图片地址以逗号分隔，显示第一张及总数
        if(info.signOutAddress != null && !TextUtils.isEmpty(info.signOutAddress.trim())){
            rlImage.setVisibility(View.VISIBLE);
            
            String[] img_url = info.signOutAddress.trim().split(",");
            // This assumes submitTime is non-null whenever images exist, and it is this list, not
            // img_url, that goes to the preview.
            String[] submitTime = info.submitTime.trim().split(",");
            
            tvImageCount.setText(String.format(
                    getContext().getString(R.string.kaoqin_all_count),
                    img_url.length));
            
            ImageLoader.getInstance(getContext()).loadImageOrFile(img_url[0])
                    .into(imageView1);
            imageView1.setOnClickListener(new ImagePreviewClickListener(this, submitTime));
        }
        else {
            rlImage.setVisibility(View.GONE);
        }
        
        
        
        
        //位置偏移
        String strPositionOffset = String.format(
                ExmobiApp.getInstance()
                        .getString(R.string.location_tips_2), "2", ExmobiApp
                        .getInstance().getString(R.string.km_in));

        // Without a "bfgl" config the default 2 km in-range text is always shown, with no status
        // colour set.
        HashMap<String, String> bfglConfig = (HashMap<String, String>) LoginConfig
                .getInstance().getParams(getContext()).get("bfgl");

        if (bfglConfig != null) {
            DecimalFormat df = new DecimalFormat("0.0");
            // The threshold is in metres and shown in km to one decimal place, for example 2000
            // becomes "2.0" and 1500 becomes "1.5".
            double visit_position_error = 2000d;
            if (StringUtils.isNumber(bfglConfig.get("visit_position_error"))) {
                visit_position_error = Double.parseDouble(bfglConfig
                        .get("visit_position_error"));

                strPositionOffset = String.format(
                        ExmobiApp.getInstance()
                                .getString(R.string.location_tips_2),
                        df.format(visit_position_error / 1000), ExmobiApp
                                .getInstance().getString(R.string.km_in));
            }

            // An offset that is missing or not numeric counts as 0, which falls in range.
            double signInAddress = 0;
            if(StringUtils.isNumber(info.signInAddress)){
                signInAddress = Double.parseDouble(info.signInAddress);
            }
            
            // The checks run in order: a blank startTime means location failed, then a blank
            // remark shows the no-mark text with endTime, and only after that is the distance
            // compared.
            if (TextUtils.isEmpty(info.startTime) || TextUtils.isEmpty(info.startTime.trim())) {
                strPositionOffset = getContext().getString(R.string.cmlabel_failure_loc);
                tvPositionOffset.setTextColor(Color.parseColor("#F54700"));
            } else if (TextUtils.isEmpty(info.remark) || TextUtils.isEmpty(info.remark.trim())) {
                strPositionOffset = getContext().getString(R.string.no_cm_mark_7)+info.endTime;
                tvPositionOffset.setTextColor(Color.parseColor("#F54700"));
            } else if (signInAddress <= visit_position_error){
                strPositionOffset = String.format(
                        ExmobiApp.getInstance()
                                .getString(R.string.location_tips_2),
                        df.format(visit_position_error / 1000), ExmobiApp
                                .getInstance().getString(R.string.km_in));
                tvPositionOffset.setTextColor(Color.parseColor("#999999"));
            } else if (signInAddress > visit_position_error) {
                strPositionOffset = String.format(
                        ExmobiApp.getInstance()
                                .getString(R.string.location_tips),
                        df.format(visit_position_error / 1000), ExmobiApp
                                .getInstance().getString(R.string.km));
                tvPositionOffset.setTextColor(Color.parseColor("#F54700"));
            } else {
                strPositionOffset = String.format(
                        ExmobiApp.getInstance()
                                .getString(R.string.location_tips_2),
                        df.format(visit_position_error / 1000), ExmobiApp
                                .getInstance().getString(R.string.km_in));
                tvPositionOffset.setTextColor(Color.parseColor("#999999"));
            }
        }
        tvPositionOffset.setText(strPositionOffset);

        return convertView;
    }

    public VisitInfo getRecord(int position) {
        return records.get(position);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
