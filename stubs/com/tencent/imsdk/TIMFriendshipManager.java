// Stand-in for the Tencent IM SDK (a vendor service not served here): an in-process message hub.
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.LinkedHashSet;
import java.util.Set;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();
    private final Set<String> friends = new LinkedHashSet<>();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** Adds the friend to the logged-in user's list; refused while nobody is logged in. */
    public void addFriend(TIMFriendRequest request, TIMValueCallBack<TIMFriendResult> cb) {
        if (TIMManager.getInstance().getLoginUser().isEmpty()) {
            cb.onError(6014, "not logged in");
            return;
        }
        friends.add(request.getIdentifier());
        cb.onSuccess(new TIMFriendResult(request.getIdentifier(), 0));
    }

    public Set<String> getFriends() {
        return friends;
    }
}
