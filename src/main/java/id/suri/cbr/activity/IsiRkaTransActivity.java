/*
 * Shows the rows fetched for the korek code passed in the starting intent, lets the user tick some
 * of them, and sends one save request per ticked row. onCreate reads the login preferences for the
 * header and starts callVolley, which fills itemList; itemList backs the StatusBank adapter on the
 * list. The Simpan button collects the ticked rows' ids into idPilih with a count, and formSubmit
 * asks for confirmation. simpanStatus then calls update once for each id and leaves the activity.
 * itemList, idPilih and pDialog are the state these steps share.
 */
package id.suri.cbr.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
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

public class IsiRkaTransActivity extends AppCompatActivity {
    private static final String TAG = IsiRkaTransActivity.class.getSimpleName();
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MESSAGE = "message";
    private SharedPreferences loginPreferences;
    /**
     * The korek value is appended as is to this query string, so for korek "5.2.2" callVolley
     * requests getIsiRKADet.php?korek=5.2.2.
     */
    private static String url = Functions.URL_AKSES + "getIsiRKADet.php?korek=";
    private static String url_updt = Functions.URL_AKSES + "rka_belanja.php";
    /**
     * This text doubles as a marker: formSubmit compares against it to tell an empty selection
     * from a real one.
     */
    private static final String pesanNil = "Anda Belum Memilih BELANJA";
    int success;
    ProgressDialog pDialog;
    StatusBank adapter;

    ListView list;
    Button btnSimpan, btnRefresh, btnBlTh;
    TextView txt_menu, txtJenis, txtBlnThn;
    CheckBox checkAll;

    NetworkImageView imageView;

    String tag_json_obj = "json_obj_req";
    private static final String FRAG_TAG_DATE_PICKER = "fragment_date_picker_name";
    /**
     * This list is what the adapter is built on, so callVolley edits it in place and only notifies
     * the adapter rather than replacing it.
     */
    List<DataStatusBank> itemList = new ArrayList<DataStatusBank>();

    /**
     * Being static, the array is shared by every instance of this activity; the Simpan handler
     * replaces it before each save, so the size of 100 holds only until then.
     */
    private static int idPilih[] = new int[100];  // ID belanja yang dipilih, sebanyak baris daftar
    String dipilih, jenisnya, tglnya;
    String xNama, xId_unik, xLevel, xLastLog;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isi_rka_trans);

        Intent i = getIntent();
        // The value is final so that the refresh listener can capture it and reload the same code.
        final String koRek = i.getStringExtra(getString(R.string.prs_korek));

        TextView tvNama = (TextView) findViewById(R.id.main_nama);
        TextView tvLastLog = (TextView) findViewById(R.id.main_LastLog);
        TextView tvLevel = (TextView) findViewById(R.id.main_level);

        // Missing keys fall back to empty strings, which are shown as they are in the header.
        loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        xNama = loginPreferences.getString("name", "");
        xId_unik = loginPreferences.getString("id_unik", "");
        xLevel = loginPreferences.getString("levelnya", "");
        xLastLog = loginPreferences.getString("lastlog", "");

        tvNama.setText(xNama);
        tvLastLog.setText(xLastLog);
        tvLevel.setText(xLevel);

        imageView = (NetworkImageView) findViewById(R.id.main_imgProfil);
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        imageView.setImageUrl(Functions.URL_USERPHOTO + xId_unik + ".jpg", imageLoader);

        // Besides starting the load, this call creates pDialog, which showDialog, hideDialog and
        // update all use, so it has to run before any of them.
        callVolley(koRek);

        btnSimpan = (Button) findViewById(R.id.stat_btn_simpan);
        btnRefresh = (Button) findViewById(R.id.stat_btn_refresh);
        list = (ListView) findViewById(R.id.list_stat);
        checkAll = (CheckBox) findViewById(R.id.ch_stat_all);

        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dpls = "";
                int hitung=0;

                // For checked rows "A" and "B" out of five, the loop builds "\nA\nB", stores their
                // two ids at idPilih[0] and idPilih[1], and ends with hitung 2.
                List<DataStatusBank> stList = ((StatusBank) list.getAdapter()).getAllData();
                // Sizing the array to the row count means that any number of checked rows fits.
                idPilih = new int[stList.size()];
                for (DataStatusBank data : stList) {
                    if (data.isCheckbox()) {
                        dpls = dpls.concat("\n").concat(data.getUraian());

                        // Ids are written from index 0 into an array as long as the list, so only
                        // the first hitung entries belong to this selection. simpanStatus never
                        // reads the others.
                        idPilih[hitung]=data.getIdna(); hitung++;

                    }
                }

                // An empty string here means no row was checked, and the marker text is passed on
                // instead.
                if (!dpls.isEmpty()){
                    dipilih=dpls;
                } else {
                    dipilih=pesanNil;
                }

                formSubmit(dipilih,hitung);
            }
        });

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callVolley(koRek);
            }
        });

        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean chk = checkAll.isChecked();

                // The adapter here is the one set in onCreate, so the cast holds and the flags
                // change on the same rows it shows.
                List<DataStatusBank> stList = ((StatusBank) list.getAdapter()).getAllData();
                for (DataStatusBank data : stList) {
                    data.setCheckbox(chk);
                }
                // invalidateViews redraws the visible rows so that their checkboxes follow the
                // flags just set.
                list.invalidateViews();
            }
        });

        // The cast holds because itemList is created as an ArrayList.
        adapter = new StatusBank(this, (ArrayList<DataStatusBank>) itemList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // A tap anywhere on a row toggles that row's checkbox through the adapter.
                adapter.setCheckBox(position);
            }
        });

    }

    private void fetchRKAItems(String korek) {
        JsonArrayRequest req = new JsonArrayRequest(url + korek,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        if (response == null) {
                            Toast.makeText(getApplicationContext(),
                                    "Couldn't fetch the store items! Pleas try again.",
                                    Toast.LENGTH_LONG).show();
                            return;
                        }

                        List<DataStatusBank> items = new Gson().fromJson(response.toString(),
                                new TypeToken<List<DataStatusBank>>() {
                                }.getType());

                        // adding items to the list
                        itemList.clear();
                        itemList.addAll(items);

                        // refreshing list view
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

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req);
    }

    private void callVolley(String korek) {
        // The list is emptied before the request so that a refresh replaces the rows instead of
        // appending to them. The adapter, made after the first call from onCreate, is told at once.
        itemList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        // A new dialog is made on each load and replaces the previous reference, which update
        // later reuses.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        showDialog();

        JsonArrayRequest req = new JsonArrayRequest(url+korek,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        hideDialog();

                        for (int i = 0; i < response.length(); i++) {
                            try {

                                // Each object is mapped by hand. A missing key or a wrong type
                                // throws before itemList.add, so only that row is dropped and the
                                // loop goes on with the next one.
                                JSONObject obj = response.getJSONObject(i);
                                DataStatusBank rka = new DataStatusBank();
                                rka.setIdna(obj.getInt("id"));
                                rka.setNoUrut(obj.getString("no_urut"));
                                rka.setUraian(obj.getString("uraian"));
                                rka.setVol(obj.getDouble("vol"));
                                rka.setSat(obj.getString("sat"));
                                rka.setHarsat(obj.getInt("harsat"));
                                rka.setVol_real(obj.getDouble("vol_real"));
                                rka.setHarsat_real(obj.getInt("harsat_real"));

                                itemList.add(rka);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The adapter is notified once, after every row has been added.
                        adapter.notifyDataSetChanged();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog is closed and the list stays empty, as it was cleared
                // before the request.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideDialog();

            }
        });
        AppController.getInstance().addToRequestQueue(req);
    }

    /**
     * jmlData is the number of ticked rows counted by the Simpan handler; it is passed unchanged
     * to simpanStatus.
     */
    private void formSubmit(String daftar, final int jmlData) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(IsiRkaTransActivity.this);
        final View ViewForm = getLayoutInflater().inflate(R.layout.form_submit, null);
        alert.setView(ViewForm);
        alert.setIcon(R.mipmap.ic_launcher);
        alert.setTitle("Belanja Yang Dipilih");
        alert.setCancelable(true);

        txt_menu = (TextView) ViewForm.findViewById(R.id.txt_menu);
        txt_menu.setText(daftar);

        // A real selection always starts with "\n", so it equals the marker only when nothing was
        // checked; then only "Ulangi" is offered and nothing is sent.
        if(!daftar.equals(pesanNil)){
            alert.setPositiveButton("Teruskan", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    simpanStatus(jmlData);
                    dialog.dismiss();
                }
            });
        }

        alert.setNeutralButton("Ulangi", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    private void simpanStatus(int jumlah) {
        // Every request is enqueued right away without waiting for the previous one. The activity
        // is then left, with its progress dialog closed, without waiting for any reply.
        for (int i=0; i<jumlah; i++){
            // Only the first jumlah entries are read, which are exactly the ids written by the
            // Simpan handler for this selection.
            update(String.valueOf(idPilih[i]));
        }

        hideDialog();
        onBackPressed();
    }

    /**
     * Reuses the pDialog made by callVolley, set non-cancelable, and builds a fresh Retrofit
     * client for each id. The client is rooted at URL_AKSES, and its Gson converter turns the JSON
     * reply into a Value.
     */
    private void update(String id) {
        pDialog.setCancelable(false);
        pDialog.setMessage("Menyimpan ... Catatan Kegiatan");
        pDialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Functions.URL_AKSES)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RegisterAPI api = retrofit.create(RegisterAPI.class);
        Call<Value> call = api.rka_belanja(id);

        call.enqueue(new Callback<Value>() {
            @Override
            public void onResponse(Call<Value> call, retrofit2.Response<Value> response) {
                // An HTTP error status carries no body; it is shown as a failure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // value and message come from the parsed reply, and the server's message is shown
                // as a toast.
                String value = response.body().getValue();
                String message = response.body().getMessage();
                pDialog.dismiss();

                if (value.equals("1")) {
                    Toast.makeText(IsiRkaTransActivity.this, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(IsiRkaTransActivity.this, message, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Value> call, Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                Toast.makeText(IsiRkaTransActivity.this, "Jaringan Error! atau INTERNET putus", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The check keeps the dialog from being shown again while it is already on screen.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * The check makes calling this harmless when the dialog is already closed, as it may be after
     * a failed load or a finished update.
     */
    private void hideDialog() {
        // Dismiss the progress dialog
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

}
