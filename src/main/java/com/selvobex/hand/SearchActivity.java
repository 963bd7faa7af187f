/*
 * Lets the user type a character, word or sentence, saves each query as a Search record, fetches
 * matching Spoken results over the network and shows them in one list, while a second list shows
 * past queries newest first. A submitted or tapped query is stripped of punctuation, placed into a
 * request URL and passed with spokenList and handler to JsonUtil.getSearchData; handler then reads
 * msg.arg1 to hide the progress view and either show a toast or swap the history panel for the
 * results. History comes from a loader with id 0 that reads Search rows by createtime descending,
 * and it is restarted after each save. Tapping a result stores it in the spoken field and opens a
 * share popup whose buttons go through itemsOnClick and, for WeChat, shareWxHandler; a long press
 * asks whether to save it as a favourite.
 */
package com.selvobex.hand;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvobex.adapter.LastSearchAdapter;
import com.selvobex.adapter.SpokenSearchAdapter;
import com.selvobex.base.BaseActivity;
import com.selvobex.base.MyApplication;
import com.selvobex.bean.Search;
import com.selvobex.bean.Spoken;
import com.selvobex.db.BaseDataLoader;
import com.selvobex.tools.JsonUtil;
import com.selvobex.tools.RecycleViewDivider;
import com.selvobex.tools.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.litepal.crud.DataSupport;

/**
 * 搜索Activity
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<List<Search>> {
    private static final String TAG = "SearchActivity";
    private Toolbar toolbar;
    private SearchView searchView;
    private LinearLayout ll_progress;
    private TextView tv_pb_loading;
    private LinearLayout linearLayout;
    /**
     * spokenRecyclerView shows the fetched results and lastRecyclerView shows the search history
     * held in the linearLayout panel.
     */
    private RecyclerView spokenRecyclerView,lastRecyclerView;
    private SpokenSearchAdapter searchAdapter;
    /**
     * Shared result buffer: it is handed to JsonUtil.getSearchData and later passed to the adapter
     * by handler, so both must see the same list instance.
     */
    private List<Spoken> spokenList = new ArrayList<>();
    /**
     * Starts empty; the history shown later comes from the loader through onLoadFinished, not from
     * this list.
     */
    private List<Search> searchList = new ArrayList<>();

    /**
     * The request URL is built as searchBaseUrl, then the cleaned query, then endBaseUrl.
     */
    private String searchBaseUrl = "https://shouyu.51240.com/";

    private String endBaseUrl = "__shouyus/";

    private String searchBaseUrl2 = "http://shouyu.z12345.com/1-";

    private String endBaseUrl2 = ".html";

    /**
     * The result the user tapped most recently; itemsOnClick and shareWxHandler read this field,
     * so it must be set before the share popup is shown.
     */
    private Spoken spoken=new Spoken();

    Pattern patPunc = Pattern.compile("[`~!@#$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？]");

    private LastSearchAdapter lastSearchAdapter;
    private LoaderManager loaderManager;

    private BottomSharePopupWindow bottomSharePopupWindow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        toolbar = findViewById(R.id.toolbar_search);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.back);
            actionBar.setDisplayShowTitleEnabled(false);//隐藏标题
        }
        linearLayout=findViewById(R.id.ll_last);
        spokenRecyclerView=findViewById(R.id.spoken_recycler);
        spokenRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        spokenRecyclerView.setItemAnimator(new DefaultItemAnimator());
        spokenRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, ResourceUtil.getColor(this, R.color.grey, null)));

        searchAdapter =new SpokenSearchAdapter(SearchActivity.this,spokenList);
        spokenRecyclerView.setAdapter(searchAdapter);
        // Returning false reports the long press as not consumed.
        searchAdapter.setOnItemLongClickListener(new SpokenSearchAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                Spoken spoken= searchAdapter.getItem(position);
                showOneDialog("确认收藏么？",spoken);
                return false;
            }
        });

        searchAdapter.setOnItemClickListener(new SpokenSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(spoken==null){
                    spoken = new Spoken();
                }
                // Assigned before the popup is built because every popup button shares whatever
                // this field holds.
                spoken= searchAdapter.getItem(position);
                // A new popup is created on each tap and kept in the field so itemsOnClick can
                // dismiss it.
                bottomSharePopupWindow = new BottomSharePopupWindow(SearchActivity.this, itemsOnClick);

                //显示窗口
                bottomSharePopupWindow.showAtLocation((View) SearchActivity.this.findViewById(R.id.spoken_recycler),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置

            }
        });

        searchView = findViewById(R.id.sv_search);
        searchView.setQueryHint("请输入字、词、句子...");

        //searchView中的提示文字颜色和输入文字颜色
        SearchView.SearchAutoComplete mSearchAutoComplete = searchView
                .findViewById(R.id.search_src_text);
        mSearchAutoComplete.setHintTextColor(getResources().getColor(R.color.grey));
        mSearchAutoComplete.setTextColor(getResources().getColor(R.color.black));

        searchView.setIconifiedByDefault(false);

        searchView.setSubmitButtonEnabled(true); //设置searchview右侧的提交按钮状态,此处设置为true，搜索栏最右侧会有个箭头
        // Expands and focuses the search box as soon as the screen opens, so the user can type
        // without tapping it first.
        searchView.onActionViewExpanded();
        searchView.requestFocus();
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (searchView != null) {
                    // Hides the keyboard and clears focus before searching so the results and
                    // progress view are not covered.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                    if(imm != null){
                        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    }

                    searchView.clearFocus();//清除焦点
                    //添加搜索逻辑
                    if (!TextUtils.isEmpty(query)) {

                        // ll_progress is assigned further down in onCreate, which finishes before
                        // any submit can arrive.
                        ll_progress.setVisibility(View.VISIBLE);

                        // TextUtils.isEmpty runs before trimming, so a query of only spaces passes
                        // the check, trims to an empty title, and is still saved and sent.
                        String s= query.trim();

                        //将本次搜索记录保存
                        Search search=new Search();
                        search.setTitle(s);
                        search.setCreatetime(System.currentTimeMillis());
                        // Saving before restartLoader matters: the restarted loader queries the
                        // table again, so the new row appears at the top of the history.
                        search.save();
                        loaderManager.restartLoader(0, null, SearchActivity.this);

                        // Every character in the class is removed before the query goes into the
                        // URL path, so a query of 你好？ becomes 你好.
                        String s1 = s.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]", "");

                        String url = searchBaseUrl + s1 + endBaseUrl;
                        // spokenList is passed to getSearchData and later handed to the adapter
                        // by handler, so it is cleared first to keep an earlier search's rows out
                        // of the new results.
                        spokenList.clear();
                        JsonUtil.getSearchData(url,spokenList,handler);
                    }
                }
                // Returning true tells SearchView the submit was handled, so its default submit
                // action does not run.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // No search runs while typing; only a submit starts one.
                return false;
            }
        });

        ll_progress = findViewById(R.id.ll_progress);
        tv_pb_loading = findViewById(R.id.tv_pb_loading);
        tv_pb_loading.setText("搜索中");

        lastRecyclerView=findViewById(R.id.last_search);
        lastRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        lastRecyclerView.setItemAnimator(new DefaultItemAnimator());
        lastRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, ResourceUtil.getColor(this, R.color.grey, null)));
        lastSearchAdapter = new LastSearchAdapter(this, searchList);
        lastRecyclerView.setAdapter(lastSearchAdapter);
        lastSearchAdapter.setOnItemClickListener(new LastSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Search search = lastSearchAdapter.getItem(position);
                // Records with an empty title are ignored, so tapping them does nothing.
                if(!TextUtils.isEmpty(search.getTitle())) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    }

                    ll_progress.setVisibility(View.VISIBLE);
                    // Passing false only fills in the text and does not call onQueryTextSubmit, so
                    // replaying a history entry adds no duplicate record and does not restart the
                    // loader.
                    searchView.setQuery(search.getTitle(),false);
                    // The title is not trimmed here because titles are trimmed before they are
                    // saved.
                    String s1 = search.getTitle().replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]", "");

                    String url = searchBaseUrl + s1 + endBaseUrl;
                    spokenList.clear();
                    JsonUtil.getSearchData(url,spokenList,handler);
                }

            }
        });

        loaderManager = getSupportLoaderManager();
        // initLoader is called last, after lastSearchAdapter exists, because onLoadFinished writes
        // into that adapter; on recreation it reconnects to the existing loader.
        loaderManager.initLoader(0, null, this);

    }

    /**
     * Asks for confirmation; only the positive button saves the given Spoken through its save
     * call, while cancelling or the negative button leaves the database unchanged.
     */
    private void showOneDialog(String desc, final Spoken spoken){
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setTitle("提示");
        build.setMessage(desc);
        build.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        build.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                spoken.save();
                showToastMsgShort("收藏成功！");
                searchView.clearFocus();
                dialog.dismiss();
            }
        });
        build.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        build.show();
    }
    /**
     * Offers two actions by index: 0 saves the item as a favourite and 1 shares it to QQ; focus is
     * cleared for either choice.
     */
    private void showItemsDialog(final Spoken  spoken){
        final String[] items = { "收藏","分享"};
        AlertDialog.Builder builder =new AlertDialog.Builder(this);
        builder.setTitle("提示").setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                searchView.clearFocus();
                if (which==0){
                    spoken.save();
                    showToastMsgShort("收藏成功！");
                    dialog.dismiss();
                }else if (which==1){
                    shareToQQ(spoken);
                }
            }
        });
        builder.show();
    }



    @Override
    protected void handleThemeChange() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; every item returns true, so no menu selection
        // reaches the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    /**
     * Created during field initialisation on the main thread, so its messages run on the UI
     * thread. msg.arg1 encodes the outcome: 0 means no data, 1 means spokenList holds results, 2
     * means the request failed.
     */
    private  Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The progress view is hidden first, whatever the outcome.
            ll_progress.setVisibility(View.GONE);

            if (msg.arg1 == 0) {
                Toast.makeText(MyApplication.getContext(), "没有搜索到数据", Toast.LENGTH_SHORT).show();
            } else if (msg.arg1 == 1) {
                // On the first success the history panel is hidden for good; nothing in this
                // screen shows it again.
                linearLayout.setVisibility(View.GONE);
                spokenRecyclerView.setVisibility(View.VISIBLE);
                // Refreshes the adapter from spokenList, the same list given to getSearchData, so
                // the results are read from that shared buffer.
                searchAdapter.upDateAdapterRefresh(spokenList);

            } else if (msg.arg1 == 2) {
                Toast.makeText(MyApplication.getContext(), "搜索失败", Toast.LENGTH_SHORT).show();
            }

            super.handleMessage(msg);
        }
    };

    private View.OnClickListener itemsOnClick = new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            // The popup is dismissed before any share starts, whichever button was pressed.
            bottomSharePopupWindow.dismiss();
            switch (view.getId()) {
                case R.id.btn_qq:
                    shareToQQ(spoken);
                    break;
                case R.id.btn_qq_zone:
                    shareToQzone(spoken);
                    break;
                case R.id.btn_wechat_friend:
                    // WeChat shares are started only when the WeChat check passes; otherwise a
                    // long toast asks the user to install it.
                    if (!isWebchatAvaliable()) {
                        Toast.makeText(SearchActivity.this, "请先安装微信", Toast.LENGTH_LONG).show();
                    }else{
                        // The type 1 or 2 comes back as msg.arg2 in shareWxHandler, where 1 means
                        // a contact and any other value means Moments.
                        getWebBitmap(spoken, 1, shareWxHandler);
                    }
                    break;
                case R.id.btn_wechat_recyle:
                    if (!isWebchatAvaliable()) {
                        Toast.makeText(SearchActivity.this, "请先安装微信", Toast.LENGTH_LONG).show();
                    }else{
                        getWebBitmap(spoken, 2, shareWxHandler);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Receives the bitmap in msg.obj and shares whatever the spoken field holds when the message
     * arrives, not when the share was requested.
     */
    private Handler shareWxHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            final Bitmap bitmap = (Bitmap) msg.obj;
            int type = msg.arg2;
            if (type == 1) { //分享给微信联系人
                shareToWechat(spoken,false, bitmap);
            } else { //分享到微信朋友圈
                shareToWechat(spoken,true, bitmap);
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public Loader<List<Search>> onCreateLoader(int id, Bundle args) {
        // loadData returns every Search row, newest createtime first, using the LitePal query.
        return new BaseDataLoader<List<Search>>(SearchActivity.this, args) {

            @Override
            protected List<Search> loadData(Bundle args) {
                return DataSupport.order("createtime desc").find(Search.class);
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<List<Search>> loader, List<Search> data) {
        // Replaces the history adapter's data with the freshly loaded rows each time the loader
        // delivers.
        lastSearchAdapter.upDateAdapterRefresh(data);
    }

    @Override
    public void onLoaderReset(Loader<List<Search>> loader) {
        loader.reset();
    }



}
