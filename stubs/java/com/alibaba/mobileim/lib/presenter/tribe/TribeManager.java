// Stand-in for the IM SDK (com.alibaba.mobileim): the groups of one IM account, kept in memory.
package com.alibaba.mobileim.lib.presenter.tribe;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.tribe.IYWTribeService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TribeManager implements IYWTribeService {

    /** The groups kept by the IM server: id, name, notice, member accounts. */
    private static final Object[][] SEED = {
            {3001L, "软件工程2023级", "本周五晚七点班会", new String[]{"U2001", "U2002", "U2023"}},
    };

    private final Map<Long, YWTribe> tribes = new LinkedHashMap<>();

    /** The member accounts of a group (none for an unknown group). */
    public static List<String> members(long tribeId) {
        for (Object[] group : SEED) {
            if ((Long) group[0] == tribeId) return java.util.Arrays.asList((String[]) group[3]);
        }
        return new ArrayList<>();
    }

    /** The account's groups: those of the seed it is a member of. */
    public TribeManager(String userId) {
        for (Object[] group : SEED) {
            if (java.util.Arrays.asList((String[]) group[3]).contains(userId)) {
                tribes.put((Long) group[0], new YWTribe((Long) group[0], (String) group[1], (String) group[2], YWTribeType.CHATTING_TRIBE));
            }
        }
    }

    @Override
    public synchronized List<YWTribe> getAllTribes() {
        return new ArrayList<>(tribes.values());
    }

    @Override
    public void getAllTribesFromServer(final IWxCallback callback) {
        final ArrayList<YWTribe> list = new ArrayList<>(getAllTribes());
        if (callback != null) {
            IMChannel.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(list);
                }
            });
        }
    }

    @Override
    public synchronized YWTribe getTribe(long tribeId) {
        return tribes.get(tribeId);
    }

    @Override
    public void unblockTribe(YWTribe tribe, IWxCallback callback) {
        setMsgRecType(tribe, YWTribe.MSG_REC_REMIND, callback);
    }

    @Override
    public void blockTribe(YWTribe tribe, IWxCallback callback) {
        setMsgRecType(tribe, YWTribe.MSG_REC_BLOCK, callback);
    }

    private void setMsgRecType(YWTribe tribe, int type, final IWxCallback callback) {
        final YWTribe kept = tribe == null ? null : getTribe(tribe.getTribeId());
        if (kept != null) {
            kept.setMsgRecType(type);
            if (tribe != kept) {
                tribe.setMsgRecType(type);
            }
        }
        if (callback != null) {
            IMChannel.post(new Runnable() {
                @Override
                public void run() {
                    if (kept != null) {
                        callback.onSuccess(kept);
                    } else {
                        callback.onError(-1, "群不存在");
                    }
                }
            });
        }
    }
}
