/*
 * Shows a ranking screen with two tabs, people and organisations, each backed by a child list
 * fragment placed in the same container. The start tab comes from the "tab" argument read in
 * onCreate. Both tabClick and onViewCreated go through changeTab, which calls replaceFragment to
 * show one child and hide the other, then records the choice in tabType. The people list is added
 * when the view is created, while the organisation list is added only on the first switch to it.
 */
package com.selravan.drpd.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selravan.drpd.R;
import com.selravan.drpd.views.ProgressLayout;

public class RankFragment extends Fragment {
    @BindView(R.id.progress_layout) ProgressLayout progressLayout;
    @BindView(R.id.people_txt) TextView peopleTxt;
    @BindView(R.id.people_underline) TextView peopleUnderline;
    @BindView(R.id.corp_txt) TextView corpTxt;
    @BindView(R.id.corp_underline) TextView corpUnderline;
    @BindView(R.id.container) FrameLayout frameLayout;
    private Unbinder unbinder;
    private RankCorpFragment rankCorpFragment;
    private RankPeopleFragment rankPeopleFragment;
    /**
     * Tab currently shown: 1 people, 2 organisations; replaceFragment compares against it, so it
     * must still hold the old value when that method runs.
     */
    private int tabType = 1;//默认个人, 2 为企业

    private int tab = 1; //home sel tab

    public static RankFragment newInstance(int tab) {
        RankFragment fragment = new RankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab", tab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without a "tab" argument, or with no arguments at all, the screen opens on tab 1.
            tab = getArguments().getInt("tab", 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressLayout.init();
        progressLayout.showProgress(false);

        rankCorpFragment = new RankCorpFragment();
        rankPeopleFragment = new RankPeopleFragment();
        // The people list is shown from the start, matching tabType's initial value of 1.
        getChildFragmentManager().beginTransaction().add(R.id.container, rankPeopleFragment).show(rankPeopleFragment).commit();
        changeTab(tab);
        replaceFragment(tab);
    }

    private void replaceFragment(int type) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // A transaction only takes effect when type differs from tabType; otherwise it is begun
        // but never committed.
        if(type == 1 && tabType == 2) {
            transaction.show(rankPeopleFragment).hide(rankCorpFragment).commit();
        }
        if(type == 2 && tabType == 1) {
            // The organisation list is added on first use and only shown again on later switches.
            if(!rankCorpFragment.isAdded())
                transaction.add(R.id.container, rankCorpFragment);
            transaction.show(rankCorpFragment).hide(rankPeopleFragment).commit();
        }
    }

    @OnClick({R.id.people_tab, R.id.corp_tab})
    public void tabClick(View view) {
        switch (view.getId()) {
            case R.id.people_tab:
                changeTab(1);
                break;
            case R.id.corp_tab:
                changeTab(2);
                break;
        }
    }

    /**
     * Types other than 1 and 2 fall through both branches and change nothing.
     */
    public void changeTab(int type) {
        if (type == 1) {
            // Because this returns when the tab is already selected, opening on tab 1 leaves the
            // header colours as the layout sets them.
            if(tabType == type) {
                return;
            }

            replaceFragment(1);

            tabType = 1;
            peopleTxt.setTextColor(getResources().getColor(R.color.tab_selected_color));
            peopleUnderline.setBackgroundColor(getResources().getColor(R.color.tab_selected_color));
            corpTxt.setTextColor(getResources().getColor(R.color.black_color));
            corpUnderline.setBackgroundColor(getResources().getColor(R.color.line_color));
        } else if (type == 2) {
            if(tabType == type) {
                return;
            }

            replaceFragment(2);

            tabType = 2;
            peopleTxt.setTextColor(getResources().getColor(R.color.black_color));
            peopleUnderline.setBackgroundColor(getResources().getColor(R.color.line_color));
            corpTxt.setTextColor(getResources().getColor(R.color.tab_selected_color));
            corpUnderline.setBackgroundColor(getResources().getColor(R.color.tab_selected_color));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbind clears the bound view fields; the child fragments are built again in the next
        // onViewCreated.
        unbinder.unbind();
    }
}
