/*
 * Shows a searchable, letter-indexed list of cities fetched from the server and hands the tapped
 * city back to the caller through the activity result. On creation the views are bound first, then
 * a POST request loads an encrypted city array. A successful reply is decoded, turned into
 * TaskMemberModel rows with a pinyin spelling and an index letter, sorted with PinyinCity and
 * shown through CitySortAdapter. The side bar jumps to the first row of a touched letter, and
 * typing rebuilds the rows from the stored array and filters them on the first typed character.
 * The load callback, the search watcher and the click handler all share mSourceDateList, mSortList
 * and mAdapter, so a tap reads whatever list the last rebuild left.
 */
package com.synefen.bbdpro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.bbd_lin.tesk.adapter.CitySortAdapter;
import com.synefen.bbdpro.bbd_lin.tesk.adapter.PinyinCity;
import com.synefen.bbdpro.bbd_lin.tesk.bean.TaskMemberModel;
import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.SortListView.EditTextWithDel;
import com.synefen.bbdpro.common.SortListView.PinyinUtils;
import com.synefen.bbdpro.common.SortListView.SideBar;
import com.synefen.bbdpro.common.Utils;
import com.synefen.bbdpro.common.basedata.base.BaseFragmentActivity;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Serves as the click listener both for the toolbar back button and for the city rows.
 */
public class CitySelectionActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Kept so the network callback can show a toast with this activity as its context.
     */
    private CitySelectionActivity mContext;
    private CitySortAdapter mAdapter;
    private ListView mSortListView;
    private SideBar mSideBar;
    private TextView mDialog;
    private EditTextWithDel mEtCityName;
    /**
     * Rows currently backing the adapter, sorted by PinyinCity; replaced on every load and on
     * every search-box change.
     */
    private List<TaskMemberModel> mSourceDateList;
    /**
     * Filtered rows from the last filterData2 call; emptied when the search box is cleared, which
     * makes onItemClick fall back to mSourceDateList.
     */
    List<TaskMemberModel> mSortList = new ArrayList<>();
    /**
     * Decrypted city array from the last successful load, kept so the search watcher can rebuild
     * fresh rows on each keystroke without another request.
     */
    private JSONArray citilist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_selection);
        mContext = this;
        intiToolBar();
        intiView();
        // Must run after intiView, because filledData writes to mSideBar and the load callback
        // sets the adapter on mSortListView.
        initData();
    }

    private void intiToolBar() {
        findViewById(R.id.left_back).setOnClickListener(this);
        // The toolbar's right-hand action is hidden because this screen has no next step.
        findViewById(R.id.right_next).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("选择城市");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
        }
    }

    private void initData() {
        PostCitList();
    }

    private void PostCitList() {
        String URL = Constants_lin.PostCitList;
        // The request carries no parameters; the whole city list comes back in a single reply.
        OkHttpUtils
                .post()
                .url(URL)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Closes the loading dialog that onBefore opened.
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
                        Log.e("===", response);
                        JSONObject jsonObject = JSON.parseObject(response);
                        // Only retType "0" counts as success; any other value leaves the list
                        // empty and mAdapter null, so the search watcher keeps returning early.
                        if (jsonObject.getString("retType").equals("0")) {
                            // The data field holds DES3-encoded text, which must be decoded into
                            // JSON array text before it can be parsed.
                            String data = DES3Utils.decode(jsonObject.getString("data"));
                            citilist = JSON.parseArray(data);
                            // Besides building the rows, this call also resets the side bar
                            // letters to match the full list.
                            mSourceDateList = filledData(citilist);
                            // 根据a-z进行排序源数据
                            Collections.sort(mSourceDateList, new PinyinCity());
                            mAdapter = new CitySortAdapter(CitySelectionActivity.this, mSourceDateList);
                            mSortListView.setAdapter(mAdapter);
                        }

                    }
                });
    }

    /**
     * Builds one TaskMemberModel for each city object in date, using regionId as the id and
     * regionName with its pinyin. It collects the distinct index letters, sorts them and puts them
     * on the side bar. It does not sort the rows themselves; the callers do that.
     */
    private List<TaskMemberModel> filledData(JSONArray date) {
        // This local list shadows the mSortList field, so building rows never touches the filtered
        // list.
        List<TaskMemberModel> mSortList = new ArrayList<>();
        List<String> list = new ArrayList<>();
        try {
            for (int i = 0, length = date.size(); i < length; i++) {
                com.alibaba.fastjson.JSONObject jsonObject = date.getJSONObject(i);
                TaskMemberModel model = new TaskMemberModel();
                model.setId(jsonObject.getString("regionId"));
                // These two city names get fixed pinyin spellings; every other name is converted
                // by PinyinUtils.
                switch (jsonObject.getString("regionName")) {
                    case "厦门市":
                        model.setRegionName(jsonObject.getString("regionName"));
                        model.setPinYin("xiamengshi");
                        // For example, "xiamengshi" gives "X", which matches the pattern, so the
                        // row's sort letter is X and X joins the side bar letters once.
                        String sortString = "xiamengshi".substring(0, 1).toUpperCase();
                        // 正则表达式，判断首字母是否是英文字母
                        if (sortString.matches("[A-Z0-9]")) {
                            model.setSortLetters(sortString.toUpperCase());
                            if (!list.contains(sortString)) {
                                list.add(sortString);
                            }
                            Log.e("++", "" + list);
                        }
                        break;
                    case "长沙市":
                        model.setRegionName(jsonObject.getString("regionName"));
                        model.setPinYin("changshashi");
                        String sortString1 = "changshashi".substring(0, 1).toUpperCase();
                        // 正则表达式，判断首字母是否是英文字母
                        if (sortString1.matches("[A-Z0-9]")) {
                            model.setSortLetters(sortString1.toUpperCase());
                            if (!list.contains(sortString1)) {
                                list.add(sortString1);
                            }
                            Log.e("++", "" + list);
                        }
                        break;
                    default:
                        model.setRegionName(jsonObject.getString("regionName"));
                        String pinyin = PinyinUtils.getPingYin(jsonObject.getString("regionName"));
                        model.setPinYin(pinyin);
                        String sortString2 = pinyin.substring(0, 1).toUpperCase();
                        // 正则表达式，判断首字母是否是英文字母
                        if (sortString2.matches("[A-Z0-9]")) {
                            model.setSortLetters(sortString2.toUpperCase());
                            if (!list.contains(sortString2)) {
                                list.add(sortString2);
                            }
                            Log.e("++", "" + list);
                        }
                        break;
                }
                mSortList.add(model);
                Log.e("++", "" + mSortList.get(i).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 按首字母排序
        Collections.sort(list);
        mSideBar.setIndexText(list);
        Log.e("++", "" + mSortList.toString());
        return mSortList;
    }


    private void intiView() {
        mEtCityName = (EditTextWithDel) findViewById(R.id.et_search);
        mSideBar = (SideBar) findViewById(R.id.sidrbar);
        mDialog = (TextView) findViewById(R.id.dialog);
        mSortListView = (ListView) findViewById(R.id.country_lvcountry);
        mSortListView.setOnItemClickListener(this);
        // 设置右侧触摸监听
        mSideBar.setTextView(mDialog);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mSortListView.setSelection(position);
                }

            }
        });
        //输入过滤
        mEtCityName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing before a successful load has nothing to filter, since both citilist and
                // the adapter are unset until then.
                if (mAdapter == null) {
                    return;
                }
                switch (s.length()) {
                    case 0:
                        // 清空过滤结果，点击时使用完整列表
                        mSortList.clear();
                        // Rebuilds the unfiltered rows and shows them in a new adapter, so
                        // positions in onItemClick line up with mSourceDateList again.
                        mSourceDateList = filledData(citilist);
                        // 根据a-z进行排序源数据
                        Collections.sort(mSourceDateList, new PinyinCity());
                        mAdapter = new CitySortAdapter(CitySelectionActivity.this, mSourceDateList);
                        mSortListView.setAdapter(mAdapter);
                        break;
                    case 1:
                        // Fresh rows are rebuilt first because filterData2 reads mSourceDateList;
                        // it updates the old adapter, and a new adapter over the returned list
                        // then replaces it.
                        mSourceDateList = filledData(citilist);
                        mSourceDateList = filterData2(s.toString());
                        Collections.sort(mSourceDateList, new PinyinCity());
                        mAdapter = new CitySortAdapter(CitySelectionActivity.this, mSourceDateList);
                        mSortListView.setAdapter(mAdapter);
                        break;
                    default:
                        mSourceDateList = filledData(citilist);
                        // Only the first character filters, so "xia" filters exactly as "x" does,
                        // and more typing never narrows the list further.
                        mSourceDateList = filterData2(s.toString().substring(0, 1));
                        Collections.sort(mSourceDateList, new PinyinCity());
                        mAdapter = new CitySortAdapter(CitySelectionActivity.this, mSourceDateList);
                        mSortListView.setAdapter(mAdapter);
                        break;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Rebuilds each row from mSourceDateList and keeps those whose name contains filterStr,
     * ignoring case, or whose pinyin starts with it. For example, "x" keeps 厦门市 through
     * "xiamengshi". The result goes into a new mSortList, is sorted, and is pushed to the
     * existing adapter, so mAdapter must already be set by a successful load. An empty filterStr
     * makes mSortList the same list object as mSourceDateList.
     */
    private List<TaskMemberModel> filterData2(String filterStr) {
        List<String> list2 = new ArrayList<>();
        TaskMemberModel filterDateList;
        if (TextUtils.isEmpty(filterStr)) {
            mSortList = mSourceDateList;
        } else {
            mSortList = new ArrayList<>();
            for (int i = 0; i < mSourceDateList.size(); i++) {
                // Each kept row is a new model copied from the source row, not the source object
                // itself.
                TaskMemberModel model = new TaskMemberModel();
                filterDateList = mSourceDateList.get(i);
                switch (filterDateList.getRegionName()) {
                    case "厦门市":
                        model.setRegionName(filterDateList.getRegionName());
                        model.setId(filterDateList.getId());
                        model.setPinYin("xiamengshi");
                        String sortString = "xiamengshi".substring(0, 1).toUpperCase();
                        // 正则表达式，判断首字母是否是英文字母
                        if (sortString.matches("[A-Z0-9]")) {
                            model.setSortLetters(sortString.toUpperCase());
                            if (!list2.contains(sortString)) {
                                list2.add(sortString);
                            }
                        }
                        break;
                    case "长沙市":
                        model.setRegionName(filterDateList.getRegionName());
                        model.setId(filterDateList.getId());
                        model.setPinYin("changshashi");
                        String sortString1 = "changshashi".substring(0, 1).toUpperCase();
                        // 正则表达式，判断首字母是否是英文字母
                        if (sortString1.matches("[A-Z0-9]")) {
                            model.setSortLetters(sortString1.toUpperCase());
                            if (!list2.contains(sortString1)) {
                                list2.add(sortString1);
                            }
                        }
                        break;
                    default:
                        model.setId(filterDateList.getId());
                        model.setRegionName(filterDateList.getRegionName());
                        String pinyin = PinyinUtils.getPingYin(filterDateList.getRegionName());
                        model.setPinYin(pinyin);
                        String sortString2 = pinyin.substring(0, 1).toUpperCase();
                        // 正则表达式，判断首字母是否是英文字母
                        if (sortString2.matches("[A-Z0-9]")) {
                            model.setSortLetters(sortString2.toUpperCase());
                            if (!list2.contains(sortString2)) {
                                list2.add(sortString2);
                            }
                        }
                        break;
                }

                String name = filterDateList.getRegionName();
                // A row matches when its name contains the text or its pinyin starts with it. For
                // example, "沙" keeps 长沙市 by name and "c" keeps it through "changshashi", but "s"
                // does not, because the pinyin must start with the text.
                if (name.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1 || model.getPinYin().toUpperCase().startsWith(filterStr.toString().toUpperCase())) {
                    mSortList.add(model);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(mSortList, new PinyinCity());
        mAdapter.updateListView(mSortList);
        return mSortList;

    }

    //点击选中城市
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent();
        // A non-empty mSortList holds the filtered rows the adapter shows. It is cleared when the
        // search box is emptied, so position then indexes the full list instead.
        if (mSortList.size() > 0) {
            // position indexes the list the adapter was last given, which here is the filtered
            // list.
            intent.putExtra("TaskMemberModel", mSortList.get(position));
            // The chosen model travels under the "TaskMemberModel" key in the result intent.
            setResult(RESULT_CANCELED, intent);
        } else {
            intent.putExtra("TaskMemberModel", mSourceDateList.get(position));
            setResult(RESULT_CANCELED, intent);
        }
        // Closes the screen straight after a choice, so the caller receives the result at once.
        finish();
    }
}
