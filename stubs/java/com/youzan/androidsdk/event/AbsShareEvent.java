// Stand-in for the shop SDK (com.youzan.androidsdk.event): the page shares goods ({"title","desc","link"}).
package com.youzan.androidsdk.event;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

public abstract class AbsShareEvent implements Event {
    public static final String NAME = "share";

    @Override
    public String subscribe() {
        return NAME;
    }

    @Override
    public void call(Context context, String data) {
        GoodsShareModel model = null;
        if (data != null) {
            try {
                model = new Gson().fromJson(data, GoodsShareModel.class);
            } catch (JsonSyntaxException ignored) {
            }
        }
        if (model != null) {
            call(context, model);
        }
    }

    public abstract void call(Context context, GoodsShareModel data);
}
