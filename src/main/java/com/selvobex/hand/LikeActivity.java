/*
 * Lists saved Spoken rows from the local LitePal database, highest id first, in pages of pageSize.
 * It supports pull-to-refresh, load-more on scrolling to the end, and a long-press dialog that
 * deletes a row. Every load runs the query into list and passes it to updataRefresh, which stops
 * the spinner, drops the loading footer and either replaces or appends the adapter contents.
 * canLoadMore lets only one next page be fetched at a time, and the empty layout doubles as a
 * retry button. initView must find the views before initActivity and initLisener use them.
 */
package com.selvobex.hand;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.selvobex.adapter.SpokenAdapter;
import com.selvobex.base.BaseActivity;
import com.selvobex.base.MyApplication;
import com.selvobex.bean.Spoken;
import com.selvobex.tools.RecycleViewDivider;
import com.selvobex.tools.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class LikeActivity extends BaseActivity {

    /**
     * Set on every scroll from the layout manager and read when scrolling stops, to see whether
     * the last row is on screen.
     */
    int lastVisibleItemPosition;

    private SwipeRefreshLayout swipeRefresh;
    private Toolbar toolbar;
    private EmptyLayout emptyLayout;
    private SpokenAdapter adapter;
    private View footer;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recylerViewLike;

    private List<Spoken> list = new ArrayList<>();
    private int pageSize = 20;
    private int currentPage = 0;
    /**
     * Cleared while a next page is fetched and when an appended page comes back empty; set again
     * by refresh, retry or a non-empty appended page.
     */
    private boolean canLoadMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like);

        initData();
        initView();
        initActivity();
        initLisener();
    }

    private void initData() {
    }

    private void initView() {
        swipeRefresh = findViewById(R.id.sr_like);
        toolbar = findViewById(R.id.toolbar_like);
        recylerViewLike = findViewById(R.id.recyler_like);
        emptyLayout = findViewById(R.id.empty_view);
        emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    private void initActivity() {
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.back);
        }

        //初始化recyclerView
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recylerViewLike.setLayoutManager(linearLayoutManager);
        recylerViewLike.setItemAnimator(new DefaultItemAnimator());
        recylerViewLike.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, ResourceUtil.getColor(this, R.color.grey, null)));
        adapter = new SpokenAdapter(this, list);
        recylerViewLike.setAdapter(adapter);
        // Inflated once and reused; it is attached to the adapter only while a next page is
        // loading.
        footer = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.activity_foot_loading, recylerViewLike, false);
    }

    private void initLisener() {
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the empty view: it hides the view, resets paging and reloads the
                // first page.
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                swipeRefresh.setRefreshing(true);
                list.clear();
                canLoadMore = true;
                currentPage = 0;
                // currentPage was just reset to 0, so this loads the first page, like the other
                // refresh paths.
                list = DataSupport.order("id desc").limit(pageSize).offset(currentPage).find(Spoken.class);
                updataRefresh(0);

            }
        });

        // Posted to the view's queue, so the initial load and its spinner run after onCreate
        // finishes rather than inside it.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                list.clear();
                currentPage = 0;
                list = DataSupport.order("id desc").limit(pageSize).offset(0).find(Spoken.class);
                updataRefresh(0);
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                list.clear();
                currentPage = 0;
                canLoadMore = true;
                list = DataSupport.order("id desc").limit(pageSize).offset(0).find(Spoken.class);
                updataRefresh(0);
            }
        });

        //滚动事件
        recylerViewLike.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Fires when scrolling stops with the last row visible. With 20 rows,
                // lastVisibleItemPosition 19 gives 19 + 1 == 20. The canLoadMore check stops a
                // second stop at the bottom from starting another fetch.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition + 1 == adapter.getItemCount() && canLoadMore) {
                    //设置正在加载更多
                    adapter.setFooterView(footer);
                    recylerViewLike.smoothScrollToPosition(adapter.getItemCount());
                    canLoadMore = false;
                    // currentPage is counted here, but the query offset comes from the adapter
                    // count, not from it.
                    currentPage = currentPage + 1;
                    list.clear();
                    // The offset is the number of rows shown (the footer row is not one), so rows
                    // deleted on this screen move no stored row past the next page.
                    list = DataSupport.order("id desc").limit(pageSize).offset(adapter.getItemCount() - 1).find(Spoken.class);
                    updataRefresh(1);
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            }
        });

        adapter.setOnItemLongClickListener(new SpokenAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                final Spoken spoken = adapter.getItem(position);
                // The row is deleted only if the dialog is confirmed.
                showOneDialog("取消收藏？", spoken);
                return false;
            }
        });
    }

    private void showOneDialog(String desc, final Spoken spoken) {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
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
                // Deletes the stored row by id first, then removes the same object from the
                // adapter, so the list updates without a reload.
                DataSupport.delete(Spoken.class, spoken.getId());
                adapter.removeItem(spoken);
                dialog.dismiss();
            }
        });
        build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        build.show();
    }

    /**
     * Mode 0 replaces the contents with the first page and shows NODATA when nothing came
     * back. Any other mode appends. An empty appended page leaves canLoadMore false, so no more
     * pages load until a refresh.
     */
    private void updataRefresh(int i) {
        // Runs after every load, so the spinner and footer go away whether or not the page had
        // rows.
        swipeRefresh.setRefreshing(false);

        if (adapter.getmFooterView() != null)
            adapter.removeFooterView(footer);
        if (i == 0) {
            if (list != null && list.size() > 0) {
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                adapter.upDateAdapterRefresh(list);
            }else {
                emptyLayout.setErrorType(EmptyLayout.NODATA);
            }
        } else {
            if (list != null && list.size() > 0) {
                adapter.upDateAdapter(list);
                canLoadMore = true;
            } else {
                canLoadMore = false;
            }
        }
    }

    @Override
    protected void handleThemeChange() {

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow, set up in initActivity, is handled, and it closes this
        // screen. Every item is reported as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }
}
