/*
 * Holds one notification offer's name, two descriptions and URL, with a clicked flag kept in
 * Android shared preferences. The name is both the preferences file and the boolean key. isClicked
 * therefore stays false until setOfferClicked runs for that name, and entries with the same name
 * share one flag. commit writes synchronously, and nothing here clears the flag.
 */
package com.quabetia.imfriends.promote;

import android.content.Context;

public class NotificationOffer {
    
    String name;
    String offerDes1;
    String offerDes2;
    String offerUrl;
    
    Context mContext;
    public NotificationOffer(Context context, String pName, String pDes1, String pDes2,  String pOfferUrl){
        
        mContext = context;
        name = pName;
        offerDes1 = pDes1;
        offerDes2 = pDes2;
        offerUrl = pOfferUrl; 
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

    public void setOfferDes1(String offerDes1) {
        this.offerDes1 = offerDes1;
    }
    
    public String getOfferDes2() {
        return offerDes2;
    }

    public void setOfferDes2(String offerDes2) {
        this.offerDes2 = offerDes2;
    }

    public String getOfferUrl() {
        return offerUrl;
    }

    public void setOfferUrl(String offerUrl) {
        this.offerUrl = offerUrl;
    }
    
    public boolean isClicked(){
        return mContext.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(name, false);
    }
    
    public void setOfferClicked(){
        mContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putBoolean(name, true).commit();
    }
}
