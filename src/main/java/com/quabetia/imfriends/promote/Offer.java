package com.quabetia.imfriends.promote;

import android.content.Context;

/**
 * An in-app offer with two descriptions and a URL; its clicked state lives in a preferences file
 * named after the offer.
 */
public class Offer {
    
    String name;
    String offerDes1;
    String offerDes2;
    String offerUrl;
    
    Context mContext;
    public Offer(Context context, String pName, String pDes1, String pDes2,  String pBannerUrl){
        
        mContext = context;
        name = pName;
        offerDes1 = pDes1;
        offerDes2 = pDes2;
        offerUrl = pBannerUrl; 
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOfferDes1() {
        return offerDes1;
    }

    public void setSetOfferDes1(String bannerText) {
        this.offerDes1 = bannerText;
    }
    
    public String getOfferDes2() {
        return offerDes2;
    }

    public void setSetOfferDes2(String bannerText) {
        this.offerDes2 = bannerText;
    }

    public String getOfferUrl() {
        return offerUrl;
    }

    public void setOfferUrl(String bannerUrl) {
        this.offerUrl = bannerUrl;
    }
    
    /**
     * The file and the key are both the offer name; this returns false until setBannerClicked has
     * run for that name.
     */
    public boolean isClicked(){
        return mContext.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(name, false);
    }
    
    /**
     * Sets the flag with a blocking commit, so isClicked sees it at once.
     */
    public void setBannerClicked(){
        mContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putBoolean(name, true).commit();
    }
}
