/*
 * Edits an organisation's profile. init fills the avatar and the text fields from the intent's
 * "info" ContentValues and starts uploadPath at the current avatar address. Tapping the avatar
 * starts a chain: SelectPicActivity returns a file path to onActivityResult, detailPicture
 * rewrites that file as JPEG, and uploadImage sends it. On success, uploadImage replaces
 * uploadPath and reloads the avatar. doSubmit sends the organisation id, uploadPath and the text
 * fields, so a submit made before an upload finishes carries the previous avatar address. Both
 * network calls share one loading dialog.
 */
package com.selravan.drpd.corps;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selravan.drpd.R;
import com.selravan.drpd.common.SelectPicActivity;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.util.Constants;
import com.selravan.drpd.util.LoadingDialog;
import com.selravan.drpd.util.LogUtil;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.util.ToolsUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

public class EditCorpActivity extends BaseActivity {

    @BindView(R.id.item_head)
    RoundedImageView itemHead;

    @BindView(R.id.corp_name)
    EditText corpName;

    @BindView(R.id.activity_description)
    EditText description;

    @BindView(R.id.activity_charge)
    EditText charge;

    @BindView(R.id.activity_charge_mobile)
    EditText chargeMobile;

    /**
     * Must be supplied by the launching intent. init reads it without a null check, and doSubmit
     * reuses its id.
     */
    private ContentValues corpInfo;

    /**
     * Server path of the avatar to submit. It starts as the existing avatar and changes only after
     * a successful upload.
     */
    private String uploadPath = "";

    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_corp);
        ButterKnife.bind(this);
        setNormalHeader("编辑组织", null);
        init();
    }

    private void init() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("加载中");
        Intent i = getIntent();
        corpInfo = i.getParcelableExtra("info");
        // Seeding uploadPath here means a submit without a new picture keeps the current avatar.
        uploadPath = corpInfo.getAsString("avatar");
        Glide.with(this)
                .load(uploadPath)
                .apply(Constants.recOptions)
                .into(itemHead);
        corpName.setText(corpInfo.getAsString("name"));
        description.setText(corpInfo.getAsString("desc"));
        charge.setText(corpInfo.getAsString("owner"));
        chargeMobile.setText(corpInfo.getAsString("tel"));
    }


    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.item_head:
                Intent selectPictureIntent = new Intent(EditCorpActivity.this, SelectPicActivity.class);
                // Passes crop set to 1 to the picker; the result comes back under
                // PHOTO_REQUEST_CODE.
                selectPictureIntent.putExtra("crop", 1);
                startActivityForResult(selectPictureIntent, PHOTO_REQUEST_CODE);
                break;
            case R.id.edit_submit_btn:
                doSubmit();
                break;
        }
    }

    private void doSubmit() {
        ToolsUtil.hideSoftInput(this);
        String name = corpName.getText().toString();
        String ch = charge.getText().toString();
        String chM = chargeMobile.getText().toString();
        String desc = description.getText().toString();
        loadingDialog.show();
        // The organisation id comes from the original info, not from any edited field. The other
        // values are sent as typed, with no checks here.
        RequestUtils.SharedInstance(this).editCorp(corpInfo.getAsString("id"), uploadPath, name, ch, chM, desc, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                loadingDialog.dismiss();
                String ret = new String(bytes);
                LogUtil.info(EditCorpActivity.this, ret);
                try {
                    JSONObject reti = new JSONObject(ret);
                    int errcode = reti.getInt("errcode");
                    // Success shows a toast, returns RESULT_OK to the caller and closes the
                    // screen. Any other code shows errmsg and keeps the form open.
                    if (errcode == 0) {
                        ToastUtils.show(EditCorpActivity.this, "操作成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.show(EditCorpActivity.this, reti.getString("errmsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                loadingDialog.dismiss();
                ToastUtils.show(EditCorpActivity.this, "提交失败，请稍后再试");
            }
        });
    }

    /**
     * On errcode 0 the returned path replaces uploadPath and the avatar is reloaded from it. A
     * failed or rejected upload leaves uploadPath unchanged, so the last good avatar is still what
     * gets submitted.
     */
    private void uploadImage(final String img) {
        loadingDialog.show();
        RequestUtils.SharedInstance(this).uploadImg(new File(img), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        loadingDialog.dismiss();
                        String ret = new String(bytes);
                        try {
                            JSONObject reti = new JSONObject(ret);
                            int errcode = reti.getInt("errcode");
                            if (errcode == 0) {
                                uploadPath = reti.getString("path");
                                Glide.with(EditCorpActivity.this)
                                        .load(uploadPath)
                                        .apply(Constants.recOptions)
                                        .into(itemHead);

                            } else {
                                loadingDialog.dismiss();
                                ToastUtils.show(EditCorpActivity.this, reti.getString("errmsg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        loadingDialog.dismiss();
                        ToastUtils.show(EditCorpActivity.this, "修改失败");
                    }
                }

        );

    }

    /**
     * A file that can't be decoded leaves bitmap null, so the compress call throws. The catch then
     * shows the failure toast and nothing is uploaded.
     */
    private void detailPicture(String uri) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(uri);
            File f = new File(uri);
            // Re-encode the picked image as JPEG in place before uploading it
            boolean b = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(f));
            // A false result from compress stops here, so only a successfully rewritten file
            // reaches uploadImage.
            if (!b) {
                Toast.makeText(this, "失败", Toast.LENGTH_LONG).show();
                return;
            } else {
                uploadImage(uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "上传头像失败！", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Marks the picture-picker result in onActivityResult; no other request code is handled there.
     */
    private static final int PHOTO_REQUEST_CODE = 5;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, which leaves the current avatar and uploadPath unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_CODE:
                    String path = data.getStringExtra("path");
                    detailPicture(path);

                    break;

            }
        }
    }


}
