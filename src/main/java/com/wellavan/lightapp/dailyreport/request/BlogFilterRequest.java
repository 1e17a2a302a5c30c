/*
 * Builds a filtered blog list request by copying the ten SearchCondition fields into headers under
 * params. keys. A null condition is replaced by a default one, so all ten keys are still put.
 * pageNum starts at 0 and is not put here.
 */
package com.wellavan.lightapp.dailyreport.request;

import com.wellavan.lightapp.dailyreport.model.SearchCondition;

/**
 * 获取日报列表
 */
public class BlogFilterRequest extends BlogRequest {
	public int pageNum = 0;

	public BlogFilterRequest(SearchCondition condition) {
		super(14);
		if (condition == null)
			condition = new SearchCondition();
		headers.put("params.request_type", condition.requestType);
		headers.put("params.depart_ids", condition.departIds);
		headers.put("params.position_ids", condition.positionIds);
		headers.put("params.publish_ids", condition.publishIds);
		headers.put("params.blog_types", condition.blogTypes);
		headers.put("params.start_date", condition.startDate);
		headers.put("params.end_date", condition.endDate);
		headers.put("params.keyword", condition.keyword);
		headers.put("params.latest_time", condition.latestTime);
		headers.put("params.people_type", condition.peopleType);
	}
}
