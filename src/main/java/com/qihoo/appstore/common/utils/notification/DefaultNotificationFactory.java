/*
 * Builds an Android Notification from a NotificationConfig. Its basic fields go to
 * NotificationCompat2, each configured action becomes a button, and at most one expanded style is
 * applied, chosen by the style's runtime type. A style of any type other than the three handled is
 * ignored.
 */
package com.qihoo.appstore.common.utils.notification;

import android.app.Notification;

import java.util.ArrayList;

class DefaultNotificationFactory implements NotificationFactory {
    @Override
    public Notification build(NotificationConfig config) {
    	
    	// The deprecation warning is suppressed for this declaration only. The sixteen basic
    	// fields are passed by position, so their order must match the NotificationCompat2
    	// constructor's parameters.
    	@SuppressWarnings("deprecation")
		NotificationCompat2 b = new NotificationCompat2(config.context, config.channelId, config.smallIcon, config.tickerText, config.when, 
                config.contentTitle, config.contentText, config.contentIntent, config.deleteIntent, config.largeIcon, config.autoCancel, config.ongoing, config.onlyAlertOnce, config.priority, config.number , config.contentView);
    	
    	//添加按钮
        // config.actions is cast to ArrayList, so it must be non-null and hold only
        // NotificationAction items; each becomes a button in list order.
        for(NotificationAction button : (ArrayList<NotificationAction>) config.actions){
            b.addAction(button.icon, button.title, button.intent);
        }
        
        //添加样式
        if( config.style != null ){
            // The types are tested in the order big text, inbox, big picture, so a style that is
            // an instance of several types gets the first matching branch.
            if( config.style instanceof BigTextStyle ){
                BigTextStyle s = (BigTextStyle) config.style;
                b.setBigTextStyle(s.bigContentTitle , s.summaryText, s.showSummary , s.bigText );
            }else if( config.style instanceof InboxStyle ){
                InboxStyle s = (InboxStyle) config.style;
                b.setInboxStyle(s.bigContentTitle , s.summaryText, s.showSummary, s.lines );
            }else if( config.style instanceof BigPictureStyle ){
                BigPictureStyle s = (BigPictureStyle) config.style;
                // Only the big-picture style carries an image plus a separate large icon for the
                // expanded view, shown according to its own flag.
                b.setBigPictureStyle(s.bigContentTitle, s.summaryText, s.showSummary, s.bigPicture, s.bigLargeIcon, s.showBigLargeIcon );
            }
        }
        
        return b.build();
    }
}
