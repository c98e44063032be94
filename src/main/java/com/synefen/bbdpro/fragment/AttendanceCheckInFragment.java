/*
 * Shows a vertical list of task items fetched from the server, and tapping an item opens the task
 * detail screen for that item's task. initView reads the integer argument and binds an adapter to
 * the shared list. loadData posts an encoded request filtered by that integer. On success the
 * decoded items are appended to the same list, and the adapter is notified. The response handler
 * depends on the adapter that initView creates.
 */
package com.synefen.bbdpro.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.activity.Login_linActivity;
import com.synefen.bbdpro.activity.TaskDetailActivity;
import com.synefen.bbdpro.adapter.AttendanceCheckInAdapter;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.BaseFragment;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.modle.getpertasklist.Datum;
import com.synefen.bbdpro.modle.getpertasklist.GetPerTaskList;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

/**
 * The lint check for non-default constructors is silenced because the id also goes into the
 * arguments bundle, which is restored when the fragment is recreated through the empty
 * constructor.
 */
@SuppressLint("ValidFragment")
public class AttendanceCheckInFragment extends BaseFragment {
    private RecyclerView             rv_attendancecheckin;
    private AttendanceCheckInAdapter attendanceCheckInAdapter;
    /**
     * The adapter, the click handler and the response callback all share this one list; items are
     * appended to it rather than replacing it, so the adapter keeps seeing the same reference.
     */
    private ArrayList<Datum> NotEffective_data = new ArrayList<>();
    /**
     * Read back from the arguments in initView; 0 and 1 choose the taskEffect filter in loadData.
     */
    private Integer id;

    /**
     * The id goes into the arguments rather than straight into the field, so it survives
     * recreation by the framework.
     */
    public AttendanceCheckInFragment(Integer id) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        setArguments(args);
    }

    public AttendanceCheckInFragment() {
    }

    @Override
    public void initView(View view) {
        id = getArguments().getInt("id");
        Log.e("id", id + "");
        rv_attendancecheckin = (RecyclerView) view.findViewById(R.id.rv_attendancecheckin);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_attendancecheckin.setLayoutManager(layoutManager);
        attendanceCheckInAdapter = new AttendanceCheckInAdapter(getActivity(), NotEffective_data, id);
        rv_attendancecheckin.setAdapter(attendanceCheckInAdapter);
        attendanceCheckInAdapter.setOnItemClickListener(new AttendanceCheckInAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // The position indexes the same list the adapter renders, so the taskId belongs to
                // the tapped row.
                intent.putExtra("taskId", NotEffective_data.get(position).getComTaskId());
                intent.setClass(getActivity(), TaskDetailActivity.class);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    protected void loadData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageNumber", 1);
        // Page 1 with a page size of 99999 asks for the whole result in a single page.
        jsonObject.put("pageSize", 99999);
        // The values are inverted: id 0 sends taskEffect 1 and id 1 sends 0; any other id sends no
        // taskEffect at all.
        if (id == 0) {
            jsonObject.put("taskEffect", 1);
        } else if (id == 1) {
            jsonObject.put("taskEffect", 0);
        }
        HashMap map = new HashMap();
        map.put("access_token", (String) SharedPreferencesUtils.getParam(getActivity(), "access_token", "access_token"));
        String url = Constants_lin.GetPerTaskList;
        OkHttpUtils
                .post()
                .url(url)
                .headers(map)
                .addParams("appData", DES3Utils.encode(jsonObject.toString()))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Dismisses the loading dialog that onBefore showed.
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(getActivity(), "网络不稳定，请稍后尝试!");
                        Log.e("===", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("===", "response:" + response);
                        JSONObject jsonObject = JSON.parseObject(response);
                        String retType = jsonObject.getString("retType");
                        // Only retType "0" counts as success; its data field is decoded before
                        // Gson parses it into the task list.
                        if (retType.equals("0")) {
                            String data = jsonObject.getString("data");
                            data = DES3Utils.decode(data);
                            Log.e("GetPerTaskList", "data:" + data);
                            GetPerTaskList getPerTaskList = new Gson().fromJson(data, GetPerTaskList.class);
                            NotEffective_data.addAll(getPerTaskList.getData());
                            // A full notify redraws the whole list after the append.
                            attendanceCheckInAdapter.notifyDataSetChanged();
                        } else {
                            // retType "2" shows msg in a dialog; every other failure code shows it
                            // as a toast.
                            if (jsonObject.getString("retType").equals("2")) {
                                getHitiDialog(jsonObject.getString("msg")).show();
                            } else {
                                Utils.showLongToast(getActivity(), jsonObject.getString("msg"));
                            }
                        }
                        // For retType "1" the toast from the else branch appears first; then the
                        // stored token is cleared and the login screen opens.
                        if (retType.equals("1")) {
                            SharedPreferencesUtils.setParam(getActivity(), "access_token", "");
                            Intent intent = new Intent(getActivity(), Login_linActivity.class);
                            startActivity(intent);
                        }
                    }

                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_attendancecheckin;
    }
}
