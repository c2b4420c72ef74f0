package com.selravan.drpd.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selravan.drpd.corps.EditCorpActivity;
import com.selravan.drpd.items.ChildCorpItem;
import com.selravan.drpd.util.RequestUtils;

/**
 * 已通过的下属组织：逐页加载，可删除，或在 EditCorpActivity 中编辑（保存后重新加载）
 */
public class OrgChildsFragment extends OrgCheckFragment {
    /**
     * getChildCorpList type of the approved organisations.
     */
    private static final int TYPE_PASSED = 1;
    private static final int EDIT_CORP_CODE = 1;

    @Override
    int listType() {
        return TYPE_PASSED;
    }

    /**
     * From the row's buttons, which an approved row labels 删除 (id -1) and 编辑 (id 1).
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= itemList.size()) {
            return;
        }
        ChildCorpItem item = (ChildCorpItem) itemList.get(position);
        if (id == -1) {
            confirmDelete(item);
        } else if (id == 1) {
            // EditCorpActivity reads the row's id, avatar, name, desc, owner and tel from "info".
            Intent intent = new Intent(getActivity(), EditCorpActivity.class);
            intent.putExtra("info", item.getContentValues());
            startActivityForResult(intent, EDIT_CORP_CODE);
        }
    }

    private void confirmDelete(final ChildCorpItem item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("删除确认");
        builder.setMessage("确认删除该下属组织？此操作不能撤销。");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doDelete(item);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    private void doDelete(final ChildCorpItem item) {
        loadingDialog.show();
        RequestUtils.SharedInstance(getActivity()).deleteChildCorp(item.getItemId(), rowHandler(item, "删除成功", "删除失败，请稍后再试"));
    }

    /**
     * Shown again (its tab chosen): reloads, so organisations approved meanwhile in the pending tab
     * appear.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && itemList != null) {
            reload();
        }
    }

    /**
     * A saved edit reloads the list so the row shows the new values.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDIT_CORP_CODE && resultCode == Activity.RESULT_OK) {
            reload();
        }
    }
}
