/*
 * Shows one RKA detail row's description and budget and prefills quantity, unit price and today's
 * date. On Simpan it trims all six fields and posts them, with the username from loginPrefs,
 * through the shared Volley queue in AppController. The progress dialog is shown before the
 * request is queued and dismissed in both listeners. Only a reply whose error flag is false closes
 * the screen. A refusal shows the server's message and leaves the form open so the user can
 * correct it and press Simpan again.
 */
package id.suri.cbr.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import id.suri.cbr.R;
import id.suri.cbr.app.AppController;
import id.suri.cbr.helper.Functions;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry form for one RKA detail row, opened from IsiRKABelanjaActivity. It is prefilled with the
 * row's volume, harsat and today's date; Simpan posts the entry and closes the form on success.
 */
public class FormIsiBelanjaActivity extends AppCompatActivity {
    private static final String TAG = "FormIsiBelanjaActivity";
    /**
     * Created once in onCreate and reused by every save; it is showing while a post is pending.
     */
    private ProgressDialog pDialog;
    /**
     * Read inside getParams, so the username is taken when Volley builds the request body on its
     * network thread, not when Simpan is pressed.
     */
    private SharedPreferences loginPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_rka_belanja);
        Intent i = getIntent();
        // Declared final so the Simpan listener can pass it on as id_rka_det.
        final String idRka = i.getStringExtra(getString(R.string.prs_idrka));
        // The same volume text fills both the read-only budget label and the editable quantity
        // field.
        String vol = i.getStringExtra(getString(R.string.prs_vol));

        pDialog = new ProgressDialog(this);
        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);

        TextView moda = (TextView) findViewById(R.id.pop_uraian);
        moda.setText(i.getStringExtra(getString(R.string.prs_uraian)));
        TextView budg = (TextView) findViewById(R.id.pop_budget);
        budg.setText(vol);

        final TextView ed_kode = (TextView) findViewById(R.id.pop_RkaBJ_ed_kode);
        final TextView ed_tgl = (TextView) findViewById(R.id.pop_RkaBJ_ed_tgl);
        final TextView ed_jml = (TextView) findViewById(R.id.pop_RkaBJ_ed_jml);
        final TextView ed_hs = (TextView) findViewById(R.id.pop_RkaBJ_ed_hs);
        final TextView ed_sbr = (TextView) findViewById(R.id.pop_RkaBJ_ed_sbr);

        // Zero-padded year-month-day, the text the tgl parameter is sent as; the user may edit it
        // before saving.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        ed_jml.setText(vol);
        ed_hs.setText(i.getStringExtra(getString(R.string.prs_harsat)));
        ed_tgl.setText(df.format(Calendar.getInstance().getTime()));

        Button btnSimpan = (Button) findViewById(R.id.pop_simpan);
        Button btnClose = (Button) findViewById(R.id.pop_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is trimmed, so a field of only spaces is sent as an empty string;
                // nothing is checked here and the server's reply decides.
                simpanBelanja(ed_kode.getText().toString().trim(),
                        ed_tgl.getText().toString().trim(),
                        idRka,
                        ed_jml.getText().toString().trim(),
                        ed_hs.getText().toString().trim(),
                        ed_sbr.getText().toString().trim());
            }
        });
    }

    /**
     * Posts one spending entry with the stored username. The server answers a JSON object with a
     * boolean "error" and, on failure, a "message".
     */
    private void simpanBelanja(final String kodena, final String tglna, final String idKodena,
                               final String jmlna, final String harsatna, final String sumberna) {
        pDialog.setMessage("Menyimpan ...");
        pDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                Functions.BELANJA_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Simpan Response: " + response);
                // Dismissed before parsing, so a reply that is not valid JSON still clears the
                // dialog.
                pDialog.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // getBoolean throws JSONException when "error" is missing or not a boolean,
                    // which lands in the catch below and leaves the form open with no toast.
                    if (!jObj.getBoolean("error")) {
                        Toast.makeText(getApplication(), "SUKSES Menyimpan", Toast.LENGTH_LONG).show();
                        // Only a successful save closes the form and returns to the list screen.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                jObj.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for network failures, timeouts and non-2xx statuses; the form
                // stays open.
                Log.e(TAG, "Simpan Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_LONG).show();
                pDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these form-encoded in the POST body.
                Map<String, String> params = new HashMap<String, String>();
                // An empty username is sent when loginPrefs has none stored.
                params.put("username", loginPreferences.getString("username", ""));
                params.put("kode", kodena);
                params.put("tgl", tglna);
                params.put("id_rka_det", idKodena);
                params.put("jumlah", jmlna);
                params.put("harsat", harsatna);
                params.put("sumber", sumberna);
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, "req_register");
    }
}
