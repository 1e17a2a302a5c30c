package com.wellavan.base.db.seniorvisitsubmit;

import android.content.Context;

/**
 * Puts forms described as SeniorVisitSubmitEntity into the queue of visit forms kept by
 * SubmitDbManager, from which the upload service sends them.
 */
public class SeniorVisitSubmitDao {
	private static SeniorVisitSubmitDao instance;

	private Context context;

	private SeniorVisitSubmitDao(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized SeniorVisitSubmitDao getInstance(Context context) {
		if (instance == null) {
			instance = new SeniorVisitSubmitDao(context);
		}
		return instance;
	}

	/**
	 * Queues the form: the visit goes into extra, the business type and title name the form, the
	 * customer, the data file, the status (remark), the time and the day of the year (flag).
	 */
	public boolean insert(SeniorVisitSubmitEntity entity) {
		SVSubmitInfo info = new SVSubmitInfo();
		info.setId(entity.getId());
		info.setUserId(entity.getUserId());
		info.setExtra(entity.getVisitId());
		info.setFunId(entity.getBusinessType());
		info.setFunName(entity.getTitle());
		info.setCmId(entity.getCustomerId());
		info.setCmName(entity.getCustomerName());
		info.setDataPath(entity.getDataPath());
		info.setRemark(entity.getStatus());
		info.setSubmitTime(entity.getCreateTime());
		info.setFlag(entity.getDayOfYear());
		return SubmitDbManager.getInstance(context).saveInfo(info);
	}
}
