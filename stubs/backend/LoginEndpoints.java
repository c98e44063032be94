// Stand-in for the app's backend (not available here): the endpoints of the start and login chain.
// GetYZM stands in for the SMS service too: it prints the code it would send and keeps it.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class LoginEndpoints {
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    static void register() {
        BackendServer.register("GetAD", call -> {
            JSONObject ad = Store.object("ad");
            return ad == null ? BackendServer.Reply.fail("暂无广告") : BackendServer.Reply.ok(ad);
        });
        BackendServer.register("AppVersion", call -> {
            JSONObject version = Store.object("appVersion");
            if (version == null) {
                return BackendServer.Reply.fail("已是最新版本");
            }
            JSONObject data = new JSONObject(version);
            data.put("downloadUrl", BackendServer.fileUrl(version.getString("file")));
            return BackendServer.Reply.ok(data);
        });
        BackendServer.register("PwLogin", call -> {
            // the credentials come in the form body, never in the URL's query
            JSONObject account = Store.account(call.form.get("username"));
            if (account == null || !account.getString("password").equals(call.form.get("password"))) {
                return BackendServer.Reply.message("用户名或密码错误");
            }
            JSONObject data = new JSONObject();
            data.put("access_token", Store.newToken(account));
            data.put("token_type", "bearer");
            return BackendServer.Reply.plain(data);
        });
        BackendServer.register("UserInfo", call -> {
            JSONObject account = call.account();
            return account == null ? BackendServer.Reply.sessionOver() : BackendServer.Reply.ok(profile(account));
        });
        BackendServer.register("AccountInfo", call -> {
            JSONObject account = call.account();
            if (account == null) {
                return BackendServer.Reply.sessionOver();
            }
            JSONObject data = profile(account);
            data.put("userName", account.getString("mobilePhone"));
            return BackendServer.Reply.ok(data);
        });
        BackendServer.register("LoginStatus", call -> {
            JSONObject account = call.account();
            if (account == null) {
                return BackendServer.Reply.sessionOver();
            }
            account.put("appLoginStep", call.appData().getString("appLoginStep"));
            return BackendServer.Reply.ok(profile(account));
        });
        BackendServer.register("GetYZM", call -> {
            String mobile = call.param("mobile");
            if (mobile == null || mobile.isEmpty()) {
                return BackendServer.Reply.message("手机号为空");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(mobile, code);
            System.out.println("[backend] SMS to " + mobile + ": " + code);
            return BackendServer.Reply.ok(null);
        });
        BackendServer.register("CheckPer", call -> {
            JSONObject account = Store.account(call.appData().getString("mobilePhone"));
            if (account == null) {
                return BackendServer.Reply.message("该手机号未注册");
            }
            JSONObject data = new JSONObject();
            data.put("perId", account.getString("perId"));
            return BackendServer.Reply.ok(data);
        });
        BackendServer.register("ChangePS", call -> {
            JSONObject in = call.appData();
            JSONObject account = Store.account(in.getString("mobile"));
            String code = in.getString("code");
            String oldPassword = in.getString("password");
            if (account != null && code == null && oldPassword != null) {
                // the settings screen changes it with the old password instead of an SMS code
                if (!oldPassword.equals(account.getString("password"))) {
                    return BackendServer.Reply.message("原密码错误");
                }
            } else if (account == null || code == null || !code.equals(smsCodes.get(account.getString("mobilePhone")))) {
                return BackendServer.Reply.message("验证码错误");
            }
            smsCodes.remove(account.getString("mobilePhone"));
            account.put("password", in.getString("newPassWord"));
            JSONObject data = new JSONObject();
            data.put("mobile", account.getString("mobilePhone"));
            return BackendServer.Reply.ok(data);
        });
    }

    /** The account as the app reads it: everything but the password. */
    static JSONObject profile(JSONObject account) {
        JSONObject data = (JSONObject) account.clone();
        data.remove("password");
        return data;
    }

    /** The last SMS code sent to the number (what the phone would receive), or null. */
    public static String lastCode(String mobile) {
        synchronized (Store.class) {
            return smsCodes.get(mobile);
        }
    }
}
