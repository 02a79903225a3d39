/*
 * Fetches a JSON promotion feed in the background and turns it into the current offer, a banner
 * list, the current notification offer and an ad flag; it also schedules a daily alarm broadcast.
 * The constructor starts the download at once, so until it finishes the getters return the default
 * banner, a null offer and false for ads. onPostExecute fills the shared fields on the UI thread,
 * and a button passed to setBannerText before then is kept and labelled once banners arrive.
 * Clicked state for each item lives in shared preferences keyed by its name, so each pick skips
 * items clicked in earlier runs.
 */
package com.quabetia.imfriends.promote;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Button;

import com.quabetia.imfriends.promote.notification.NotificationOfferReceiver;
import com.quabetia.imfriends.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class OfferDownload {
    String mUrl = "";
    /**
     * Filled only by onPostExecute from the Banner array, in feed order, and read by
     * setBannerForButton.
     */
    ArrayList<Banner> listBanner = new ArrayList<Banner>();
    ArrayList<Offer> listOffer = new ArrayList<Offer>();
    ArrayList<NotificationOffer> listNotification = new ArrayList<NotificationOffer>();
    /**
     * Becomes true once any ShowAds entry says yes; only setDisplayAd can set it back.
     */
    boolean isDisplayAd = false;

    Context mContext;
    Banner mCurrentBanner;
    /**
     * Button handed to setBannerText before the banners loaded; onPostExecute labels it once the
     * list is filled.
     */
    Button mBannerButton;
    /**
     * Stays null until the feed yields an offer whose name has not been clicked.
     */
    Offer mCurrentOffer;
    NotificationOffer mCurrentNotification;

    public OfferDownload(Context context, String url) {
        mContext = context;
        mUrl = url;
        // When the object is built on the UI thread, onPostExecute can only run after this
        // constructor returns, so the default banner below is already set by then.
        new LongOperation().execute(mUrl);

        // Fallback for getCurrentBanner and setCurrentBannerClicked until a feed banner is chosen;
        // its clicked flag is stored under the name default.
        mCurrentBanner = new Banner(mContext, "default", "Rate Us!",
                "market://details?id=com.example.ratedapp");
    }

    public void setBannerText(Button bannerButton) {
        // A non-empty list means the feed is already parsed, so the button can be labelled now;
        // otherwise it is parked for onPostExecute. If no banners ever arrive, the button keeps
        // its own text.
        if (listBanner.size() > 0) {
            setBannerForButton(bannerButton);
        } else {
            mBannerButton = bannerButton;
        }
    }

    /**
     * Needs a non-empty listBanner. Takes the first banner in feed order not yet clicked: with
     * banners A, B and C where A and B are clicked, C is shown and becomes current.
     */
    private void setBannerForButton(Button bannerButton) {
        boolean isSet = false;
        for (Banner banner : listBanner) {
            if (!banner.isClicked()) {
                bannerButton.setText(banner.getBannerText());
                isSet = true;
                mCurrentBanner = banner;
                break;
            }
        }
        //Set last one if all were clicked
        if (!isSet) {
            // Example: if A, B and C are all clicked, C stays on the button rather than leaving it
            // unchanged.
            mCurrentBanner = listBanner.get(listBanner.size() - 1);
            bannerButton.setText(mCurrentBanner.getBannerText());
        }
    }

    public void setCurrentBannerClicked() {
        // Records the click for whichever banner is current, so the next setBannerForButton pass
        // skips it.
        if (mCurrentBanner != null) {
            mCurrentBanner.setBannerClicked();
        }
    }

    public Banner getCurrentBanner() {
        return mCurrentBanner;
    }
    
    /**
     * Null before the download finishes, when the feed has no Promote array, or when every offer
     * in it was already clicked.
     */
    public Offer getCurrentOffer() {
        return mCurrentOffer;
    }
    
    public void setCurrentOfferClicked() {
        // Marks the offer by name, so the next download picks the next unclicked offer in feed
        // order.
        if (mCurrentOffer != null) {
            mCurrentOffer.setOfferClicked();
        }
    }

    public boolean isDisplayAd() {
        return isDisplayAd;
    }

    public void setDisplayAd(boolean isDisplayAd) {
        this.isDisplayAd = isDisplayAd;
    }

    /**
     * Downloads the feed off the UI thread into Content or Error, then parses it in onPostExecute
     * on the UI thread, where the outer fields and the banner button may be touched.
     */
    private class LongOperation extends AsyncTask<String, Void, Void> {

        private final HttpClient Client = new DefaultHttpClient();
        private String Content;
        private String Error = null;

        @Override
        protected Void doInBackground(String... urls) {
            // Call long running operations here (perform background
            // computation)
            // NOTE: Don't call UI Element here.

            BufferedReader reader = null;
            try {
                URL url = new URL(urls[0]);
                URLConnection conn = url.openConnection();
                // For an HTTP URL, enabling output and opening the output stream makes the request
                // a POST with an empty body.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.flush();
                wr.close();
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                // Each line read gets a newline added back; JSON parsing treats it as whitespace.
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while ((line = reader.readLine()) != null) {
                    // Append server response in string
                    sb.append(line + "\n");
                }

                Content = sb.toString();
            } catch (Exception ex) {
                // Any failure here leaves Content null, so onPostExecute only logs.
                Error = ex.getMessage();
            } finally {
                try {
                    // If the failure came before reader was created, close throws on null and the
                    // empty catch absorbs it.
                    reader.close();
                } catch (Exception ex) {
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

            // A caught exception or an empty response means nothing is parsed, and every field
            // keeps its default.
            if ((Error != null) || (Content == null)) {
                Log.d("Error occur");
            } else {
                Log.d("Success");

                try {

                    String OutputData = "";

                    // A body that is not a JSON object throws here and ends in the outer catch,
                    // which skips all four sections.
                    JSONObject jsonResponse = new JSONObject(Content);

                    String name;
                    String des1;
                    String des2;
                    String url;
                    /****** Returns the JSON Array *****/
                    try {
                        // Each section has its own try, so a malformed Promote array does not stop
                        // Banner, Notification or ShowAds parsing. optJSONArray returns null when
                        // the key is missing or not an array.
                        JSONArray jsonMainNode = jsonResponse.optJSONArray("Promote");

                        if (jsonMainNode != null) {
                            // Get the number of JSON Objects in the Array
                            int lengthJsonArr = jsonMainNode.length();
                            Log.d(String.valueOf(lengthJsonArr));

                            for (int i = 0; i < lengthJsonArr; i++) {
                                Log.d(String.valueOf(i));

                                // Create an Object for the current JSON Object
                                // in the Array.
                                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                                // optString gives an empty string for a missing key rather than
                                // throwing.
                                name = jsonChildNode.optString("name");
                                des1 = jsonChildNode.optString("description");
                                des2 = jsonChildNode.optString("description2");
                                url = jsonChildNode.optString("URL");
                                /********* Add data to my string ************/
                                OutputData += " Name \t\t    : " + name + " \n " + "Number \t\t: " + des1 + " \n "
                                        + "Time \t\t\t\t: " + des2 + " \n " + "Time \t\t\t\t: " + url + " \n "
                                        + "--------------------------------------------------\n";

                                Offer offer = new Offer(mContext, name, des1, des2, url);

                                // Only the first unclicked offer in array order is kept, and later
                                // offers are not stored anywhere. Example: offers X (clicked), Y
                                // and Z give Y.
                                if(mCurrentOffer==null && !offer.isClicked()){
                                    mCurrentOffer = offer;
                                }
                                
                            }

                        }
                    } catch (Exception e) {
                        Log.d(e.getLocalizedMessage());
                    }
                    
                    try {
                        JSONArray jsonBannerNode = jsonResponse.optJSONArray("Banner");

                        if (jsonBannerNode != null) {
                            // Get the number of JSON Objects in the Array
                            int lengthJsonArr = jsonBannerNode.length();
                            Log.d(String.valueOf(lengthJsonArr));

                            for (int i = 0; i < lengthJsonArr; i++) {
                                Log.d(String.valueOf(i));

                                // Create an Object for the current JSON Object
                                // in the Array.
                                JSONObject jsonChildNode = jsonBannerNode.getJSONObject(i);
                                name = jsonChildNode.optString("name");
                                des1 = jsonChildNode.optString("description");
                                des2 = jsonChildNode.optString("description2");
                                url = jsonChildNode.optString("URL");
                                /********* Add data to my string ************/
                                OutputData += " Name \t\t    : " + name + " \n " + "Number \t\t: " + des1 + " \n "
                                        + "Time \t\t\t\t: " + des2 + " \n " + "Time \t\t\t\t: " + url + " \n "
                                        + "--------------------------------------------------\n";

                                // description2 is read but not passed on; description becomes the
                                // banner text.
                                Banner banner = new Banner(mContext, name, des1, url);

                                // Every entry is kept, whether clicked or not, so
                                // setBannerForButton can fall back to the last one.
                                listBanner.add(banner);
                            }

                            // At this point OutputData holds the Promote and Banner entries.
                            Log.d(OutputData);

                            // Labels a button parked by an earlier setBannerText call; this runs
                            // on the UI thread, so setText is allowed here.
                            if (mBannerButton != null) {
                                setBannerForButton(mBannerButton);
                            }

                        }
                    } catch (Exception e) {
                        Log.d(e.getLocalizedMessage());
                    }
                    
                    try {
                        JSONArray jsonNotificationNode = jsonResponse.optJSONArray("Notification");

                        if (jsonNotificationNode != null) {
                            // Get the number of JSON Objects in the Array
                            int lengthJsonArr = jsonNotificationNode.length();
                            Log.d(String.valueOf(lengthJsonArr));

                            for (int i = 0; i < lengthJsonArr; i++) {
                                Log.d(String.valueOf(i));

                                // Create an Object for the current JSON Object
                                // in the Array.
                                JSONObject jsonChildNode = jsonNotificationNode.getJSONObject(i);
                                name = jsonChildNode.optString("name");
                                des1 = jsonChildNode.optString("description");
                                des2 = jsonChildNode.optString("description2");
                                url = jsonChildNode.optString("URL");
                                /********* Add data to my string ************/
                                OutputData += " Name \t\t    : " + name + " \n " + "Number \t\t: " + des1 + " \n "
                                        + "Time \t\t\t\t: " + des2 + " \n " + "Time \t\t\t\t: " + url + " \n "
                                        + "--------------------------------------------------\n";

                                NotificationOffer notif = new NotificationOffer(mContext, name, des1, des2, url);

                                // As with offers, only the first unclicked notification offer is
                                // kept.
                                if(mCurrentNotification==null && !notif.isClicked()){
                                    mCurrentNotification = notif;
                                }
                                
                            }

                        }
                    } catch (Exception e) {
                        Log.d(e.getLocalizedMessage());
                    }
                    
                    try {
                        JSONArray jsonNotificationNode = jsonResponse.optJSONArray("ShowAds");

                        if (jsonNotificationNode != null) {
                            // Get the number of JSON Objects in the Array
                            int lengthJsonArr = jsonNotificationNode.length();
                            Log.d(String.valueOf(lengthJsonArr));

                            for (int i = 0; i < lengthJsonArr; i++) {
                                Log.d(String.valueOf(i));

                                // Create an Object for the current JSON Object
                                // in the Array.
                                JSONObject jsonChildNode = jsonNotificationNode.getJSONObject(i);
                                // name is reused here to hold the show value.
                                name = jsonChildNode.optString("show");
                               
                                // Substring test: a show value of yes, or one that contains yes,
                                // sets the flag, and one such entry is enough even if others say
                                // no. optString never returns null, so only the contains test
                                // matters.
                                if(name!=null && name.contains("yes")){
                                    isDisplayAd=true;
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.d(e.getLocalizedMessage());
                    }
                    

                } catch (Exception e) {
                    // Reached when the response body is not a JSON object; the sections inside
                    // catch their own errors.
                    Log.d("crash");
                }
                
            }

        }
    }

    /**
     * Used for the PendingIntent below so that cancel and setRepeating refer to the same alarm.
     */
    public static final int REQUEST_CODE = 1001;

    /**
     * Schedules a broadcast to NotificationOfferReceiver every day at 21:00 local time, replacing
     * any alarm set earlier with this request code.
     */
    public static void setupNotificationService(Context context) {
        // Repeating notification message
        // Set the alarm here.
        Calendar calendar = Calendar.getInstance();
        // At or past 21:00 today, the first trigger moves to tomorrow. Example: a call at 22:15
        // gives tomorrow at 21:00:00, and a call at 20:59 gives today at 21:00:00. Calendar is
        // lenient by default, so day 31 plus one rolls into the next month.
        if(calendar.get(Calendar.HOUR_OF_DAY)>=21){
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH)+1);
        }
        
        calendar.set(Calendar.HOUR_OF_DAY, 21);
        calendar.set(Calendar.MINUTE, 0);
        // Milliseconds keep their current value, so the trigger falls within one second after
        // 21:00:00.
        calendar.set(Calendar.SECOND, 0);

        Intent myIntent = new Intent(context, NotificationOfferReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, myIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling first drops any alarm already registered for this PendingIntent before the
        // new one is set.
        alarmManager.cancel(pendingIntent);
        // RTC does not wake the device.
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
