/*
 * Holds one offer's name, two descriptions and URL, with a clicked flag kept in Android shared
 * preferences under the offer name. Offers with the same name share the flag. Its preferences
 * layout matches NotificationOffer's, so an offer and a notification offer with the same name read
 * and write the same flag.
 */
package com.quabetia.imfriends.promote;

import android.content.Context;

public class Offer {
    
    String name;
    String offerDes1;
    String offerDes2;
    String offerUrl;
    
    Context mContext;
    public Offer(Context context, String pName, String pDes1, String pDes2,  String pOfferUrl){
        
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
    
    /**
     * The file and the key are both the offer name; this returns false until setOfferClicked has
     * run for that name.
     */
    public boolean isClicked(){
        return mContext.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(name, false);
    }
    
    public void setOfferClicked(){
        // commit writes synchronously, and nothing in this class sets the flag back to false.
        mContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putBoolean(name, true).commit();
    }
}
