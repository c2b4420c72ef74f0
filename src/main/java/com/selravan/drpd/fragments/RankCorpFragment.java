package com.selravan.drpd.fragments;

import android.content.ContentValues;

import com.selravan.drpd.items.RankCorpItem;
import com.selravan.drpd.views.RecycleItemInterface;

/**
 * The organisations' ranking: RankPeopleFragment's list, paging and refresh, over rank type 1
 * with RankCorpItem rows.
 */
public class RankCorpFragment extends RankPeopleFragment {
    @Override
    int rankType() {
        return 1;
    }

    @Override
    RecycleItemInterface rankItem(ContentValues values, int number) {
        return new RankCorpItem(getContext(), values, number);
    }
}
