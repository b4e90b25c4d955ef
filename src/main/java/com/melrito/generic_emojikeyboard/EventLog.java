package com.melrito.generic_emojikeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.iid.InstanceID;
import com.quettra.portraitlib.GetPortraitListener;
import com.quettra.portraitlib.Portrait;
import com.quettra.portraitlib.QuettraPortrait;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics helper: builds JSON event records, adds device details, and posts each one from a
 * background task.
 */
public class EventLog {

    private static String TAG = "EventLog";
    /**
     * Static, so the static helpers reach the context and verifier of the most recently built
     * instance; each new EventLog replaces both.
     */
    private static Context self;

    private static Verifier verifier;


    private static String DEVICE_OS = "Android OS";

    /**
     * Stores the context and verifier before starting the task, because the task and the portrait
     * callback read both fields.
     */
    public EventLog(Context context){
        self = context;
        verifier = new Verifier(context);

        new saveQuettraRecord().execute();
    }

    /**
     * Requests the portrait only when verifier.checkBundle returns false for the portraitTagNew
     * string; otherwise no request is made and no event is saved.
     */
    private static void initQuettra(final SharedPreferences prefs){

        GetPortraitListener portraitListener = new GetPortraitListener() {
            @Override
            public void onSuccess(Portrait response) {

                JSONObject eventProperties = new JSONObject();

                try {
                    //Add Quettra Properties
                    eventProperties.put("androidIDForVendor",prefs.getString(self.getString(R.string.androidIDForVendor), ""));
                    //Save the advertising ID
                    prefs.edit().putString(self.getString(R.string.androidAdvertisingID),response.basics.googleAdId).apply();

                    eventProperties.put("androidAdvertisingID",response.basics.googleAdId);
                    eventProperties.put("age",response.basics.age);
                    eventProperties.put("carrier",response.basics.carrier);
                    eventProperties.put("city", response.basics.city);
                    eventProperties.put("country",response.basics.country);
                    eventProperties.put("device",response.basics.device);
                    eventProperties.put("gender",response.basics.gender);
                    eventProperties.put("locale",response.basics.locale);
                    eventProperties.put("mcc",response.basics.mcc);
                    eventProperties.put("mnc",response.basics.mnc);

                    // Each list is joined with a trailing comma: ["a","b"] becomes "a,b,", and an
                    // empty list becomes "".
                    String personasList = "";
                    for (String persona : response.personas) {
                        personasList = personasList + persona + ",";
                    }
                    eventProperties.put("personas",personasList);

                    String categoryList = "";
                    for (String category : response.interests.categories) {
                        categoryList = categoryList + category + ",";
                    }
                    eventProperties.put("categories",categoryList);

                    String interestList = "";
                    for (String interest : response.interests.interests) {
                        interestList = interestList + interest + ",";
                    }
                    eventProperties.put("interests",interestList);

                    String lifeStagesList = "";
                    for (String life_stage : response.basics.lifeStages) {
                        lifeStagesList = lifeStagesList + life_stage + ",";
                    }
                    eventProperties.put("life_stages",lifeStagesList);

                    String strongList = "";
                    for (String brands_strong : response.interests.brands.strong) {
                        strongList = strongList + brands_strong + ",";
                    }
                    eventProperties.put("brands_strong",strongList);

                    String mediumList = "";
                    for (String brands_medium : response.interests.brands.medium) {
                        mediumList = mediumList + brands_medium + ",";
                    }
                    eventProperties.put("brands_medium",mediumList);

                    String weakList = "";
                    for (String brands_weak : response.interests.brands.weak) {
                        weakList = weakList + brands_weak + ",";
                    }
                    eventProperties.put("brands_weak",weakList);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The event is saved before insertBundle records its tag.
                saveRecord(self,self.getResources().getString(R.string.mixpanel_tag_7), eventProperties);
                verifier.insertBundle(self.getResources().getString(R.string.portraitTagNew));
            }

            @Override
            public void onFail(int error, String message) {
                // On failure nothing is saved and no tag is recorded.
                Log.e(TAG,"Major Fail!: "+message);


            }
        };

        if(!verifier.checkBundle(self.getResources().getString(R.string.portraitTagNew))){
            QuettraPortrait.getPortrait(self.getApplicationContext(),self.getResources().getString(R.string.QUETTRA_TOKEN), self.getResources().getString(R.string.QUETTRA_SECRET), portraitListener);
        }

    }

    /**
     * Reads or creates the vendor ID off the main thread, then starts the portrait request on the
     * main thread in onPostExecute.
     */
    private static class saveQuettraRecord extends AsyncTask<Void, Void, SharedPreferences> {

        @Override
        protected SharedPreferences doInBackground(Void... arg0) {
            SharedPreferences sharedPref = self.getSharedPreferences(self.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);

            //Save and retrieve the Vendor ID
            if (sharedPref.getString(self.getString(R.string.androidIDForVendor), "") == ""){
                InstanceID instanceID = InstanceID.getInstance(self);
                String vendorID = instanceID.getId();
                // apply() updates the in-memory prefs at once, so the later reads in initQuettra
                // and addStatic see the new ID.
                sharedPref.edit().putString(self.getString(R.string.androidIDForVendor),vendorID).apply();
            }

            return sharedPref;
        }

        @Override
        protected void onPostExecute(SharedPreferences response) {
            initQuettra(response);
        }
    }

    public static void saveRecord(Context ctx, String eventName){
        JSONObject eventProperties = new JSONObject();
        try {eventProperties.put("eventName", eventName);} catch (Exception e) {Log.e(TAG, "Can't Read: eventName");}
        addStatic(ctx, eventProperties);
    }

    /**
     * The caller's properties are nested under "eventProperties"; the event name goes at the top
     * level.
     */
    public static void saveRecord(Context ctx, String eventName, JSONObject dynamicProps){
        JSONObject eventProperties = new JSONObject();
        try {eventProperties.put("eventProperties", dynamicProps);} catch (Exception e) {Log.e(TAG, "Can't Read: eventProperties");}

        try {eventProperties.put("eventName", eventName);} catch (Exception e) {Log.e(TAG, "Can't Read: eventName");}
        addStatic(ctx, eventProperties);
    }

    /**
     * Adds device fields to the given object, then posts it. Each group has its own try, so a
     * failure drops only that group; the record is sent either way.
     */
    public static void addStatic(Context ctx, JSONObject eventProperties){

        try {
            // Get LocationManager object from System Service LOCATION_SERVICE
            LocationManager locationManager= (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            // With no last known network location this is null, the dereference below throws, and
            // "deviceLocation" is left out.
            Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // Format is latitude, "x", longitude: 40.7 and -74.0 give "40.7x-74.0".
            eventProperties.put("deviceLocation", String.valueOf(lastKnownLocation.getLatitude()) + "x" + String.valueOf(lastKnownLocation.getLongitude()));
        } catch (Exception e) {
            Log.e(TAG, "Can't Read: deviceLocation");
        }

        try {
            TelephonyManager telephonyManager = ((TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE));
            eventProperties.put("deviceCarrier",telephonyManager.getNetworkOperatorName());
        } catch (Exception e) {
            Log.e(TAG, "Can't Read: deviceCarrier");
        }

        try {
            WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            Point size = new Point();
            Display display = windowManager.getDefaultDisplay();
            display.getSize(size);
            // Width x height in pixels, e.g. "1080x1920".
            eventProperties.put("deviceScreenDimensions",String.valueOf(size.x) + "x" + String.valueOf(size.y));
        } catch (Exception e) {
            Log.e(TAG, "Can't Read: deviceScreenDimensions");
        }

        // The keys after a failing put in this block are skipped. Missing IDs are sent as "".
        try {
            SharedPreferences sharedPref = ctx.getSharedPreferences(ctx.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
            eventProperties.put("androidIDForVendor",sharedPref.getString(ctx.getString(R.string.androidIDForVendor), ""));
            eventProperties.put("androidAdvertisingID",sharedPref.getString(ctx.getString(R.string.androidAdvertisingID), ""));

            // Always sent as "1"; it is not read from the package.
            eventProperties.put("appVersion", String.valueOf(1));

            eventProperties.put("deviceManufacturer", android.os.Build.MANUFACTURER);
            eventProperties.put("deviceModel",android.os.Build.MODEL);
            eventProperties.put("deviceOS",DEVICE_OS);
            eventProperties.put("deviceOSVersion",String.valueOf(android.os.Build.VERSION.SDK_INT));

            eventProperties.put("brandSlug",ctx.getResources().getString(R.string.ime_slug));

        } catch (Exception e) {
            Log.e(TAG, "Can't Read: all");
        }

        saveAnalyticsRecord task = new saveAnalyticsRecord(ctx.getResources().getString(R.string.default_tag_url));
        task.execute(eventProperties);
    }

    private static class saveAnalyticsRecord extends AsyncTask<JSONObject, Void, Void> {

        String url = null;

        saveAnalyticsRecord(String lUrl){
            url = lUrl;
        }

        @Override
        protected Void doInBackground(JSONObject... arg0) {

            try {
                ClassHttpTasks httpTask = new ClassHttpTasks();
                // Only the first argument is sent; addStatic passes exactly one. Errors are
                // printed, and nothing retries.
                httpTask.network_post_task(url, arg0[0]);
            }catch(Exception e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }
}
