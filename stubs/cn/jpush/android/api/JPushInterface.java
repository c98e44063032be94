// Stand-in for the JPush SDK (a vendor push service not served here): this device's registration id and alias, kept locally;
// once the alias is set, the notification whose extras the system property "jpush.notification" gives (JSON) reaches the app.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class JPushInterface {
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
    }

    public static String getRegistrationID(Context context) {
        SharedPreferences sp = prefs(context);
        String id = sp.getString("registration_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        String extras = System.getProperty("jpush.notification");
        if (extras != null) {
            Context app = context.getApplicationContext();
            Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").setPackage(app.getPackageName());
            new Handler(Looper.getMainLooper()).postDelayed(() -> app.sendBroadcast(push.putExtra("cn.jpush.android.EXTRA", extras)), 3000);
        }
    }

    public static String getAlias(Context context) {
        return prefs(context).getString("alias", "");
    }
}
