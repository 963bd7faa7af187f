/*
 * Shows a paged list of Spoken items for the SpokenType passed in the launching intent, requesting
 * pages through JsonUtil.getDetailData with the shared list and the handler field. Every load path
 * clears list and sets currentPage before the request, and the handler then replaces the adapter
 * contents (page 1), appends (later pages) or steps the page back. Loads start after the first
 * layout, on pull-to-refresh, on a double tap of the toolbar, and when scrolling stops on the last
 * item. Tapping an item opens a share popup that acts on the spoken field, while a long press
 * offers to save the item.
 */
package com.selvobex.hand;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.selvobex.tools.JsonUtil;
import com.selvobex.tools.RecycleViewDivider;
import com.selvobex.tools.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class StudyDetailListActivity extends BaseActivity{

    private SpokenType spokenType;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerViewList;
    private SpokenAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private Toolbar toolbar;
    /**
     * Updated in onScrolled and compared with the adapter's item count when scrolling stops, to
     * tell whether the end of the list is showing.
     */
    private int lastVisibleItemPosition;
    /**
     * Passed to the adapter, to getDetailData and to the adapter update calls, and cleared before
     * every request.
     */
    private List<Spoken> list = new ArrayList<>();
    private View footer;

    private String encodeTitle = "";
    /**
     * Number of pages, computed in initData; scroll loading stops once currentPage passes it.
     */
    private int pageCount = 0;
    /**
     * One-based page index; the handler treats page 1 as a full replace rather than an append.
     */
    private int currentPage = 1;
    /**
     * Keeps scroll events from starting a second request. It is set false when a scroll load
     * starts and set true again only when the handler gets arg1 1.
     */
    private boolean canLoadMore = true;

    /**
     * The item the share buttons act on, replaced on each item tap before the popup opens.
     */
    Spoken spoken = new Spoken();

    private BottomSharePopupWindow bottomSharePopupWindow;

    /**
     * Dismisses the popup, then dispatches on the button id. The two buttons that go through
     * getWebBitmap first check availability, and if it is missing they show a toast and break
     * without sharing. Otherwise they pass type 1 or 2 together with shareWxHandler.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            bottomSharePopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_qq:
                    shareToQQ(spoken);
                    break;
                case R.id.btn_qq_zone:
                    shareToQzone(spoken);
                    break;
                case R.id.btn_wechat_friend:
                    if (!isWebchatAvaliable()) {
                        Toast.makeText(StudyDetailListActivity.this, "请先安装微信", Toast.LENGTH_LONG).show();
                        break;
                    }
                    getWebBitmap(spoken, 1, shareWxHandler);
                    break;
                case R.id.btn_wechat_recyle:
                    if (!isWebchatAvaliable()) {
                        Toast.makeText(StudyDetailListActivity.this, "请先安装微信", Toast.LENGTH_LONG).show();
                        break;
                    }
                    getWebBitmap(spoken, 2, shareWxHandler);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Gets the bitmap in obj and the type in arg2. Type 1 passes false to shareToWechat and any
     * other value passes true, matching the 1 and 2 that itemsOnClick sends.
     */
    private Handler shareWxHandler = new Handler(){

        //主要操作主线程，子线程返回的
        @Override
        public void handleMessage(Message msg) {

            Bitmap bitmap = (Bitmap) msg.obj;
            int type = msg.arg2;
            if (type==1){
                shareToWechat(spoken,false,bitmap);
            }else {
                shareToWechat(spoken,true,bitmap);
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Time of the last toolbar tap that started a new two-second window.
     */
    private long firstClickTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_detail_list);
        // initData must run before initBase, which reads spokenType and encodeTitle. initView must
        // also run first so that the views initBase configures are already found.
        initData();
        initView();
        initBase();
        initEvent();
    }

    @Override
    protected void handleThemeChange() {

    }

    /**
     * A missing extra leaves spokenType null and fails at getUtf8title, and a non-numeric count
     * makes parseInt throw. Example: num "25" gives 25/10 = 2 with remainder 5, so 3 pages, while
     * "20" gives exactly 2.
     */
    private void initData(){
        spokenType = (SpokenType) getIntent().getSerializableExtra("spokenType");
        encodeTitle = spokenType.getUtf8title();
        int c = Integer.parseInt(spokenType.getNum());
        pageCount = c/10;
        if (c%10!=0){
            pageCount++;
        }
    }

    private void initView(){
        toolbar = findViewById(R.id.toolbar_stu_detail);
        recyclerViewList = findViewById(R.id.recyler_stu_detail);
        swipeRefreshLayout = findViewById(R.id.sr_stu_detail);
    }

    /**
     * arg1 0 reports no data, arg1 1 means the page arrived in list, and arg1 2 also reports no
     * data but rolls the page back first.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            swipeRefreshLayout.setRefreshing(false);
            // Only the scroll loader adds the footer, and it is removed here whatever the outcome.
            if (adapter.getmFooterView()!=null){
                adapter.removeFooterView(footer);
            }
            if (msg.arg1==0){
                showToastMsgShort("暂无更多数据");
            }else if (msg.arg1==1){//刷新操作
                canLoadMore = true;
                // The first page goes through upDateAdapterRefresh and later pages through
                // upDateAdapter, both given the freshly filled list.
                if (currentPage==1){
                    adapter.upDateAdapterRefresh(list);
                }else{
                    adapter.upDateAdapter(list);
                }
            }else if (msg.arg1==2){
                // Undoes the increment made in the scroll listener so the next scroll asks for the
                // same page again, never going below 1.
                if (currentPage>1){
                    currentPage--;
                }
                showToastMsgShort("暂无更多数据");
            }
            super.handleMessage(msg);
        }
    };

    private void initBase(){
        // Title shows the type name followed by its item count in full-width parentheses.
        toolbar.setTitle(spokenType.getTitle()
                +"（"+spokenType.getNum()+"）");
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (toolbar!=null){
                    // Example: a tap at t and another at t+1500 ms triggers a refresh, while a
                    // second tap at t+2500 ms only restarts the window.
                    if (System.currentTimeMillis()-firstClickTime>2000){
                        firstClickTime = System.currentTimeMillis();
                    }else {
                        swipeRefreshLayout.setRefreshing(true);
                        list.clear();
                        currentPage = 1;
                        JsonUtil.getDetailData(encodeTitle,
                                currentPage,list,handler);
                    }
                }
            }
        });
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.back);
        }
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Kept as a field because onScrolled needs findLastVisibleItemPosition.
        linearLayoutManager = new
                LinearLayoutManager(MyApplication.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewList.setLayoutManager(linearLayoutManager);
        recyclerViewList.setItemAnimator(new DefaultItemAnimator());
        recyclerViewList.addItemDecoration(new RecycleViewDivider(
                MyApplication.getContext(),LinearLayoutManager.HORIZONTAL,1, ResourceUtil.getColor(MyApplication.getContext(),R.color.grey,null)));

        adapter = new SpokenAdapter(MyApplication.getContext(),list);
        recyclerViewList.setAdapter(adapter);
        // Inflated once without attaching to the parent, then added and removed through the
        // adapter on each scroll load.
        footer = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.activity_foot_loading, recyclerViewList, false);
        adapter.setOnItemLongClickListener(new SpokenAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                // This local shadows the spoken field, so a long press never changes the share
                // target. Returning false does not consume the event.
                Spoken spoken = adapter.getItem(position);
                showOneDialog("确认收藏？",spoken);
                return false;
            }
        });
        adapter.setOnItemClickListener(new SpokenAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (spoken==null){
                    spoken = new Spoken();
                }
                // Overwrites the field the popup buttons read, so each share uses the item tapped
                // last.
                spoken = adapter.getItem(position);
                bottomSharePopupWindow =
                        new BottomSharePopupWindow(StudyDetailListActivity.this, itemsOnClick);
                bottomSharePopupWindow.showAtLocation(recyclerViewList,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        // Posted so the refresh indicator is set after the layout is ready, and it starts the
        // first load of page 1.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                list.clear();
                currentPage = 1;
                JsonUtil.getDetailData(encodeTitle,
                        currentPage,list,handler);
            }
        });
        // Same reset as the initial load, but the widget has already shown its own indicator.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                list.clear();
                currentPage = 1;
                JsonUtil.getDetailData(encodeTitle,
                        currentPage,list,handler);
            }
        });
        recyclerViewList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling settles and the last visible position is the final
                // adapter item. For example, with 10 items that is position 9.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition+1 == adapter.getItemCount()){
                    if (canLoadMore){
                        // The page is advanced before the bound check. For example, with pageCount
                        // 3 and currentPage 3 it becomes 4, and only the toast is shown.
                        currentPage++;
                        if (currentPage>pageCount){
                            showToastMsgShort("没有更多数据了");
                        }else {
                            adapter.setFooterView(footer);
                            // Scrolls to the new footer position so the loading row is visible
                            // while the request runs.
                            recyclerViewList.smoothScrollToPosition(adapter.getItemCount());
                            canLoadMore=false;
                            list.clear();
                            JsonUtil.getDetailData(encodeTitle,
                                    currentPage,list,handler);
                        }
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private void initEvent(){

    }

    /**
     * Reports the menu as handled without adding any items.
     */
    public boolean onCreateOptionsMenu(Menu menu){
        return true;
    }

    /**
     * The toolbar's up arrow finishes the activity, and every item is reported as handled.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Index 0 saves the item and shows a toast, and index 1 shares it through shareToQzone.
     */
    private void showItemsDialog(final Spoken spoken){
        String[] items = {"收藏","分享"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which==0){
                    spoken.save();
                    showToastMsgShort("收藏成功！");
                    dialog.dismiss();
                }else if (which==1){
                    shareToQzone(spoken);
                }
            }
        });
        builder.show();
    }

    /**
     * Confirmation dialog: the positive button calls save on the given item and shows a toast. The
     * negative button and cancelling only close the dialog.
     */
    private void showOneDialog(String desc, final Spoken spoken){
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
                spoken.save();
                showToastMsgShort("收藏成功！");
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


}
