/*
 * Reads app metadata from the running package. getChannel parses a JSON block read from the
 * installed APK file and returns its channel value or a fixed default. getAppIcon returns the
 * launcher icon as a bitmap, and getVersionName returns the version name. getChannel and
 * getVersionName read the static App.sContext, so it must be set before either is called.
 */
package com.dorlarex.wz.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dorlarex.wz.App;

import channel.ChannelInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import common.ToastUtil;

/**
 *  渠道、图标与版本信息获取
 */
public final class AppUtils{
    public static String getChannel(){

        final Context context = App.sContext.getApplicationContext();
        String sourceDir = null;
        // Any failure reading the application info just leaves sourceDir null, which skips
        // straight to the default.
        try{
            ApplicationInfo appInfo = context.getApplicationInfo();
            if(appInfo != null){
                sourceDir = appInfo.sourceDir;
            }
        }catch(final Throwable e){
        }
        ChannelInfo channel = null;
        if(!TextUtils.isEmpty(sourceDir)){
            File file = new File(sourceDir);
            Map<String, String> jsonObjMap;

            try{//从apk包中获取
                String cinfo = ToastUtil.readChannelJson(file);
                // No JSON text, or text that fails to parse, leaves the map null and also falls
                // back to the default.
                if(cinfo != null){
                    final JSONObject jsonObj = new JSONObject(cinfo);
                    final Iterator<String> it = jsonObj.keys();
                    jsonObjMap = new HashMap<>();
                    while(it.hasNext()){
                        final String key = it.next();
                        final String value = jsonObj.getString(key);
                        jsonObjMap.put(key, value);
                    }
                }else{
                    jsonObjMap = null;
                }
            }catch(JSONException e){
                e.printStackTrace();
                jsonObjMap = null;
            }

            if(null != jsonObjMap){
                // The channel key is removed so ChannelInfo holds only the other pairs;
                // {"channel":"abc","k":"v"} gives channel abc and extras {k=v}.
                String c = jsonObjMap.get("channel");
                jsonObjMap.remove("channel");
                channel = new ChannelInfo(c, jsonObjMap);
            }
        }


        // A missing or empty channel value returns "10020".
        return TextUtils.isEmpty(channel != null ? channel.channel : null) ? "10020" : (channel != null ? channel.channel : null);
    }


    /**
     * Synchronized on the AppUtils class, so concurrent calls run one at a time. Returns null when
     * the package lookup fails.
     */
    public static synchronized Bitmap getAppIcon(Context context){

        PackageManager pm = null;
        ApplicationInfo appInfo = null;
        try{
            pm = context.getApplicationContext().getPackageManager();
            appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
        }catch(PackageManager.NameNotFoundException e){
        }
        if(appInfo == null) return null;
        Drawable icon = pm.getApplicationIcon(appInfo);
        // A bitmap-backed icon is returned directly, without drawing.
        if(icon instanceof BitmapDrawable) return ((BitmapDrawable)icon).getBitmap();
        // An adaptive icon (Android 8 and later) is drawn into a bitmap of its own size.
        Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, or the drawable paints into its default empty bounds.
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return bitmap;
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName(){
        PackageManager manager = App.sContext.getPackageManager();
        PackageInfo packageInfo = null;
        try{
            packageInfo = manager.getPackageInfo(App.sContext.getPackageName(), 0);
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        // Returns an empty string instead of null when the lookup fails.
        return packageInfo != null ? packageInfo.versionName : "";
    }
}
