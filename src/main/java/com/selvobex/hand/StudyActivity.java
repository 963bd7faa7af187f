/*
 * Lists the user's saved study collections from the local LitePal database, newest id first, and
 * lets the user create one from a name plus search text or delete one with a long press. Creating
 * a collection saves a StudyType row first, then gives a built URL to JsonUtil.getSearchData,
 * which fills spokenList and reports back through the handler. The handler copies each Spoken
 * result into a StudyDetail row linked to the new type's id and stores the result count on the
 * type. Loader 0 reloads the list after deletes, after searches and on restart, while
 * pull-to-refresh and the empty view query directly on the UI thread. The fields type and
 * spokenList are shared between the add dialog and the handler, so a second add begun before the
 * first reply arrives replaces both.
 */
package com.selvobex.hand;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvobex.adapter.SpokenAdapter;
import com.selvobex.adapter.StudyTypeAdapter;
import com.selvobex.base.BaseActivity;
import com.selvobex.base.MyApplication;
import com.selvobex.bean.Spoken;
import com.selvobex.bean.StudyDetail;
import com.selvobex.bean.StudyType;
import com.selvobex.db.BaseDataLoader;
import com.selvobex.tools.JsonUtil;
import com.selvobex.tools.RecycleViewDivider;
import com.selvobex.tools.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class StudyActivity extends BaseActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<List<StudyType>> {
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private EmptyLayout emptyLayout;

    private LinearLayout ll_progress;
    private TextView tv_pb_loading;

    private LoaderManager loaderManager;

    private LinearLayoutManager linearLayoutManager;

    private StudyTypeAdapter typeAdapter;

    /**
     * Rows for the adapter; initData assigns a new list object rather than filling this one, so
     * each direct refresh passes the new reference to upDateAdapterRefresh.
     */
    List<StudyType> list = new ArrayList<>();
    List<StudyDetail> detailList = new ArrayList<>();

    /**
     * Filled by JsonUtil.getSearchData and read by the handler only when a result message has arg1
     * equal to 1.
     */
    List<Spoken> spokenList = new ArrayList<>();

    /**
     * The request URL is this prefix, then the cleaned search text, then endBaseUrl; text "ab"
     * gives the prefix followed by "ab__shouyus/".
     */
    private String searchBaseUrl = "https://shouyu.51240.com/";
    private String endBaseUrl = "__shouyus/";

    /**
     * The collection being created; the handler later writes its result count and uses its id as
     * the typeId of every saved detail.
     */
    StudyType type = new StudyType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study);
        // initData must run before initView and initBase, because initView reads list to pick the
        // empty-view state and initBase hands list to the adapter.
        initData();
        initView();
        initBase();
        loaderManager = getSupportLoaderManager();
        // Loader 0 runs the same query in the background and delivers the rows to onLoadFinished.
        loaderManager.initLoader(0, null, this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads whenever the activity returns from stopped, so the list matches the database as
        // it is then.
        loaderManager.restartLoader(0, null, this);
    }

    @Override
    protected void handleThemeChange() {

    }

    private void initData() {
        list.clear();
        // The query result replaces the field's reference, so the clear above only empties the
        // previous list object.
        list = DataSupport.order("id desc").find(StudyType.class);
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar_sdy);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("自定义收藏");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.back);
        }
        ll_progress = findViewById(R.id.ll_progress);
        tv_pb_loading = findViewById(R.id.tv_pb_loading);
        tv_pb_loading.setText("搜索中");
        recyclerView = findViewById(R.id.recyler_sdy);
        swipeRefresh = findViewById(R.id.sr_sdy);
        emptyLayout = findViewById(R.id.empty_view_sdy);

        // NODATA_ENABLE_CLICK is chosen only when the query returned null or no rows. The click
        // listener below applies the same rule after querying again.
        emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        if (list == null || list.size() < 1) {
            emptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
        }
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
                // typeAdapter is set by the time a click can happen, because onCreate calls
                // initBase right after initView.
                typeAdapter.upDateAdapterRefresh(list);
                if (list != null && list.size() > 0) {
                    emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                } else {
                    emptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
                }
            }
        });
    }

    private void initBase() {
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        linearLayoutManager = new LinearLayoutManager(MyApplication.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecycleViewDivider(MyApplication.getContext(), LinearLayoutManager.HORIZONTAL, 1, ResourceUtil.getColor(MyApplication.getContext(), R.color.grey, null)));

        typeAdapter = new StudyTypeAdapter(this, list);
        recyclerView.setAdapter(typeAdapter);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This refresh queries synchronously, then stops the spinner itself, since nothing
                // else ends it.
                initData();
                typeAdapter.upDateAdapterRefresh(list);
                swipeRefresh.setRefreshing(false);
            }
        });

        typeAdapter.setOnItemClickListener(new StudyTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                StudyType st = typeAdapter.getItem(position);
                Intent intent = new Intent(StudyActivity.this, StudyDetailActivity.class);
                // The whole StudyType goes in as an extra, which requires the class to be
                // Serializable or Parcelable for this putExtra call to compile.
                intent.putExtra("studyType", st);
                startActivity(intent);
            }
        });
        typeAdapter.setOnItemLongClickListener(new SpokenAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                StudyType studyType = typeAdapter.getItem(position);
                showOneDialog("确认删除《" + studyType.getTitle() + "》？", studyType);
                return false;
            }
        });
    }

    private void showOneDialog(String desc, final StudyType studyType) {
        // The id is read before the dialog opens and captured by the button listener below.
        final int typeId = studyType.getId();
        AlertDialog.Builder build = new AlertDialog.Builder(StudyActivity.this);
        build.setTitle("提示");
        build.setMessage(desc);
        build.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Detail rows are removed by a where clause on typeId before the type row itself;
                // typeId 7 gives the condition "typeId=7".
                DataSupport.deleteAll(StudyDetail.class, "typeId=" + typeId);
                DataSupport.delete(StudyType.class, typeId);
                showToastMsgShort("删除成功！");
                // Reloads through the loader so the deleted row leaves the list.
                loaderManager.restartLoader(0, null, StudyActivity.this);
                dialog.dismiss();
            }
        });
        build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        build.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_study, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.m_add:
                final AlertDialog.Builder build = new AlertDialog.Builder(this);
                final View view = getLayoutInflater().inflate(R.layout.dialog_custom, null);
                build.setView(view);

                build.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EditText title = view.findViewById(R.id.et_title);
                        EditText remark = view.findViewById(R.id.et_remark);
                        Message msg = new Message();
                        // A blank name or blank text, after trimming, is sent to the handler with
                        // obj set, which makes it show only a toast; no row is saved and no search
                        // starts.
                        if (TextUtils.isEmpty(title.getText().toString().trim())) {
                            msg.obj = "自定义名称不能为空！";
                            handler.sendMessage(msg);
                        } else if (TextUtils.isEmpty(remark.getText().toString().trim())) {
                            msg.obj = "自定义内容不能为空！";
                            handler.sendMessage(msg);
                        } else {
                            // The progress bar stays up until the handler receives a result
                            // message, one whose obj is empty.
                            ll_progress.setVisibility(View.VISIBLE);
                            type = new StudyType();
                            type.setTitle(title.getText().toString().trim());
                            type.setNum("0");
                            // The type is saved with count "0" before the search so that it has an
                            // id for the detail rows to reference; if save returns false, no
                            // search starts.
                            if (type.save()) {
                                // strip punctuation before putting the text into the search url
                                String content = remark.getText().toString().trim();
                                // The character class covers ASCII and full-width punctuation,
                                // plus the space inside it, so spaces are stripped too; "你好，世界！"
                                // becomes "你好世界".
                                content = content.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]", "");
                                String url = searchBaseUrl + content + endBaseUrl;
                                // Emptied first so results from an earlier search are not counted
                                // or saved again.
                                spokenList.clear();
                                JsonUtil.getSearchData(url, spokenList, handler);
                            }
                            dialog.dismiss();
                        }
                    }
                });
                build.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                build.show();
                break;
        }
        return true;
    }

    // msg.obj carries a toast text; otherwise arg1 is the search result (0 nothing found, 1 success, 2 failure)
    private Handler handler = new Handler() {
        // A message with non-empty obj only shows a toast and leaves the progress bar as it is;
        // every other message hides the bar and reloads the list.
        public void handleMessage(Message msg) {
            String msgString = (String) msg.obj;
            if (!TextUtils.isEmpty(msgString)) {
                showToastMsgShort(msgString);
            } else {
                ll_progress.setVisibility(View.GONE);
                if (msg.arg1 == 0) {
                    Toast.makeText(MyApplication.getContext(), "没有搜索到数据", Toast.LENGTH_SHORT).show();
                } else if (msg.arg1 == 1) {
                    if (spokenList != null && spokenList.size() > 0) {
                        // The count is stored as text; 12 results give "12", and the second save
                        // updates the row saved earlier rather than adding one.
                        type.setNum(spokenList.size() + "");
                        type.save();
                        for (Spoken spoken : spokenList) {
                            StudyDetail d = new StudyDetail();
                            d.setTitle(spoken.getTitle());
                            d.setDescription(spoken.getDescription());
                            d.setImgPath(spoken.getImgPath());
                            d.setCreateTime(spoken.getCreateTime());
                            // type.getId() is the id assigned by the save in the add dialog, which
                            // links each detail to its collection and lets the delete dialog
                            // remove them together.
                            d.setTypeId(type.getId());
                            d.save();
                        }
                    }
                } else if (msg.arg1 == 2) {
                    Toast.makeText(MyApplication.getContext(), "搜索失败", Toast.LENGTH_SHORT).show();
                }
                // The record was saved before the search, so it is listed whatever the search gave.
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                loaderManager.restartLoader(0, null, StudyActivity.this);
            }
            // Passed on to the base Handler after either branch has run.
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    public Loader<List<StudyType>> onCreateLoader(int id, Bundle args) {
        // Each load runs loadData with the same newest-first query as initData.
        return new BaseDataLoader<List<StudyType>>(this, args) {
            @Override
            protected List<StudyType> loadData(Bundle bundle) {
                return DataSupport.order("id desc").find(StudyType.class);
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<List<StudyType>> loader, List<StudyType> data) {
        // The loaded rows go straight to the adapter; the list field is not updated here, so it
        // may hold an older result than the adapter shows.
        typeAdapter.upDateAdapterRefresh(data);
    }

    @Override
    public void onLoaderReset(Loader<List<StudyType>> loader) {
        // Called when the loader's data is being made unavailable; the adapter is not cleared
        // here.
        loader.reset();
    }
}
