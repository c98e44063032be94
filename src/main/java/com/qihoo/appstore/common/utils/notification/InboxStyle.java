package com.qihoo.appstore.common.utils.notification;

import java.util.ArrayList;
import java.util.List;

public class InboxStyle extends NotificationStyle {
    public List<CharSequence> lines = new ArrayList<CharSequence>();
}
