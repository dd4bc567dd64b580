/*
 * Lists the spending lines of one korek in a ListView backed by the StatusBank adapter and lets
 * the checked ones be submitted. onCreate fills the header from "loginPrefs" and calls callVolley.
 * callVolley empties itemList, fetches a JSON array and builds a DataStatusBank from each object
 * by hand. The Refresh button repeats the fetch. Tapping any row opens a confirmation dialog, and
 * its Teruskan button runs simpanBelanja, which sends each checked row's id through Retrofit.
 * itemList is the list the adapter shows, so both fetch paths refill it in place and then notify
 * the adapter.
 */
package id.suri.cbr.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.suri.cbr.R;
import id.suri.cbr.adapter.StatusBank;
import id.suri.cbr.app.AppController;
import id.suri.cbr.datana.DataStatusBank;
import id.suri.cbr.helper.Functions;
import id.suri.cbr.helper.RegisterAPI;
import id.suri.cbr.helper.Value;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class IsiRKABelanjaTempActivity extends AppCompatActivity {

    String xNama;
    String xId_unik;
    String xLevel;
    String xLastLog;
    NetworkImageView imageView;

    StatusBank adapter;
    private SharedPreferences loginPreferences;
    /**
     * Declared as an ArrayList instance, which is why the cast when building StatusBank succeeds.
     */
    List<DataStatusBank> itemList = new ArrayList<DataStatusBank>();
    Button btnRefresh;
    ListView list;
    ProgressDialog pDialog;
    private static final String TAG = "IsiRKABelanjaTempActivity";
    /**
     * Ends with "korek=", so callers append the korek value directly.
     */
    private static String url = Functions.URL_AKSES+"getIsiRKADet.php?korek=";
    TextView txt_menu;
    /**
     * formSubmit leaves out the Teruskan button when its text equals this message; the only call
     * passes "DAFTAR BELANJA", so the button is shown.
     */
    private static final String pesanNil = "Anda Belum Memilih BELANJA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isi_rkabelanja);

        Intent i = getIntent();

        // Final so the Refresh listener can capture it for later fetches.
        final String koRek = i.getStringExtra(getString(R.string.prs_korek));

        TextView tvNama=(TextView)findViewById(R.id.main_nama);
        TextView tvLastLog=(TextView)findViewById(R.id.main_LastLog);
        TextView tvLevel=(TextView)findViewById(R.id.main_level);

        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);

        xNama=loginPreferences.getString("name","");
        xId_unik= loginPreferences.getString("id_unik","");
        xLevel=loginPreferences.getString("levelnya","");
        xLastLog=loginPreferences.getString("lastlog","");

        tvNama.setText(xNama);
        tvLastLog.setText(xLastLog);
        tvLevel.setText(xLevel);

        imageView=(NetworkImageView)findViewById(R.id.main_imgProfil);
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        imageView.setImageUrl(Functions.URL_USERPHOTO +xId_unik+".jpg", imageLoader);

        // Runs before the adapter exists, which is why callVolley checks for null; Volley delivers
        // the response on the main thread after onCreate returns, by which time adapter is set.
        callVolley(koRek);
        btnRefresh=(Button)findViewById(R.id.stat_btn_refresh);
        list=(ListView)findViewById(R.id.list_belanja);

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callVolley(koRek);

            }
        });
        adapter = new StatusBank(IsiRKABelanjaTempActivity.this, (ArrayList<DataStatusBank>) itemList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(IsiRKABelanjaTempActivity.this,"DIPILIH",Toast.LENGTH_LONG).show();
                formSubmit("DAFTAR BELANJA");
            }
        });

    }

    /**
     * Gson-based loader that maps each object to DataStatusBank by field name and replaces the
     * list's contents in place.
     */
    private void fetchRKAItems(String korek) {

        JsonArrayRequest request = new JsonArrayRequest(url+korek,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        if (response == null) {
                            Toast.makeText(getApplicationContext(),
                                    "TIDAK bisa memabaca data ! Silahkan COba Lagi.", Toast.LENGTH_LONG).show();
                            return;
                        }

                        List<DataStatusBank> items = new Gson().fromJson(response.toString(), new TypeToken<List<DataStatusBank>>() {}.getType());

                        itemList.clear();
                        itemList.addAll(items);

                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(),
                        "Error: " + error.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * The list is cleared before the request goes out, and the adapter, made after the first call
     * from onCreate, is told at once. Each call creates a new dialog, and hideDialog acts on the
     * most recent one.
     */
    private void callVolley(String korek){
        itemList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        // Creating volley request obj
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        showDialog();
        JsonArrayRequest req = new JsonArrayRequest(url+korek,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Logs the raw array before parsing.
                        Log.d(TAG, response.toString());
                        hideDialog();

                        // Parsing json
                        for (int i = 0; i < response.length(); i++) {
                            try {

                                JSONObject obj = response.getJSONObject(i);
                                DataStatusBank rka = new DataStatusBank();
                                rka.setIdna(obj.getInt("id"));
                                rka.setNoUrut(obj.getString("no_urut"));
                                rka.setUraian(obj.getString("uraian"));
                                rka.setVol(obj.getDouble("vol"));
                                rka.setSat(obj.getString("sat"));
                                // getInt truncates a decimal value, so a harsat of 1500.75 is
                                // stored as 1500; harsat_real below is read the same way.
                                rka.setHarsat(obj.getInt("harsat"));
                                rka.setVol_real(obj.getDouble("vol_real"));
                                rka.setHarsat_real(obj.getInt("harsat_real"));
                                itemList.add(rka);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A single notify after the loop redraws all parsed rows at once.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog is hidden and the list stays empty, because callVolley
                // cleared it before the request went out.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideDialog();

            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req);


    }

    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    private void formSubmit(String n){

        AlertDialog.Builder builder = new AlertDialog.Builder(IsiRKABelanjaTempActivity.this);
        // The dialog body comes from form_submit_belanja; its txt_menu view shows the text passed
        // in.
        View mViews = getLayoutInflater().inflate(R.layout.form_submit_belanja, null);
        builder.setView(mViews);

        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("Belanja Yang Dipilih");
        builder.setCancelable(true);
        txt_menu = (TextView)mViews.findViewById(R.id.txt_menu);




txt_menu.setText(n);
        if (!n.equals(pesanNil)) {
            builder.setPositiveButton("Teruskan", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    simpanBelanja();
                    dialog.dismiss();

                }
            });
        }

        // Ulangi only closes the dialog, leaving the checked rows as they were.
        builder.setNeutralButton("Ulangi", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Posts the id of each row ticked by its CheckBox to rka_belanja.php, as IsiRkaTransActivity
     * saves, and goes back without waiting for the replies.
     */
    private void simpanBelanja(){
        // A new Retrofit client is built on each save, using Functions.URL_AKSES as the base and
        // Gson to parse the Value replies.
        RegisterAPI api = new Retrofit.Builder()
                .baseUrl(Functions.URL_AKSES)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(RegisterAPI.class);
        // Only rows whose checkbox flag is set in the adapter's data are sent, one request per
        // row, each with its own toast.
        for (DataStatusBank data : adapter.getAllData()) {
            if (data.isCheckbox()) {
                api.rka_belanja(String.valueOf(data.getIdna())).enqueue(new Callback<Value>() {
                    @Override
                    public void onResponse(Call<Value> call, retrofit2.Response<Value> response) {
                        // An HTTP error status carries no body; it is shown as a failure.
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<Value> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "Jaringan Error! atau INTERNET putus", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        // The callbacks toast through the application context, so their messages can still appear
        // after this activity has gone.
        onBackPressed();
    }

}
