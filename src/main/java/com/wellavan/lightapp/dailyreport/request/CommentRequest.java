/*
 * Posts a comment by copying the target id and type, the text, terminal type and score from a
 * PersonInfo into headers; personInfo must be non-null.
 */
package com.wellavan.lightapp.dailyreport.request;

import com.wellavan.lightapp.dailyreport.model.PersonInfo;

public class CommentRequest extends BlogRequest {

    public CommentRequest(PersonInfo personInfo) {
        super(5);

        headers.put("params.commented_id", personInfo.commentedId);
        headers.put("params.commented_type", personInfo.commentedType);
        headers.put("params.comment_content", personInfo.commentContent);
        headers.put("params.terminal_type", personInfo.terminalType);
        headers.put("params.score", personInfo.score);
    }
}
