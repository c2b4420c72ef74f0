package com.selravan.drpd.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selravan.drpd.R;
import com.selravan.drpd.util.FileManager;
import com.selravan.drpd.views.SimpleHTabView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One tab of MainActivity: a strip of the root categories over one page per category. The news
 * tab's categories each get a NewsItemFragment (mixed feed). The video tab's categories are the
 * "kan" list of the saved cat_json: its first category gets a KanPdFragment (sub-categories over
 * mixed feeds), the others a NewsGroupFragment (sub-categories over article and video lists).
 */
public class NewsFragment extends Fragment {
    @BindView(R.id.news_tab_view) SimpleHTabView tabView;
    @BindView(R.id.news_view_pager) ViewPager viewPager;
    private Unbinder unbinder;

    private String categories = "[]";
    private ArrayList<Fragment> fragmentList;

    public static NewsFragment newInstance(String categoriesJsonArray) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString("categories", categoriesJsonArray);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categories = getArguments().getString("categories");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabView.init();
        fragmentList = new ArrayList<>();
        try {
            JSONArray cateArray = new JSONArray(categories);
            boolean isKan = isKanCategories();
            for (int i = 0; i < cateArray.length(); i++) {
                JSONObject cate = cateArray.getJSONObject(i);
                String id = cate.getString("id");
                tabView.add(cate.getString("name"));
                if (!isKan) {
                    // Only index 0 loads at once; the others load on their first onSelected.
                    fragmentList.add(NewsItemFragment.newInstance(id, i));
                } else if (i == 0) {
                    fragmentList.add(KanPdFragment.newInstance(id));
                } else {
                    fragmentList.add(NewsGroupFragment.newInstance(id));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every page keeps its view, because the pages build their lists only once.
        viewPager.setOffscreenPageLimit(Math.max(1, fragmentList.size()));
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabView.setSelected(position);
                selectPage(position);
            }
        });
        tabView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (fragmentList.size() > 0) {
            tabView.setSelected(0);
            // The pages' views exist only after the pager's first layout.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (viewPager != null) {
                        selectPage(viewPager.getCurrentItem());
                    }
                }
            });
        }
    }

    /**
     * The fragment only gets the array, so the video tab is told apart by comparing it with the
     * "kan" list of the categories the splash saved, which is what MainActivity passes.
     */
    private boolean isKanCategories() {
        try {
            JSONObject jsonObject = new JSONObject(FileManager.readFileFromPrivateDir(getContext(), "cat_json"));
            return jsonObject.getJSONObject("data").getJSONArray("kan").toString().equals(categories);
        } catch (Exception e) {
            return false;
        }
    }

    private void selectPage(int position) {
        if (position < 0 || position >= fragmentList.size()) {
            return;
        }
        Fragment fragment = fragmentList.get(position);
        if (fragment.getView() != null && fragment instanceof OnFragmentSelectedInterface) {
            ((OnFragmentSelectedInterface) fragment).onSelected();
        }
    }

    /**
     * NewsItemFragment starts its screens through the activity, so their results arrive here and
     * are handed on to every page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragmentList == null) {
            return;
        }
        for (Fragment fragment : fragmentList) {
            if (fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
