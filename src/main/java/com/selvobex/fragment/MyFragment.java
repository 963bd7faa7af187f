/*
 * About page, with two entries: saved favourites, which opens LikeActivity, and custom
 * collections, which opens StudyActivity. Both are handled in one onClick.
 */
package com.selvobex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvobex.hand.LikeActivity;
import com.selvobex.hand.R;
import com.selvobex.hand.StudyActivity;

/**
 * 关于页：我的收藏和自定义收藏的入口
 */
public class MyFragment extends Fragment implements View.OnClickListener {

    /**
     * 参数未使用，与StudyFragment.newInstance保持相同的签名
     */
    public static MyFragment newInstance(String param1, String param2) {
        return new MyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // Both entries share this fragment as their listener; onClick tells them apart by view id.
        view.findViewById(R.id.tv_like).setOnClickListener(this);
        view.findViewById(R.id.tv_study).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_like:
                startActivity(new Intent(getActivity(), LikeActivity.class));
                break;
            case R.id.tv_study:
                startActivity(new Intent(getActivity(), StudyActivity.class));
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }
}
