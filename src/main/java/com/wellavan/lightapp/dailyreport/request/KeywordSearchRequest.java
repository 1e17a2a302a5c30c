/*
 * Search request sending one keyword in the params.keyword header.
 */
package com.wellavan.lightapp.dailyreport.request;

public class KeywordSearchRequest extends BlogRequest {

    public KeywordSearchRequest(String keyword) {
        super(15);

        headers.put("params.keyword", keyword);
    }
}
