/*
 * Lists SpokenType entries by showing the locally stored copy first and fetching from url when
 * that copy is empty, on pull-to-refresh, or when the empty layout is tapped. onCreateView runs
 * initView, initBase and initData in that order. Views must be found before initBase configures
 * them, and typeAdapter must exist before initData attaches its click listener. Every fetch clears
 * list and hands it, together with handler, to JsonUtil.getTypeData. handleMessage then stops the
 * spinner and uses msg.arg1 to show the no-data view, store and display the list, or show the
 * network-error view. Tapping a row opens StudyDetailListActivity with that SpokenType as the
 * "spokenType" extra.
 */
package com.selvobex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvobex.adapter.SpokenTypeAdapter;
import com.selvobex.base.MyApplication;
import com.selvobex.bean.SpokenType;
import com.selvobex.hand.EmptyLayout;
import com.selvobex.hand.R;
import com.selvobex.hand.StudyDetailListActivity;
import com.selvobex.tools.JsonUtil;
import com.selvobex.tools.RecycleViewDivider;
import com.selvobex.tools.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link StudyFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StudyFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayoutManager linearLayoutManager;
    private List<SpokenType> list=new ArrayList<>();
    private SpokenTypeAdapter typeAdapter;
    /**
     * The endpoint passed to every JsonUtil.getTypeData call, for the first load, pull-to-refresh
     * and a tap on the empty layout.
     */
    private String url="http://www.app-server.example/mulu.php";
    private EmptyLayout emptyLayout;

    private String mParam1;
    private String mParam2;

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * fragment, so handleMessage runs there and may touch views. It works on whatever list holds
     * when the message arrives.
     */
    private Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The spinner stops for every message. An arg1 other than 0, 1 or 2 changes nothing
            // else.
            swipeRefresh.setRefreshing(false);
            if (msg.arg1==0){
                emptyLayout.setErrorType(EmptyLayout.NODATA);
            }else if (msg.arg1==1){
                // Deleting before saving makes the stored table mirror the fetched list exactly.
                // For example, 5 fetched entries over 7 stored rows leave 5 rows, which initBase
                // reads back on the next view.
                DataSupport.deleteAll(SpokenType.class);
                for (SpokenType type:list){
                    type.save();
                }
                // HIDE_LAYOUT is also what initView sets before any load.
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                typeAdapter.upDateAdapterRefresh(list);
            }else if (msg.arg1==2){
                emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
            super.handleMessage(msg);
        }
    };

    public StudyFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment StudyFragment.
     */
    public static StudyFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle so they survive recreation through the required empty
        // constructor. onCreate reads them back.
        StudyFragment fragment = new StudyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        View view=inflater.inflate(R.layout.fragment_study,container,false);
        initView(view);
        initBase();
        initData();

        return view;
    }

    private void initView(View v) {
        toolbar= v.findViewById(R.id.toolbar_stu);
        recyclerView= v.findViewById(R.id.recyler_stu);
        swipeRefresh= v.findViewById(R.id.sr_stu);
        emptyLayout= v.findViewById(R.id.empty_view);
        emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    private void initBase() {
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        linearLayoutManager=new LinearLayoutManager(MyApplication.getContext(), LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecycleViewDivider(MyApplication.getContext(), LinearLayoutManager.HORIZONTAL, 1, ResourceUtil.getColor(MyApplication.getContext(),R.color.grey,null)));

        // list is cleared and then replaced by the query result, sorted by ascending id. That
        // result becomes the list the adapter is built with.
        list.clear();
        list=DataSupport.order("id asc").find(SpokenType.class);
        typeAdapter=new SpokenTypeAdapter(MyApplication.getContext(),list);
        recyclerView.setAdapter(typeAdapter);

    }

    private void initData() {

        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新加载数据，此事处于网络请求加载错误状态
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // The spinner is turned on here because handleMessage turns it off when the reply
                // arrives.
                swipeRefresh.setRefreshing(true);
                list.clear();
                JsonUtil.getTypeData(url,list,handler);
            }
        });

        // Posting defers this to the view's message queue so it runs after the layout is attached.
        // setRefreshing(true) called before then may not show the indicator.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                // A network request is made only when nothing is stored, as on first launch. With
                // stored rows the spinner is turned straight off, and those rows are refreshed
                // only by a swipe or a tap on the empty layout.
                if (list==null||list.size()<1){
                    list.clear();
                    JsonUtil.getTypeData(url,list,handler);
                }else {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first makes a reply replace the old entries rather than add to them,
                // since handleMessage stores whatever list holds.
                list.clear();
                JsonUtil.getTypeData(url,list,handler);
            }
        });

        typeAdapter.setOnItemClickListener(new SpokenTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is the adapter position, so the entry comes from the list the adapter
                // currently holds.
                SpokenType spokenType=typeAdapter.getItem(position);
                Intent intent=new Intent(getActivity(),StudyDetailListActivity.class);
                // Passing a SpokenType here requires it to be Serializable or Parcelable. The key
                // "spokenType" must match the one the receiving side reads.
                intent.putExtra("spokenType",spokenType);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
