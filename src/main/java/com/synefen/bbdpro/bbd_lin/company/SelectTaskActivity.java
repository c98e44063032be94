/*
 * Lists the user's unfinished tasks in pages of ten and forwards the tapped task to the next
 * screen. The first page is requested when the screen opens; pull-to-refresh resets to page 1 and
 * replaces the list, while load-more advances the page and appends until totalPage is passed. Each
 * response is DES3-decoded and parsed into taskItem objects that the adapter shows. A tap adds
 * taskId and taskName to the launching intent and opens the shift-change template, the card-fix
 * template with the task's dates, or the task details, chosen by the changeshift and approveType
 * extras.
 */
package com.synefen.bbdpro.bbd_lin.company;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.activity.Login_linActivity;
import com.synefen.bbdpro.activity.TaskDetailActivity;
import com.synefen.bbdpro.bbd_lin.company.adapter.TaskAdapter;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.listview.XListView;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.modle.bean.taskItem;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

public class SelectTaskActivity extends BaseFragmentActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private SelectTaskActivity mContext;
    private Intent intent;
    private String access_token;
    private XListView lv_item;
    private ArrayList<taskItem> listtask;
    private TaskAdapter adapter;
    /**
     * Next page to request; starts at 1, reset by refresh and raised by load-more.
     */
    private int page = 1;
    /**
     * Page count from the last response; load-more compares page against it.
     */
    private int totalPage = 0;
    private boolean changeshift = false;
    private String approveType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_task);
        mContext = this;
        // Adds this activity to the inherited listact list; the back button removes it before
        // finishing.
        listact.add(mContext);
        listtask = new ArrayList<>();
        intiToolBar();
        intiData();

        intiView();
    }

    private void intiView() {
        lv_item = (XListView) findViewById(R.id.lv_item);
        lv_item.setPullRefreshEnable(true);
        lv_item.setPullLoadEnable(true);
        lv_item.setXListViewListener(this);
        adapter = new TaskAdapter(mContext, listtask);
        lv_item.setAdapter(adapter);
        lv_item.setOnItemClickListener(this);
    }

    private void intiData() {
        access_token = (String) SharedPreferencesUtils.getParam(mContext, "access_token", "");
        intent = getIntent();
        // changeshift and approveType decide the target screen in onItemClick.
        changeshift = intent.getBooleanExtra("changeshift", false);
        approveType = intent.getStringExtra("approveType");
        getStartTaskData(page, false);
    }

    /**
     * Requests one page of tasks with taskOverStatus "0"; ismore true appends the results, false
     * replaces the list.
     */
    private void getStartTaskData(int page, Boolean ismore) {
        JSONObject json = new JSONObject();
        json.put("pageNumber", page);
        json.put("pageSize", "10");
        json.put("taskOverStatus", "0");
        HashMap<String, String> headers = new HashMap<>();
        headers.put("access_token", access_token);
        String url = Constants_lin.TaskList;
        OkHttpUtils.post().url(url).headers(headers).addParams("appData", DES3Utils.encode(json.toString())).build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        getLoadingDialog("正在获取数据...").dismiss();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        getLoadingDialog("正在获取数据...").show();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.showLongToast(mContext, "网络不稳定，请稍后尝试!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("===", "response:" + response);

                        JSONObject jsonResponse = JSON.parseObject(response);
                        String type = jsonResponse.getString("retType");
                        if (type.equals("0")) {
                            String data = jsonResponse.getString("data");
                            data = DES3Utils.decode(data);
                            Log.e("===", "data:" + data);

                            JSONObject json = JSON.parseObject(data);
                            // totalPage feeds the end-of-list check in onLoadMore.
                            totalPage = json.getInteger("totalPage");
                            if (!ismore) {
                                listtask.clear();
                            }
                            listtask.addAll(JSON.parseArray(json.getString("data"), taskItem.class));
                            adapter.notifyDataSetChanged();
                        } else {
                            if (jsonResponse.getString("retType").equals("2")) {
                                mContext.getHitiDialog(jsonResponse.getString("msg")).show();
                                return;
                            }
                        }
                        // retType "1" clears the stored token and reuses the launching intent to
                        // open login; other failures apart from "2" show nothing here.
                        if (type.equals("1")) {
                            SharedPreferencesUtils.setParam(mContext, "access_token", "");
                            intent.setClass(mContext, Login_linActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * 初始化标题栏
     */
    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.right_next).setVisibility(View.GONE);
        TextView text = (TextView) findViewById(R.id.tv_title);
        text.setText("请选择外勤任务");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                listact.remove(mContext);
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // After a one-second delay page returns to 1 and load-more is enabled again; onLoad stops
        // the indicators as soon as the request is sent, not when it answers.
        lv_item.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                lv_item.setPullLoadEnable(true);
                getStartTaskData(page, false);
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // page is raised before the check, so with totalPage 3 and page 3 it becomes 4, the check
        // fails and "no more" is shown; page stays 4 until a refresh resets it.
        page++;
        if (totalPage < page) {
            Utils.showLongToast(mContext, "暂无更多!");
            onLoad();
            return;
        }
        lv_item.postDelayed(new Runnable() {
            @Override
            public void run() {
                getStartTaskData(page, true);
                onLoad();
            }
        }, 1000);

    }

    private void onLoad() {
        lv_item.stopRefresh();
        lv_item.stopLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // List positions are offset by one, so position 1 maps to listtask index 0.
        taskItem task = listtask.get(i - 1);
        // Extras go onto the launching intent itself, so its existing changeshift and approveType
        // travel on to the next screen.
        intent.putExtra("taskId", task.getTaskId());
        intent.putExtra("taskName", task.getTaskName());
        if (changeshift) {//调班
            intent.setClass(mContext, ApproveTemplate3Activity.class);
        } else if (approveType.equals("51"))//补卡
        {
            intent.putExtra("startDate", task.getStartDate());
            intent.putExtra("endDate", task.getEndDate());
            intent.setClass(mContext, ApproveTemplateActivity.class);
        } else {
            intent.setClass(mContext, TaskDetailActivity.class);
        }
        startActivity(intent);
    }
}
