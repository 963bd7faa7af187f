/*
 * Shows a fixed list of nineteen videos in a vertical list and opens the tapped one in
 * TencentH5WebActivity. newInstance hands out one shared fragment until onDestroy clears it, so
 * vedioList and vedioAdapter outlive any single view. onCreateView sets up the RecyclerView,
 * refills vedioList from scratch and attaches a new adapter. onActivityCreated then puts the click
 * listener on that adapter, so the two must run in that order. A click looks up the Vedio by
 * adapter position and sends it to the next activity as the "vedio" extra.
 */
package com.selvobex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvobex.adapter.VedioListAdapter;
import com.selvobex.bean.Vedio;
import com.selvobex.hand.R;
import com.selvobex.hand.TencentH5WebActivity;
import com.selvobex.tools.RecycleViewDivider;
import com.selvobex.tools.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class Fragment2 extends Fragment{
    /**
     * Shared by newInstance() calls until this fragment is destroyed. The fields below therefore
     * outlive any single view of this fragment.
     */
    private static Fragment2 instance=null;
    /**
     * Reassigned on every onCreateView, so it always points at the RecyclerView of the current
     * view.
     */
    private RecyclerView recyclerView;

    /**
     * The same list object feeds every adapter this fragment builds. Because it outlives each
     * view, onCreateView must clear it before refilling it.
     */
    private List<Vedio>vedioList =new ArrayList<>();
    /**
     * Replaced on each onCreateView. onActivityCreated attaches the click listener to whichever
     * adapter is current at that moment.
     */
    private VedioListAdapter vedioAdapter;

    public static Fragment2 newInstance() {
        // The instance is created on the first call and reused until it is destroyed, so repeated
        // calls build no second fragment while one is hosted.
        if (instance==null)instance=new Fragment2();
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. Passing true would attach it a second time.
        View view = inflater.inflate(R.layout.fragment_vedio, container, false);

        recyclerView= view.findViewById(R.id.vl_recycle);
        // Vertical and not reversed, so rows appear top to bottom in insertion order: s1 at
        // position 0, s19 at position 18.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setFocusable(false);
        // Each view gets a new RecyclerView, so it gets exactly one divider, built from the
        // thickness argument 1 and the grey colour resolved with a null theme.
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, 1, ResourceUtil.getColor(getContext(),R.color.grey,null)));
        // Needed because the retained instance keeps this list across views. Without it, a second
        // onCreateView would append another 19 entries, giving 38 rows with each video listed
        // twice.
        vedioList.clear();

        // Each entry gets a title, a duration written as h:mm:ss, a description and a playback
        // URL. Adding one more entry only needs the same four setters and an add call before the
        // adapter is built.
        Vedio s1=new Vedio();
        s1.setTitle("人再囧途之泰囧");
        s1.setDuration("1:47:03");
        s1.setContent("【无障碍电影】人再囧途之泰囧。建议在WIFI环境下收看。");
        // The path is stored already percent-encoded and is passed on exactly as written, so it
        // must not be encoded again.
        s1.setVedioUrl("http://www.movies.example/video/movie/%E3%80%90%E6%97%A0%E9%9A%9C%E7%A2%8D%E7%94%B5%E5%BD%B1%E3%80%91%E4%BA%BA%E5%86%8D%E5%9B%A7%E9%80%94%E4%B9%8B%E6%B3%B0%E5%9B%A7.mp4");
        vedioList.add(s1);

        Vedio s2=new Vedio();
        s2.setTitle("海洋公园");
        s2.setDuration("1:37:14");
        s2.setContent("【无障碍电影】海洋公园。建议在WIFI环境下收看。");
        s2.setVedioUrl("http://www.movies.example/video/movie/%E3%80%90%E6%97%A0%E9%9A%9C%E7%A2%8D%E7%94%B5%E5%BD%B1%E3%80%91%E6%B5%B7%E6%B4%8B%E5%85%AC%E5%9B%AD.mp4");
        vedioList.add(s2);

        Vedio s3=new Vedio();
        s3.setTitle("佐罗");
        s3.setDuration("2:04:48");
        s3.setContent("【无障碍电影】佐罗。建议在WIFI环境下收看。");
        s3.setVedioUrl("http://www.movies.example/video/movie/%E3%80%90%E6%97%A0%E9%9A%9C%E7%A2%8D%E7%94%B5%E5%BD%B1%E3%80%91%E4%BD%90%E7%BD%97.mp4");
        vedioList.add(s3);

        Vedio s4=new Vedio();
        s4.setTitle("我是特种兵");
        s4.setDuration("1:17:17");
        s4.setContent("【无障碍电影】我是特种兵。建议在WIFI环境下收看。");
        s4.setVedioUrl("http://www.movies.example/video/movie/%E3%80%90%E6%97%A0%E9%9A%9C%E7%A2%8D%E7%94%B5%E5%BD%B1%E3%80%91%E6%88%91%E6%98%AF%E7%89%B9%E7%A7%8D%E5%85%B5.mp4");
        vedioList.add(s4);

        Vedio s5=new Vedio();
        s5.setTitle("让子弹飞");
        s5.setDuration("2:09:51");
        s5.setContent("【无障碍电影】让子弹飞。建议在WIFI环境下收看。");
        s5.setVedioUrl("http://www.movies.example/video/movie/%E3%80%90%E6%97%A0%E9%9A%9C%E7%A2%8D%E7%94%B5%E5%BD%B1%E3%80%91%E8%AE%A9%E5%AD%90%E5%BC%B9%E9%A3%9E.mp4");
        vedioList.add(s5);

        Vedio s6=new Vedio();
        s6.setTitle("圣诞玫瑰");
        s6.setDuration("1:17:54");
        s6.setContent("【无障碍电影】圣诞玫瑰。建议在WIFI环境下收看。");
        s6.setVedioUrl("http://www.movies.example/video/movie/%E3%80%90%E6%97%A0%E9%9A%9C%E7%A2%8D%E7%94%B5%E5%BD%B1%E3%80%91%E5%9C%A3%E8%AF%9E%E7%8E%AB%E7%91%B0.mp4");
        vedioList.add(s6);

        Vedio s7=new Vedio();
        s7.setTitle("狗小的自行车");
        s7.setDuration("1:34:24");
        s7.setContent("【无障碍电影】狗小的自行车。建议在WIFI环境下收看。");
        s7.setVedioUrl("http://www.movies.example/video/movie/%E3%80%90%E6%97%A0%E9%9A%9C%E7%A2%8D%E7%94%B5%E5%BD%B1%E3%80%91%E7%8B%97%E5%B0%8F%E7%9A%84%E8%87%AA%E8%A1%8C%E8%BD%A6.mp4");
        vedioList.add(s7);

        Vedio s8=new Vedio();
        s8.setTitle("冰雪奇缘");
        s8.setDuration("1:42:17");
        s8.setContent("【无障碍电影】冰雪奇缘。建议在WIFI环境下收看。");
        s8.setVedioUrl("http://www.movies.example/video/movie/%E3%80%90%E6%97%A0%E9%9A%9C%E7%A2%8D%E7%94%B5%E5%BD%B1%E3%80%91%E5%86%B0%E9%9B%AA%E5%A5%87%E7%BC%98.mp4");
        vedioList.add(s8);

        Vedio s9=new Vedio();
        s9.setTitle("东京审判");
        s9.setDuration("1:52:08");
        s9.setContent("【无障碍电影】东京审判。建议在WIFI环境下收看。");
        s9.setVedioUrl("http://www.movies.example/video/movie/%E3%80%90%E6%97%A0%E9%9A%9C%E7%A2%8D%E7%94%B5%E5%BD%B1%E3%80%91%E4%B8%9C%E4%BA%AC%E5%AE%A1%E5%88%A4.mp4");
        vedioList.add(s9);

        Vedio s10=new Vedio();
        s10.setTitle("归来");
        s10.setDuration("1:49:28");
        s10.setContent("【无障碍电影】归来。建议在WIFI环境下收看。");
        s10.setVedioUrl("http://www.movies.example/video/movie/%E3%80%90%E6%97%A0%E9%9A%9C%E7%A2%8D%E7%94%B5%E5%BD%B1%E3%80%91%E5%BD%92%E6%9D%A5.mp4");
        vedioList.add(s10);

        Vedio s11=new Vedio();
        s11.setTitle("我坚强的小船");
        s11.setDuration("1:24:52");
        s11.setContent("【无障碍电影】我坚强的小船。建议在WIFI环境下收看。");
        s11.setVedioUrl("http://www.movies.example/video/movie/%E3%80%90%E6%97%A0%E9%9A%9C%E7%A2%8D%E7%94%B5%E5%BD%B1%E3%80%91%E6%88%91%E5%9D%9A%E5%BC%BA%E7%9A%84%E5%B0%8F%E8%88%B9.mp4");
        vedioList.add(s11);

        Vedio s12=new Vedio();
        s12.setTitle("建党伟业");
        s12.setDuration("1:59:51");
        s12.setContent("【无障碍电影】建党伟业。建议在WIFI环境下收看。");
        s12.setVedioUrl("http://www.movies.example/video/movie/%E3%80%90%E6%97%A0%E9%9A%9C%E7%A2%8D%E7%94%B5%E5%BD%B1%E3%80%91%E5%BB%BA%E5%85%9A%E4%BC%9F%E4%B8%9A.mp4");
        vedioList.add(s12);

        Vedio s13=new Vedio();
        s13.setTitle("私人订制");
        s13.setDuration("1:52:57");
        s13.setContent("【无障碍电影】私人订制。建议在WIFI环境下收看。");
        s13.setVedioUrl("http://www.movies.example/video/movie/%E3%80%90%E6%97%A0%E9%9A%9C%E7%A2%8D%E7%94%B5%E5%BD%B1%E3%80%91%E7%A7%81%E4%BA%BA%E8%AE%A2%E5%88%B6.mp4");
        vedioList.add(s13);

        Vedio s14=new Vedio();
        s14.setTitle("月亮湾的笑声");
        s14.setDuration("1:28:22");
        s14.setContent("【无障碍电影】月亮湾的笑声。建议在WIFI环境下收看。");
        s14.setVedioUrl("http://www.movies.example/video/movie/%E3%80%90%E6%97%A0%E9%9A%9C%E7%A2%8D%E7%94%B5%E5%BD%B1%E3%80%91%E6%9C%88%E4%BA%AE%E6%B9%BE%E7%9A%84%E7%AC%91%E5%A3%B0.mp4");
        vedioList.add(s14);

        Vedio s15=new Vedio();
        s15.setTitle("心曲");
        s15.setDuration("1:31:34");
        s15.setContent("【无障碍电影】心曲。建议在WIFI环境下收看。");
        s15.setVedioUrl("http://www.movies.example/video/movie/%E3%80%90%E6%97%A0%E9%9A%9C%E7%A2%8D%E7%94%B5%E5%BD%B1%E3%80%91%E5%BF%83%E6%9B%B2.mp4");
        vedioList.add(s15);

        Vedio s16=new Vedio();
        s16.setTitle("青春");
        s16.setDuration("1:44:43");
        s16.setContent("【无障碍电影】青春。建议在WIFI环境下收看。");
        s16.setVedioUrl("http://www.movies.example/video/movie/%E3%80%90%E6%97%A0%E9%9A%9C%E7%A2%8D%E7%94%B5%E5%BD%B1%E3%80%91%E9%9D%92%E6%98%A5.mp4");
        vedioList.add(s16);

        Vedio s17=new Vedio();
        s17.setTitle("天云山传奇");
        s17.setDuration("2:00:44");
        s17.setContent("【无障碍电影】天云山传奇。建议在WIFI环境下收看。");
        s17.setVedioUrl("http://www.movies.example/video/movie/%E3%80%90%E6%97%A0%E9%9A%9C%E7%A2%8D%E7%94%B5%E5%BD%B1%E3%80%91%E5%A4%A9%E4%BA%91%E5%B1%B1%E4%BC%A0%E5%A5%87.mp4");
        vedioList.add(s17);

        Vedio s18=new Vedio();
        s18.setTitle("乐魂");
        s18.setDuration("1:28:24");
        s18.setContent("【无障碍电影】乐魂。建议在WIFI环境下收看。");
        s18.setVedioUrl("http://www.movies.example/video/movie/%E3%80%90%E6%97%A0%E9%9A%9C%E7%A2%8D%E7%94%B5%E5%BD%B1%E3%80%91%E4%B9%90%E9%AD%82.mp4");
        vedioList.add(s18);

        Vedio s19=new Vedio();
        s19.setTitle("追捕");
        s19.setDuration("2:32:38");
        s19.setContent("【无障碍电影】追捕。建议在WIFI环境下收看。");
        s19.setVedioUrl("http://www.movies.example/video/movie/%E3%80%90%E6%97%A0%E9%9A%9C%E7%A2%8D%E7%94%B5%E5%BD%B1%E3%80%91%E8%BF%BD%E6%8D%95.mp4");
        vedioList.add(s19);

        // Built after all 19 entries are added, so the first render shows the full list without
        // any change notification.
        vedioAdapter=new VedioListAdapter(getContext(),vedioList);
        recyclerView.setAdapter(vedioAdapter);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This relies on onCreateView having already run. Otherwise vedioAdapter would still be
        // null here.
        vedioAdapter.setOnItemClickListener(new VedioListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is the adapter position, so position 2 returns s3 from the list passed
                // in when the adapter was built.
                Vedio vedio=vedioAdapter.getItem(position);
                Intent intent=new Intent(getActivity(),TencentH5WebActivity.class);
                // This putExtra call only compiles because Vedio is Serializable or Parcelable.
                // The key "vedio" must match the one the receiving side reads.
                intent.putExtra("vedio",vedio);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static field must not keep a destroyed fragment, its views or its activity.
        instance = null;
    }
}
