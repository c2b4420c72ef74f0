/*
 * Hook called when a fragment is selected; NewsItemFragment then loads if empty.
 */
package com.selravan.drpd.fragments;

public interface OnFragmentSelectedInterface {
    //选中Fragment
    void onSelected();
}
