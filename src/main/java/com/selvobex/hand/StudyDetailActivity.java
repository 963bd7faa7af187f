/*
 * Shows the StudyDetail rows of one StudyType, passed in the launching intent, as a paged list of
 * Spoken items read through LitePal. getDataFromDB is the one loader. The first post,
 * pull-to-refresh and a toolbar double tap reset currentPage to 0 and reload. The scroll listener
 * raises currentPage and fetches the next rows once the last item is visible. A tap opens a bottom
 * share popup that acts on the tapped item kept in the spoken field, and a long press confirms a
 * delete and rewrites the type's stored count shown in the toolbar title.
 */
package com.selvobex.hand;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.selvobex.adapter.SpokenAdapter;
import com.selvobex.base.BaseActivity;
import com.selvobex.base.MyApplication;
import com.selvobex.bean.Spoken;
import com.selvobex.bean.SpokenType;
import com.selvobex.bean.StudyDetail;
import com.selvobex.bean.StudyType;
import com.selvobex.tools.RecycleViewDivider;
import com.selvobex.tools.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class StudyDetailActivity extends BaseActivity {

    private RecyclerView recyclerViewList;
    private Toolbar toolbar;
    private SpokenAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Backing list handed to the adapter once; getDataFromDB clears and refills it with only the
     * rows of the latest query before passing it to the adapter.
     */
    private List<Spoken> list = new ArrayList<>();
    private SpokenType spokenType;
    private String encodeTitle = "";
    /**
     * Most rows one query returns; each load asks for at most 20 StudyDetail rows.
     */
    private int pageSize = 20;
    /**
     * 0 marks the first page, which always queries from offset 0; a later page that returns no
     * rows steps it back by one.
     */
    private int currentPage = 0;
    /**
     * Set to true only when a query returns rows, so after an empty next page further scroll loads
     * stay blocked until a refresh or reload brings rows back.
     */
    private boolean canLoadMore = true;
    private View footer;
    /**
     * Updated on every scroll callback and compared with the adapter's item count to detect that
     * the end of the list is visible.
     */
    private int lastVisibleItemPosition;
    private BottomSharePopupWindow bottomSharePopupWindow;
    /**
     * The item last tapped; itemsOnClick and shareWxHandler read this field when they run, so a
     * later tap changes what gets shared.
     */
    Spoken spoken = new Spoken();
    private StudyType studyType = new StudyType();
    private StudyDetail studyDetail = new StudyDetail();
    private List<StudyDetail> detailList = new ArrayList<>();
    /**
     * Time of the tap that opened the double-tap window, in milliseconds; starting at 0 makes the
     * first tap always open a new window.
     */
    private long firstClickTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_detail);
        // initData must run before initBase, which reads studyType for the title and every query;
        // if the intent has no "studyType" extra the field becomes null and initBase fails on
        // getTitle.
        initData();
        initView();
        initBase();
        initEvent();
    }

    private void initData() {
        studyType = (StudyType) getIntent().getSerializableExtra("studyType");
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar_stu_detail);
        recyclerViewList = findViewById(R.id.recyler_stu_detail);
        swipeRefreshLayout = findViewById(R.id.sr_stu_detail);
    }

    private void initBase() {
        // The count follows the name in full-width parentheses, e.g. a type titled A with num 12
        // shows A（12）.
        toolbar.setTitle(studyType.getTitle()+"（"+studyType.getNum()+"）");
        // A second tap on the toolbar within two seconds reloads the list
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (toolbar != null) {
                    // A tap more than 2000 ms after the stored time only records itself. The
                    // stored time is not reset after a reload, so a third quick tap reloads again.
                    if ((System.currentTimeMillis() - firstClickTime) > 2000) {
                        firstClickTime = System.currentTimeMillis();
                    }else {
                        swipeRefreshLayout.setRefreshing(true);
                        detailList.clear();
                        currentPage = 0;
                        getDataFromDB();
                    }
                }
            }
        });
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.back);
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        linearLayoutManager = new LinearLayoutManager(MyApplication.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewList.setLayoutManager(linearLayoutManager);
        recyclerViewList.setItemAnimator(new DefaultItemAnimator());
        recyclerViewList.addItemDecoration(new RecycleViewDivider(MyApplication.getContext(), LinearLayoutManager.HORIZONTAL, 1,
                ResourceUtil.getColor(MyApplication.getContext(), R.color.grey, null)));
        adapter = new SpokenAdapter(MyApplication.getContext(), list);
        recyclerViewList.setAdapter(adapter);
        footer = LayoutInflater.from(MyApplication.getContext()).
                inflate(R.layout.activity_foot_loading, recyclerViewList, false);

        adapter.setOnItemLongClickListener(new SpokenAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                // The dialog gets this Spoken object, so the delete uses its id rather than a
                // position that may shift.
                Spoken spoken = adapter.getItem(position);
                showOneDialog("确认删除《"+spoken.getTitle()+"》？", spoken);
                return false;
            }
        });
        adapter.setOnItemClickListener(new SpokenAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (spoken == null) {
                    spoken = new Spoken();
                }
                spoken = adapter.getItem(position);
                // A new popup is built on every tap and kept in the field so itemsOnClick can
                // dismiss the one now shown.
                bottomSharePopupWindow = new BottomSharePopupWindow(StudyDetailActivity.this, itemsOnClick);
                bottomSharePopupWindow.showAtLocation(recyclerViewList, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // Posted so it runs on the main thread after onCreate finishes, letting the spinner show
        // during the first load of page 0.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                detailList.clear();
                currentPage = 0;
                getDataFromDB();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe gesture has already turned the spinner on; getDataFromDB turns it off
                // at its start.
                detailList.clear();
                currentPage = 0;
                getDataFromDB();
            }
        });
        recyclerViewList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A page loads only once scrolling stops with the last adapter item visible and
                // the canLoadMore flag set. Clearing the flag here blocks repeat loads until
                // getDataFromDB gets rows back.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItemPosition + 1 == adapter.getItemCount()
                        && canLoadMore) {
                    currentPage++;
                    // getDataFromDB removes this footer again before it reads the item count for
                    // the offset.
                    adapter.setFooterView(footer);
                    recyclerViewList.smoothScrollToPosition(adapter.getItemCount());
                    canLoadMore = false;
                    detailList.clear();
                    getDataFromDB();
                }

            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup is dismissed first, also for ids that match no case.
            bottomSharePopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_qq:
                    shareToQQ(spoken);
                    break;
                case R.id.btn_qq_zone:
                    shareToQzone(spoken);
                    break;
                case R.id.btn_wechat_friend:
                    // Both WeChat buttons fetch the item's image through getWebBitmap with
                    // shareWxHandler, passing 1 for btn_wechat_friend and 2 for btn_wechat_recyle.
                    if(isWebchatAvaliable()) {
                        getWebBitmap(spoken, 1, shareWxHandler);
                    } else {
                        Toast.makeText(StudyDetailActivity.this, "请先安装微信", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.btn_wechat_recyle:
                    if(isWebchatAvaliable()) {
                        getWebBitmap(spoken, 2, shareWxHandler);
                    } else {
                        Toast.makeText(StudyDetailActivity.this, "请先安装微信", Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private Handler shareWxHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a Bitmap. An arg2 of 1 shares with the flag false and any other
            // value with true, always for the spoken field as it stands when the message is
            // handled.
            Bitmap bitmap = (Bitmap) msg.obj;
            int type = msg.arg2;
            if (type == 1) {
                shareToWechat(spoken, false, bitmap);
            } else {
                shareToWechat(spoken, true, bitmap);
            }
            super.handleMessage(msg);
        }
    };

    private void getDataFromDB() {
        // The query runs synchronously on the calling thread, so the spinner is stopped up front
        // whichever path called in.
        swipeRefreshLayout.setRefreshing(false);
        if (adapter.getmFooterView() != null) {
            adapter.removeFooterView(footer);
        }
        if (currentPage == 0) {
            // Page 0 ignores what the adapter holds and returns the first 20 rows of this type by
            // ascending id.
            detailList = DataSupport.where("typeId="+studyType.getId()).order("id asc").limit(pageSize)
                    .offset(0).find(StudyDetail.class);
        } else {
            // The offset is the number of rows shown (the footer was removed above), so rows
            // deleted on this screen move no stored row past the next page. Ordering by id keeps
            // pages from overlapping.
            detailList = DataSupport.where("typeId="+studyType.getId())
                    .order("id asc")
                    .limit(pageSize)
                    .offset(adapter.getItemCount())
                    .find(StudyDetail.class);
        }
        // An empty result only shows a toast and leaves the adapter as it was. currentPage is
        // stepped back so it still counts pages actually loaded, and page 0 stays at 0.
        if (detailList.size() == 0) {
            this.showToastMsgShort("暂无更多数据");
            if (currentPage != 0) {
                currentPage--;
            }
        } else {
            // Each Spoken keeps the StudyDetail id, which lets the delete dialog remove the
            // matching database row.
            list.clear();
            for (StudyDetail detail : detailList) {
                Spoken spoken = new Spoken();
                spoken.setId(detail.getId());
                spoken.setTitle(detail.getTitle());
                spoken.setDescription(detail.getDescription());
                spoken.setImgPath(detail.getImgPath());
                list.add(spoken);
            }
            canLoadMore = true;
            // Page 0 goes through upDateAdapterRefresh and later pages through upDateAdapter; in
            // both cases list holds just the rows of this query.
            if (currentPage == 0) {
                adapter.upDateAdapterRefresh(list);
            }else {
                adapter.upDateAdapter(list);
            }
        }
    }

    private void initEvent() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home, drawn with the back icon set in initBase, closes the screen; every item is
        // reported as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
        }
        return true;
    }

    private void showItemsDialog(final Spoken spoken) {
        String[] items = {"收藏", "分享"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Index 0 stores the Spoken itself through its save method; index 1 shares
                        // it to Qzone.
                        if (i == 0) {
                            spoken.save();
                            showToastMsgShort("收藏成功！");
                            dialogInterface.dismiss();
                        } else if (i == 1) {
                            shareToQzone(spoken);
                        }
                    }
                });
        builder.show();
    }


    private void showOneDialog(String desc, final Spoken spoken) {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setTitle("提示");
        build.setMessage(desc);
        build.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Deletes by the id copied from StudyDetail in getDataFromDB. It then recounts the
                // type's rows instead of decrementing, e.g. 8 rows before the delete gives 7.
                DataSupport.delete(StudyDetail.class, spoken.getId());
                adapter.removeItem(spoken);
                int result = DataSupport.where("typeId="+studyType.getId()).count(StudyDetail.class);
                Log.d(TAG, "onClick result: "+result+",id="+studyType.getId());
                // A fresh StudyType with only num set is written to the row with studyType's id,
                // so only that column is meant to change. The title uses the new count while the
                // studyType field keeps its old num.
                StudyType type = new StudyType();
                type.setNum(result+"");
                type.update(studyType.getId());
                Log.d(TAG, "onClick result2: "+result+",id="+studyType.getId());
                toolbar.setTitle(studyType.getTitle()+"（"+type.getNum()+"）");
                dialogInterface.dismiss();
            }
        });
        build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        build.show();
    }

    @Override
    protected void handleThemeChange() {

    }
}
