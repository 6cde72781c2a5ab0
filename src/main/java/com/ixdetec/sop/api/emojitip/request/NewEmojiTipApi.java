/*
 * Checks for new emoji tips. checkNewEmojiTip requests a fixed path and hands the raw reply to a
 * NewEmojiTipCallback, which calls back into parseResponse and hasEmojiTip on this instance before
 * notifying the caller. Parsing copies the reply's code and message, then builds a NewEmojiTip
 * from the body's "data" object. Data stays null when that key is absent or JSON null.
 */
package com.ixdetec.sop.api.emojitip.request;

import com.ixdetec.sop.api.net.DataCallback;
import com.ixdetec.sop.api.net.NetRequest;
import com.ixdetec.sop.api.net.ResponseCallback;
import com.ixdetec.sop.api.models.ApiResponse;
import com.ixdetec.sop.api.models.RawResponse;
import com.ixdetec.sop.api.models.open.modelinfos.NewEmojiTip;

import org.json.JSONException;
import org.json.JSONObject;

public class NewEmojiTipApi extends NetRequest {
    public void checkNewEmojiTip(DataCallback<NewEmojiTip> callback) {
        String path = "/checkpackage/new";

        ResponseCallback netCallback = new NewEmojiTipCallback(this, callback);
        request(path, netCallback);
    }

    /**
     * 是否有莫奇表情包提醒标志
     */
    Boolean hasEmojiTip(ApiResponse<NewEmojiTip> response) {
        NewEmojiTip newEmojiTip = response.getData();

        // Only the presence of data is checked, so a tip whose newEmojiCount is 0 still returns
        // true.
        if (newEmojiTip == null) {
            return false;
        }

        return true;
    }

    /**
     * 解析API返回数据
     * 
     * @throws JSONException
     */
    ApiResponse<NewEmojiTip> parseResponse(RawResponse rawRsp) throws JSONException {
        ApiResponse<NewEmojiTip> rsp = new ApiResponse<NewEmojiTip>();
        rsp.setCode(rawRsp.getCode());
        rsp.setMessage(rawRsp.getMessage());

        // A body that is not a JSON object throws JSONException, which NewEmojiTipCallback reports
        // through onFailure.
        JSONObject jsonObj = new JSONObject(rawRsp.getBody());

        JSONObject jsonData = null;
        if (!jsonObj.isNull("data")) {
            jsonData = jsonObj.getJSONObject("data");
        }

        NewEmojiTip newEmojiTip = parseEmojiTip(jsonData);
        rsp.setData(newEmojiTip);

        return rsp;
    }

    private NewEmojiTip parseEmojiTip(JSONObject jsonData) throws JSONException {
        NewEmojiTip newEmojiTip = null;
        if (jsonData == null) {
            return null;
        } else {
            newEmojiTip = new NewEmojiTip();
            // Both keys are required: a missing key throws JSONException instead of yielding a
            // partly filled tip.
            newEmojiTip.setNewEmojiCount(jsonData.getInt("newEmojiCount"));
            newEmojiTip.setNewEmojiCountTimestamp(jsonData.getString("newEmojiCountTimestamp"));
        }
        return newEmojiTip;
    }
}
