/*
 * Holds one banner's name, text and URL, plus a clicked flag kept in Android shared preferences.
 * The name is both the preferences file and the key, so banners with the same name share one flag,
 * and setName changes which flag isClicked reads.
 */
package com.quabetia.imfriends.promote;

import android.content.Context;

public class Banner {
    
    String name;
    String bannerText;
    String bannerUrl;
    
    Context mContext;
    public Banner(Context context, String pName, String pBannerText, String pBannerUrl){
        
        mContext = context;
        name = pName;
        bannerText = pBannerText;
        bannerUrl = pBannerUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBannerText() {
        return bannerText;
    }

    public void setBannerText(String bannerText) {
        this.bannerText = bannerText;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }
    
    public boolean isClicked(){
        return mContext.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(name, false);
    }
    
    public void setBannerClicked(){
        // commit writes synchronously on the calling thread; nothing in this class sets the flag
        // back to false once it is stored.
        mContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putBoolean(name, true).commit();
    }
}
