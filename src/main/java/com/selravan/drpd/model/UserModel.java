/*
 * Keeps the signed-in user's state in two places: the token in SharedPreferences named by TAG, and
 * the full login response as a JSON file in private storage. loginSuccess writes both, and
 * getUserInfo and updateUserInfo read the file's data object. isLogin decides login from the token
 * alone, so getUserInfo reads the file only once a token is saved. logout empties both.
 */
package com.selravan.drpd.model;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.selravan.drpd.util.FileManager;
import com.selravan.drpd.util.SPHelper;

import java.util.Iterator;

import org.json.JSONObject;

public class UserModel {

    private String TAG = "UserModel";

    /**
     * Shared instance; sharedInstance creates it on the first call, and later calls return it and
     * ignore their context.
     */
    private static UserModel userModel;

    private Context ctx;

    private String user_info_file = "drpd_user_cache.json";

    public UserModel(Context context){
        this.ctx = context;
    }

    public static UserModel sharedInstance(Context context){
        if(userModel!=null)
            return userModel;

        userModel = new UserModel(context);

        return userModel;
    }

    /**
     * The raw text is saved before parsing, so a response without a data object is still written
     * to disk even though the method then throws. The token is saved only when data contains one.
     */
    public void loginSuccess(Context ctx,String userinfo)throws Exception{

        FileManager.saveFileToPrivateDir(ctx,user_info_file,userinfo);

        JSONObject json_info = new JSONObject(userinfo);
        JSONObject json_data = json_info.getJSONObject("data");
        if(json_data.has("token"))
            saveToken(json_data.getString("token"));
    }

    /**
     * Copies every value in data as a string, skipping and printing any key whose value fails to
     * read. Returns null when no token is stored or the file cannot be parsed.
     */
    public ContentValues getUserInfo(Context ctx){
        if(!isLogin()){
            return null;
        }

        String info = FileManager.readFileFromPrivateDir(ctx,user_info_file);

        try {
            JSONObject json_info = new JSONObject(info);
            JSONObject json_data = json_info.getJSONObject("data");
            Iterator iter = json_data.keys();
            ContentValues contentValues = new ContentValues();
            while (iter.hasNext()){
                String key = (String)iter.next();
                try {
                    contentValues.put(key, json_data.getString(key));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            return contentValues;
        }catch (Exception e){}

        return null;
    }

    /**
     * Rewrites the whole file through loginSuccess, which also stores data's token again if
     * present. A failure before that call is printed and leaves the file unchanged.
     */
    public void updateUserInfo(String key,String value){
        String info = FileManager.readFileFromPrivateDir(this.ctx,user_info_file);
        try {
            JSONObject json_info = new JSONObject(info);
            JSONObject json_data = json_info.getJSONObject("data");
            json_data.put(key,value);
            loginSuccess(this.ctx,json_info.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void saveToken(String token){
        saveValue(ctx,"token",token);
    }

    public String getToken(){
        return getValueByKey(ctx,"token");
    }


    private String getValueByKey(Context ctx,String key)
    {
        return SPHelper.getSpStringValue(ctx,TAG,key);
    }


    private void saveValue(Context ctx, String key, String value)
    {
        SPHelper.saveSpValue(ctx, TAG,key,value);
    }

    /**
     * A null token counts as logged out, the same as an empty one.
     */
    public boolean isLogin(){
        String token = getToken();
        if(!TextUtils.isEmpty(token)){
            return true;
        }

        return false;
    }

    public void logout(Context context){
        SPHelper.clearSp(context, TAG);
        FileManager.saveFileToPrivateDir(context,user_info_file,"");
    }

}
