/*
 * Shows the app's exit screen, with Yes, No, Rate and Privacy buttons and a horizontal grid of
 * other apps fetched from a server. onCreate binds the buttons and starts ExitLoadAppsTask only
 * when a network is up. The task posts the package name on a worker thread, fills allApps from the
 * JSON reply, copies the list into shuffledApps in random order and sends message 1 to handler.
 * The handler runs on the main thread and hands shuffledApps to showApps, which attaches the
 * adapter and a click listener that offers each listed app in the store. Yes ends the whole
 * process, while No returns to FirstActivity.
 */
package white.lemon.photowith.translator.studio;

import android.app.AlertDialog;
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
import android.os.Process;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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

public class Exit_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * allApps holds the server list minus this app, in reply order. shuffledApps holds the same
     * entries reordered and is replaced wholesale by the background task before message 1 is sent.
     */
    ArrayList<Languages.Language> allApps, shuffledApps;
    /**
     * Indexes into allApps that have already been copied during the shuffle, used to reject
     * repeated draws.
     */
    ArrayList<Integer> randomIndexes;
    private TextView yesButton, noButton, rateButton, privacyButton;
    private TwoWayGridView appList;
    /**
     * Endpoint for the exit-screen list; fetchApps sends a form-encoded POST here.
     */
    String serverUrl = "http://www.apps-server.example/studio/exit/apps.php";
    String response, currentPackage;
    
    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views. Message 1 means loading finished. Message 99, sent when loading throws, and any other
     * code fall to default and are ignored. Message 1 with an empty list is also ignored, leaving
     * the grid unfilled.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (Exit_Activity.this.shuffledApps.size() > 0) {
                        Exit_Activity.this.showApps(Exit_Activity.this.shuffledApps);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };
    
    /**
     * Starts both lists empty so the size checks in the handler and the task never meet null
     * before the first load.
     */
    public Exit_Activity() {
        this.allApps = new ArrayList<>();
        this.shuffledApps = new ArrayList<>();
    }
    
    /**
     * Binds the given list to the grid, replacing any earlier adapter and click listener.
     * Positions received by the listener index into the same list the adapter shows.
     */
    private void showApps(ArrayList<Languages.Language> apps) {
        if (apps.size() >= 0) {
            this.appList = findViewById(R.id.rvAppList);
            AppListAdapter appListAdapter = new AppListAdapter(this, apps);
            this.appList.setAdapter(appListAdapter);
            this.appList.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                    // Each tile asks before leaving the app.
                    new AlertDialog.Builder(Exit_Activity.this, R.style.CustomDialogTheme).setTitle(apps.get(position).getName()).setMessage("Do you want to open " + apps.get(position).getName() + " in Google Play Store?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            // Tries the store app's market URI first; if no activity handles it,
                            // ActivityNotFoundException switches to the web listing for the same
                            // package. A positive-button click closes an AlertDialog on its own,
                            // so only the fallback path calls dismiss.
                            try {
                                Exit_Activity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apps.get(position).getPackageName())));
                            } catch (ActivityNotFoundException e) {
                                Exit_Activity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + apps.get(position).getPackageName())));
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
            nameValuePairs.add(new BasicNameValuePair("packagename", getApplicationContext().getPackageName()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            try {
                // Blocks until the reply arrives, so this must run off the main thread; here it is
                // called only from ExitLoadAppsTask. Any exception from the request is discarded,
                // and parsing below continues with whatever response already holds.
                HttpResponse response = httpclient.execute(httppost);
                this.response = EntityUtils.toString(response.getEntity());
            } catch (Exception e) {
                e.toString();
            }
            Log.i("Response : ", this.response);
            // Expects an object whose data array has entries with AppName, PkgName and AppIcon. A
            // missing key raises JSONException, which stops the loop but keeps the entries added
            // so far. Runtime exceptions escape to the task's catch, which sends message 99.
            JSONArray data = new JSONObject(this.response).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject entry = data.getJSONObject(i);
                String appName = entry.getString("AppName");
                String appPackage = entry.getString("PkgName");
                String appIcon = entry.getString("AppIcon");

                currentPackage = getApplicationContext().getPackageName().trim();
                // Skips the entry for this app itself; for example, a reply of four apps that
                // includes this package adds three.
                if (!appPackage.equals(currentPackage)) {
                    Languages.Language app = new Languages.Language();

                    app.setName(appName);
                    app.setPackageName(appPackage);
                    app.setIconUrl(appIcon);
                    this.allApps.add(app);
                    // Passes the whole list after every addition, so the list given to setItems
                    // includes every entry added so far even if parsing stops partway.
                    Languages.Language.setItems(this.allApps);
                }
            }
        } catch (JSONException | IOException e2) {
        }
    }


    /**
     * All four buttons route to this activity's onClick, which tells them apart by view id.
     */
    private void bindButtons() {
        this.yesButton = findViewById(R.id.btnYes);
        this.yesButton.setOnClickListener(this);
        this.noButton = findViewById(R.id.btnNo);
        this.noButton.setOnClickListener(this);
        this.rateButton = findViewById(R.id.btnRate);
        this.rateButton.setOnClickListener(this);
        this.privacyButton = findViewById(R.id.btnPrivacy);
        this.privacyButton.setOnClickListener(this);
    }

    /**
     * Builds a non-cancelable dialog, so only OK closes it; onCreate uses it for the no-network
     * notice.
     */
    public void showAlert(String text) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Alert !");
        alertDialog.setMessage(text);
        alertDialog.setCancelable(false);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Returns true only when an active network exists and reports connected-or-connecting,
     * available and connected all at once. A null NetworkInfo means there is no network.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cn.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting() || !cn.getActiveNetworkInfo().isAvailable() || !cn.getActiveNetworkInfo().isConnected()) {
            return false;
        }
        return true;
    }


    /**
     * Opens this app's own store page; when no handler for market URIs exists, it shows a toast
     * instead of a web fallback.
     */
    public void openPlayStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs the default back handling, sends the task to the background and then ends the process,
     * so backing out of the exit screen leaves the app entirely.
     */
    public void onBackPressed() {
        super.onBackPressed();
        moveTaskToBack(true);
        Process.killProcess(Process.myPid());
        System.exit(0);
        finish();
    }

    /**
     * Yes ends the process. No opens FirstActivity and then reaches the finish() at the end. Rate
     * and Privacy return early, so this screen stays beneath the page they open.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btnYes) {
            super.onBackPressed();
            moveTaskToBack(true);
            Process.killProcess(Process.myPid());
            System.exit(0);
        } else if (v.getId() == R.id.btnNo) {
            startActivity(new Intent(getApplicationContext(), FirstActivity.class));
        } else if (v.getId() == R.id.btnRate) {
            openPlayStore();
            return;
        } else if (v.getId() == R.id.btnPrivacy) {
            startActivity(new Intent(this, PolicyActivity.class));
            return;
        } else {
            return;
        }
        finish();
    }

    /**
     * The network check comes before the task starts; without a network only the alert appears and
     * the grid is never filled.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        bindButtons();
        if (isNetworkAvailable()) {
            new ExitLoadAppsTask().execute();
        } else {
            showAlert("Please Connect Internet !!!!");
        }
    }


    /**
     * doInBackground runs on a worker thread and reports through handler rather than through
     * onPostExecute.
     */
    private class ExitLoadAppsTask extends AsyncTask<Void, Void, Void> {
        private ExitLoadAppsTask() {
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
         * Every exception, including runtime ones from fetchApps, ends as message 99, which the
         * handler ignores.
         */
        protected Void loadAppsInBackground(Void[] params) {
            try {
                Exit_Activity.this.fetchApps();
                if (Exit_Activity.this.allApps.size() > 0) {
                    int randomIndex;
                    Random r = new Random();
                    Exit_Activity.this.shuffledApps = new ArrayList<>(Exit_Activity.this.allApps.size());
                    Exit_Activity.this.randomIndexes = new ArrayList<>(Exit_Activity.this.allApps.size());
                    // Draw random indexes until every app has been added once
                    int i = 0;
                    while (i < Exit_Activity.this.allApps.size()) {
                        // A repeated draw just loops again. With three apps, draws 2, 2, 0, 1 give
                        // shuffledApps = [app 2, app 0, app 1]; the loop stops once three distinct
                        // indexes are held.
                        randomIndex = r.nextInt(Exit_Activity.this.allApps.size());
                        if (Exit_Activity.this.randomIndexes.contains(randomIndex)) {
                            Exit_Activity.this.randomIndexes.contains(randomIndex);
                        } else {
                            Exit_Activity.this.randomIndexes.add(randomIndex);
                            Exit_Activity.this.shuffledApps.add(Exit_Activity.this.allApps.get(randomIndex));
                            i++;
                        }
                    }
                }
                // Sent whether or not any app was loaded, because the handler checks the list size
                // itself.
                Exit_Activity.this.handler.sendMessage(Exit_Activity.this.handler.obtainMessage(1));
                return null;
            } catch (Exception e) {
                Exit_Activity.this.handler.sendMessage(Exit_Activity.this.handler.obtainMessage(99));
                return null;
            }
        }

        /**
         * Passes to AsyncTask's own onPostExecute; the grid is filled by the handler, not here.
         */
        protected void handleResult(Void result) {
            super.onPostExecute(result);
        }
    }
}
