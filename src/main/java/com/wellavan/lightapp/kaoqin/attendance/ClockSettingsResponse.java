/*
 * Parses the clock-in settings body into a CheckBundle. Scalar settings go into the bundle's
 * generic text fields, each card_type element becomes a CardType step and each attendance_point
 * element becomes an AttendanceLog. accepts returns true only when the whole body parsed;
 * getSettings then exposes the bundle.
 */
package com.wellavan.lightapp.kaoqin.attendance;

import com.wellavan.lightapp.kaoqin.data.BaseResponse;
import com.wellavan.lightapp.kaoqin.data.model.AttendanceLog;
import com.wellavan.lightapp.kaoqin.entity.CardType;
import com.wellavan.lightapp.kaoqin.entity.CheckBundle;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 考勤管理-普通打卡-打卡参数查询结果
 */
public class ClockSettingsResponse extends BaseResponse {

    public String code;
    public String message;
    public String hasEmployee;
    public String hasApproval;
    /**
     * Replaced by a new bundle at the start of each accepts call; stays null before the first
     * call.
     */
    private CheckBundle settings;

    public ClockSettingsResponse() {
        super(130);
    }

    public CheckBundle getSettings() {
        return settings;
    }

    @Override
    public boolean accepts(String o) {

        try {

            settings = new CheckBundle();
            JSONObject json = new JSONObject(o);

            if (json.has("code")) {
                code = json.getString("code");
            }

            if (json.has("message")) {
                message = json.getString("message");
            }

            if (json.has("isHasEmp")) {
                hasEmployee = json.getString("isHasEmp");
            }

            if (json.has("isHasApprov")) {
                hasApproval = json.getString("isHasApprov");
            }

            // The generic fields are reused as carriers: loc_type goes into remark, max_photo into
            // title, is_can_select_photo into date and max_width into status, so readers of the
            // bundle must use the same mapping.
            if (json.has("loc_type")) {
                settings.remark = json.getString("loc_type");
            }

            if (json.has("max_photo")) {
                settings.title = json.getString("max_photo");

            }

            if (json.has("is_can_select_photo")) {
                settings.date = json.getString("is_can_select_photo");
            }

            if (json.has("max_width")) {
                settings.status = json.getString("max_width");
            }

            if (json.has("card_type")) {
                JSONArray jsonArray = json.getJSONArray("card_type");
                // Steps keep the array order of card_type.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    CardType cardType = new CardType();
                    if (item.has("id")) {
                        cardType.id = item.getString("id");
                    }
                    if (item.has("name")) {
                        cardType.name = item.getString("name");
                    }
                    if (item.has("is_photo")) {
                        cardType.isPhoto = item.getString("is_photo");
                    }
                    if (item.has("sequence")) {
                        cardType.sequence = item.getString("sequence");
                    }
                    if (item.has("validate_position")) {
                        cardType.validatePosition = item.getString("validate_position");
                    }
                    // checkPoint and photoMust are copies of validatePosition and isPhoto, so they
                    // stay null whenever those keys are absent.
                    cardType.checkPoint = cardType.validatePosition;
                    cardType.photoMust = cardType.isPhoto;
                    settings.steps.add(cardType);
                }
            }

            if (json.has("attendance_point")) {

                JSONArray jsonArray = json.getJSONArray("attendance_point");
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject item = jsonArray.getJSONObject(i);
                    AttendanceLog log = new AttendanceLog();

                    if (item.has("id")) {
                        log.id = item.getString("id");
                    }
                    if (item.has("position")) {
                        log.location = item.getString("position");
                    }
                    if (item.has("addr")) {
                        log.name = item.getString("addr");
                    }
                    if (item.has("deviation")) {
                        log.deviation = item.getString("deviation");
                    }

                    // Every attendance point gets type "3", and position and address mirror
                    // location and name before shareNames runs; an addr of "Gate A" thus fills
                    // both name and address.
                    log.type = "3";
                    log.position = log.location;
                    log.address = log.name;
                    log.shareNames();
                    settings.logs.add(log);

                }

            }

            // Any exception, such as a malformed body or an array element that is not an object,
            // lands in the catch and yields false, possibly with the bundle partly filled.
            return true;

        } catch (Exception ignored) {
        }

        return false;
    }
}
