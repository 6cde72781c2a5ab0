package com.belnevia.solrifen.campus.im.tribe;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

import java.util.List;

/**
 * 群列表与讨论组列表拼成的一个列表：群在前，讨论组在后。两个列表由调用方原地更新
 */
public class TribeAndRoomList {

    private final List<YWTribe> mTribeList;
    private final List<YWTribe> mRoomsList;

    public TribeAndRoomList(List<YWTribe> tribeList, List<YWTribe> roomsList) {
        mTribeList = tribeList;
        mRoomsList = roomsList;
    }

    public int size() {
        return mTribeList.size() + mRoomsList.size();
    }

    /**
     * 第 position 项，越界时为 null
     */
    public Object getItem(int position) {
        if (position < 0) {
            return null;
        }
        if (position < mTribeList.size()) {
            return mTribeList.get(position);
        }
        int roomIndex = position - mTribeList.size();
        return roomIndex < mRoomsList.size() ? mRoomsList.get(roomIndex) : null;
    }
}
