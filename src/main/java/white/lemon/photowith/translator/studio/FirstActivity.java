/*
 * Shows the start screen, with a Start button, a link area and a horizontal grid of other apps
 * from a server. onCreate stores the activity as context; then, only when a network is up, it
 * shows linkLayout and starts FirstLoadAppsTask. The task posts the package name off the main
 * thread, fills allApps from the JSON reply, shuffles it into shuffledApps and sends message 0.
 * The main-thread handler passes a non-empty shuffledApps to showApps, which binds the grid and
 * the privacy link. Back leads to Exit_Activity rather than leaving the app.
 */
package white.lemon.photowith.translator.studio;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import white.lemon.photowith.translator.studio.adapter.AppListAdapter;
import white.lemon.photowith.translator.studio.utils.Languages;
import white.lemon.photowith.translator.studio.utils.TwoWayAdapterView;
import white.lemon.photowith.translator.studio.utils.TwoWayGridView;

@SuppressLint("NewApi")
public class FirstActivity extends AppCompatActivity {
    /**
     * allApps is the server list in reply order without this app; shuffledApps is a random
     * reordering of it, reassigned by the worker before message 0 is sent.
     */
    ArrayList<Languages.Language> allApps, shuffledApps;
    ArrayList<Integer> randomIndexes;
    Button startButton;
    RelativeLayout linkLayout;
    private TwoWayGridView appList;
    private Context context;
    /**
     * serverUrl is the start-screen endpoint that fetchApps posts to; packageName is reread from
     * the application context for each reply entry.
     */
    @SuppressLint("NewApi")
    String response, packageName, serverUrl = "http://www.apps-server.example/studio/start/apps.php";

    /**
     * Bound to the main thread at construction, so showApps can update views. Only message 0 with
     * a non-empty list does anything; 99 from a failed load is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (FirstActivity.this.shuffledApps.size() > 0) {
                        FirstActivity.this.showApps(FirstActivity.this.shuffledApps);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Starts both lists empty so the handler's size check has a list even if no load runs.
     */
    public FirstActivity() {
        this.allApps = new ArrayList<>();
        this.shuffledApps = new ArrayList<>();
    }

    /**
     * The grid and the privacy link are both wired here, so when no app is loaded, the privacy
     * text never gets a click listener.
     */
    private void showApps(ArrayList<Languages.Language> apps) {
        if (apps.size() >= 0) {
            this.appList = findViewById(R.id.start_app_list);
            TextView privacyButton = findViewById(R.id.ads_policy_txt);
            privacyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(FirstActivity.this, PolicyActivity.class));
                }
            });
            AppListAdapter appListAdapter = new AppListAdapter(this, apps);
            this.appList.setAdapter(appListAdapter);
            this.appList.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                    new AlertDialog.Builder(FirstActivity.this, R.style.CustomDialogTheme).setTitle(apps.get(position).getName()).setMessage("Do you want to open " + apps.get(position).getName() + " in Google Play Store?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            // Uses the market URI first and the web listing only when no activity
                            // accepts it. Only that fallback dismisses the dialog itself, because
                            // a positive button already closes it.
                            try {
                                FirstActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apps.get(position).getPackageName())));
                            } catch (ActivityNotFoundException e) {
                                FirstActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + apps.get(position).getPackageName())));
                                dialog.dismiss();
                            }
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            });
        }
    }

    // Posts this app's package name and collects the other apps listed in the reply
    private void fetchApps() {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(this.serverUrl);

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>(3);
            // Reads this.context, which onCreate assigns before starting the task. If the task
            // started before that assignment, this call would throw and the load would end as
            // message 99.
            nameValuePairs.add(new BasicNameValuePair("packagename", this.context.getPackageName()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            try {
                // Blocks until the reply arrives; an exception here is discarded, and parsing
                // continues with the previous value of response.
                HttpResponse response = httpclient.execute(httppost);
                this.response = EntityUtils.toString(response.getEntity());
            } catch (Exception e) {
                e.toString();
            }
            Log.i("Response : ", this.response);
            // Expects a data array of objects with AppName, PkgName and AppIcon. A JSONException
            // stops the loop but keeps entries already added, while runtime exceptions reach the
            // task's catch.
            JSONArray data = new JSONObject(this.response).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject entry = data.getJSONObject(i);
                String appName = entry.getString("AppName");
                String appPackage = entry.getString("PkgName");
                String appIcon = entry.getString("AppIcon");
                this.packageName = getApplicationContext().getPackageName().trim();
                // Leaves out this app's own listing; a reply of five apps that includes it yields
                // four entries.
                if (!appPackage.equals(this.packageName)) {
                    Languages.Language app = new Languages.Language();
                    app.setName(appName);
                    app.setPackageName(appPackage);
                    app.setIconUrl(appIcon);
                    this.allApps.add(app);
                    Languages.Language.setItems(this.allApps);
                }
            }
        } catch (JSONException | IOException e2) {
        }
    }

    /**
     * True only when an active network exists and is connected-or-connecting, available and
     * connected; null info counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cn.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting() || !activeNetworkInfo.isAvailable() || !activeNetworkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * Back opens Exit_Activity and finishes this screen, so the exit screen's No button later
     * creates a fresh FirstActivity.
     */
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), Exit_Activity.class));
        finish();
    }

    /**
     * context must be set before the task starts, because fetchApps reads it on the worker thread.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_activity);
        linkLayout = findViewById(R.id.link_layout);
        startButton = findViewById(R.id.start_btn);
        // Opens Select_Activity without finishing, so back from there returns here.
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(FirstActivity.this, Select_Activity.class));
            }
        });
        this.context = this;
        if (isNetworkAvailable()) {
            // The link area is shown only when a load is attempted; offline it is removed from
            // layout and no task runs.
            linkLayout.setVisibility(View.VISIBLE);
            new FirstLoadAppsTask().execute();
        } else {
            linkLayout.setVisibility(View.GONE);
        }
    }


    private class FirstLoadAppsTask extends AsyncTask<Void, Void, Void> {
        private FirstLoadAppsTask() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(Void... params) {
            return loadAppsInBackground(params);
        }

        protected void onPostExecute(Void result) {
            handleResult(result);
        }

        /**
         * Runs on the worker thread; any exception becomes message 99.
         */
        protected Void loadAppsInBackground(Void[] params) {
            try {
                FirstActivity.this.fetchApps();
                if (FirstActivity.this.allApps.size() > 0) {
                    int randomIndex;
                    Random r = new Random();
                    FirstActivity.this.shuffledApps = new ArrayList<>(FirstActivity.this.allApps.size());
                    FirstActivity.this.randomIndexes = new ArrayList<>(FirstActivity.this.allApps.size());
                    // Draw random indexes until every app has been added once
                    int i = 0;
                    while (i < FirstActivity.this.allApps.size()) {
                        // Draws until each index is used once. With four apps, draws 3, 1, 3, 0, 2
                        // keep 3, 1, 0, 2 and skip the second 3.
                        randomIndex = r.nextInt(FirstActivity.this.allApps.size());
                        if (FirstActivity.this.randomIndexes.contains(randomIndex)) {
                            FirstActivity.this.randomIndexes.contains(randomIndex);
                        } else {
                            FirstActivity.this.randomIndexes.add(randomIndex);
                            FirstActivity.this.shuffledApps.add(FirstActivity.this.allApps.get(randomIndex));
                            i++;
                        }
                    }
                }
                // Sent even when allApps is empty, because the handler checks the size before
                // showing anything.
                FirstActivity.this.handler.sendMessage(FirstActivity.this.handler.obtainMessage(0));
                return null;
            } catch (Exception e) {
                FirstActivity.this.handler.sendMessage(FirstActivity.this.handler.obtainMessage(99));
                return null;
            }
        }

        /**
         * Delegates to AsyncTask's own onPostExecute; results reach the screen through handler
         * instead.
         */
        protected void handleResult(Void result) {
            super.onPostExecute(result);
        }
    }
}
