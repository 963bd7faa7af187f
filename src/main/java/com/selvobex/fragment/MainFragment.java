/*
 * Translation page: a search entry that opens SearchActivity, and below it the video list, which
 * runs as a child Fragment2 inside fl_vedio.
 */
package com.selvobex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvobex.hand.R;
import com.selvobex.hand.SearchActivity;

/**
 * 翻译页：上面是搜索入口，下面是无障碍电影列表（Fragment2）
 */
public class MainFragment extends Fragment {

    /**
     * 参数未使用，与StudyFragment.newInstance保持相同的签名
     */
    public static MainFragment newInstance(String param1, String param2) {
        // This returns a fragment with no arguments.
        return new MainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        view.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        // 重建时FragmentManager会自己恢复子Fragment
        if (savedInstanceState == null) {
            // replace ensures fl_vedio holds only one Fragment2, and the child manager ties that
            // fragment's lifetime to this fragment.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_vedio, Fragment2.newInstance())
                    .commit();
        }
        return view;
    }
}
