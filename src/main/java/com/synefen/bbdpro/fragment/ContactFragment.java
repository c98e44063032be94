/*
 * Shows a searchable contact list and opens chats. Each edit of the search field calls loadData.
 * loadData posts the keyword to GetSeachList, encrypted with DES3Utils and sent with the stored
 * access_token header. A successful reply is decrypted and refills listpersearch, which the
 * adapter shows. Tapping a row starts ChatActivity for a one-to-one chat keyed by that person's
 * mobile phone.
 */
package com.synefen.bbdpro.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.ThirdParty.timsdk.chat.ChatActivity;
import com.synefen.bbdpro.bbd_lin.message.adapter.PerSearchAdapter;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.BaseFragment;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.modle.bean.perserItem;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The contacts tab: the people found by GetSeachList for the typed name; a row opens the chat
 * with that person.
 */
public class ContactFragment extends BaseFragment {
    private EditText et_search;
    private PerSearchAdapter adapter;
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
     */
    private final List<perserItem> listpersearch = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    public void initView(View view) {
        // The title bar's back and next buttons are hidden on this tab.
        view.findViewById(R.id.left_back).setVisibility(View.GONE);
        view.findViewById(R.id.right_next).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_title)).setText("联系人");
        et_search = (EditText) view.findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke sends a request; the keyword check in onResponse discards replies
                // to earlier text.
                loadData();
            }
        });
        ListView lv_contact = (ListView) view.findViewById(R.id.lv_contact);
        adapter = new PerSearchAdapter(getActivity(), listpersearch);
        lv_contact.setAdapter(adapter);
        lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes the same list the adapter shows.
                perserItem item = listpersearch.get(position);
                ChatInfo info = new ChatInfo();
                info.setType(TIMConversationType.C2C);
                // The phone number is the chat id, and C2C means a one-to-one conversation.
                info.setId(item.getMobilePhone());
                info.setChatName(item.getName());
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("chatInfo", info);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        // An empty field still sends a request, with an empty keyword.
        final String keyword = et_search.getText().toString();
        JSONObject json = new JSONObject();
        json.put("keyword", keyword);
        // Only the first page, up to 50 results, is fetched.
        json.put("pageNumber", 1);
        json.put("pageSize", 50);
        Map<String, String> headers = new HashMap<>();
        // The empty String default makes getParam return a String, so the cast holds; with no
        // stored token the header is empty.
        headers.put("access_token", (String) SharedPreferencesUtils.getParam(getActivity(), "access_token", ""));
        OkHttpUtils.post().url(Constants_lin.GetSeachList).headers(headers)
                .addParams("appData", DES3Utils.encode(json.toString())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The fragment may be detached by the time the reply arrives.
                if (getActivity() != null) {
                    Utils.showLongToast(getActivity(), "网络不稳定，请稍后尝试!");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jo = JSON.parseObject(response);
                if ("0".equals(jo.getString("retType"))) {
                    // Example: a reply for "li" arriving after the field reads "lin" is discarded.
                    if (!keyword.equals(et_search.getText().toString())) {
                        return;
                    }
                    // The decrypted payload wraps the list again under its own data key.
                    JSONObject data = JSON.parseObject(DES3Utils.decode(jo.getString("data")));
                    listpersearch.clear();
                    listpersearch.addAll(JSON.parseArray(data.getString("data"), perserItem.class));
                    adapter.notifyDataSetChanged();
                } else if ("2".equals(jo.getString("retType")) && getActivity() != null) {
                    // retType "2" shows the server's msg in the dialog from getHitiDialog.
                    getHitiDialog(jo.getString("msg")).show();
                }
            }
        });
    }
}
