/*
 * Shows the detail lines of one spending budget item and lets a line be opened for entry. onCreate
 * reads korek and idrka from the launching Intent, fills the header from the "loginPrefs"
 * preferences, and attaches rkaAdapter to itemsList. It then calls fetchRKAItems, whose Volley
 * response is parsed by Gson into that same list, so the adapter sees the new rows. Tapping a row
 * starts FormIsiBelanjaActivity with idRKAPublic and the row's uraian, vol and harsat. A second
 * path, ShowPop, opens a popup form whose Simpan button passes the trimmed fields to
 * simpanBelanja. simpanBelanja POSTs them with the stored username to Functions.BELANJA_URL and
 * closes the activity on success.
 */
package id.suri.cbr.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.suri.cbr.R;
import id.suri.cbr.app.AppController;
import id.suri.cbr.datana.RKA;
import id.suri.cbr.helper.Functions;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IsiRKABelanjaActivity  extends AppCompatActivity {
    /**
     * Log tag used by both Volley error listeners and the save response logging.
     */
    private static final String TAG = "IsiRKABelanjaActivity";
    /**
     * The base already ends with "korek=", so fetchRKAItems must append korek first and then
     * "&idrka=" with its value.
     */
    private static final String URL = Functions.URL_AKSES+"getIsiRKADet.php?korek=";
    /**
     * Dialog that showDialog and hideDialog toggle around the save request; pd, built in onCreate
     * with the text "loading", is a separate instance.
     */
    private ProgressDialog pDialog;
    private ProgressDialog pd;

    private RecyclerView recyclerView;

    private SharedPreferences loginPreferences;
    /**
     * mAdapter holds the same list object as itemsList, so changes made in place to itemsList
     * followed by notifyDataSetChanged are what refresh the rows; assigning a new list to
     * itemsList would leave the adapter on the old one.
     */
    private rkaAdapter mAdapter;
    private List<RKA> itemsList;
    /**
     * Copies of the login preferences, read once in onCreate and shown in the header.
     */
    String xNama;
    String xId_unik;
    String xLevel;
    String xLastLog;
    NetworkImageView imageView;

    /**
     * Keeps the idrka extra so the row click listener inside rkaAdapter can forward it to the next
     * screen.
     */
    private String idRKAPublic;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isi_rkabelanja);
        Intent i=getIntent();
        // Both extras are looked up by keys held in string resources; if the caller did not supply
        // one, the result is null and string concatenation in fetchRKAItems turns it into the text
        // "null".
        String koRek = i.getStringExtra(getString(R.string.prs_korek));
        String idRka = i.getStringExtra(getString(R.string.prs_idrka));
        pd = new ProgressDialog(this);
        pd.setMessage("loading");
        idRKAPublic=idRka;

        TextView tvNama=(TextView)findViewById(R.id.main_nama);
        TextView tvLastLog=(TextView)findViewById(R.id.main_LastLog);
        TextView tvLevel=(TextView)findViewById(R.id.main_level);

        // Preferences written elsewhere at login; every key read here falls back to "" when it is
        // absent.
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
        // The photo URL is URL_USERPHOTO followed by the stored id_unik and ".jpg";
        // NetworkImageView loads it through the shared ImageLoader.
        imageView.setImageUrl(Functions.URL_USERPHOTO +xId_unik+".jpg", imageLoader);

        recyclerView = (RecyclerView) findViewById(R.id.jdw_recycler_view);
        itemsList= new ArrayList<RKA>();
        // The adapter must exist before setAdapter below and before any response can arrive.
        mAdapter = new rkaAdapter(getApplicationContext(), itemsList);


        final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // One span with a spacing of dpToPx(0), which is 0 px at any density.
        recyclerView.addItemDecoration(new Functions.GridSpacingItemDecoration(1, dpToPx(0), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // Turns off nested scrolling for the list, so it does not dispatch nested scroll events to
        // an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);


        // Called last, after the adapter is attached, so the response's notifyDataSetChanged
        // reaches a bound list.
        fetchRKAItems(koRek,idRka);




    }

    /**
     * A successful response replaces the whole list.
     */
    private void fetchRKAItems(String korek,String idrka) {

        // Values are inserted as they are; for korek "5.2.2" and idrka "7" the request goes to URL
        // + "5.2.2&idrka=7".
        JsonArrayRequest request = new JsonArrayRequest(URL+korek+"&idrka="+idrka,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // A null array shows a toast and leaves the current rows untouched.
                        if (response == null) {
                            Toast.makeText(getApplicationContext(),
                                    "Tidak bisa membaca DATA detail DPA! Silahkan coba lagi.", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // The anonymous TypeToken subclass keeps the generic List<RKA> type at
                        // runtime, so Gson can map each JSON object to an RKA by field name.
                        List<RKA> items = new Gson().fromJson(response.toString(), new TypeToken<List<RKA>>() {}.getType());

                        // The list is changed in place rather than replaced, so the adapter's
                        // reference stays valid.
                        itemsList.clear();
                        itemsList.addAll(items);

                        // refreshing recycler view
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or parse failure only a short toast is shown; the rows already on
                // screen stay.
                Log.e(TAG, "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(),
                        "Error: " + error.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Converts density-independent pixels using the screen metrics and rounds; at density 2.0, 8
     * dp gives 16 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Builds the entry popup from pop_rka_belanja; uraian and budget fill the header views, and
     * the form is prefilled with budget as the count, hs as the unit price and today's date.
     */
    private void ShowPop (String uraian,String budget,String hs){


        LayoutInflater layoutInflater
                = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.pop_rka_belanja, null);
        TextView moda = (TextView) popupView.findViewById(R.id.pop_uraian);
        moda.setText(uraian);
        TextView budg = (TextView) popupView.findViewById(R.id.pop_budget);
        budg.setText(budget);


        float density = getResources().getDisplayMetrics().density;

        // The cast binds to density alone before the multiply, so a density of 2.75 becomes 2 and
        // the width 840 px.
        int popupWidth = (int)density* 420;
        int popupHeight = (int)density* 640;

        // The final true makes the popup focusable, so it takes input while shown.
        final PopupWindow pw = new PopupWindow(
                popupView,
                popupWidth,
                popupHeight,
                true);

        final TextView ed_kode=(TextView)popupView.findViewById(R.id.pop_RkaBJ_ed_kode);
        // This reads the pop_budget view, the same view as budg above, so the id_rka_det sent on
        // save is the budget text.
        final TextView ed_idKode=(TextView)popupView.findViewById(R.id.pop_budget);
        final TextView ed_tgl=(TextView)popupView.findViewById(R.id.pop_RkaBJ_ed_tgl);
        final TextView ed_jml=(TextView)popupView.findViewById(R.id.pop_RkaBJ_ed_jml);
        final TextView ed_hs=(TextView)popupView.findViewById(R.id.pop_RkaBJ_ed_hs);
        final TextView ed_sbr=(TextView)popupView.findViewById(R.id.pop_RkaBJ_ed_sbr);

        Calendar calendar = Calendar.getInstance();
        // Date as four-digit year, month and day joined by hyphens, taken from the device clock.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(calendar.getTime());

        ed_jml.setText(budget);
        ed_hs.setText(hs);
        ed_tgl.setText(formattedDate);

        Button btnSimpan= (Button) popupView.findViewById(R.id.pop_simpan);
        Button btnClose= (Button) popupView.findViewById(R.id.pop_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss the popup window when touched
                pw.dismiss();

            }
        });
        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplication(), "Kode: " +ed_kode.getText() , Toast.LENGTH_LONG).show();
                Toast.makeText(getApplication(), "Kode: " +ed_tgl.getText() , Toast.LENGTH_LONG).show();
                Toast.makeText(getApplication(), "Kode: " +ed_idKode.getText() , Toast.LENGTH_LONG).show();
                Toast.makeText(getApplication(), "Kode: " +ed_jml.getText() , Toast.LENGTH_LONG).show();
                Toast.makeText(getApplication(), "Kode: " +ed_hs.getText() , Toast.LENGTH_LONG).show();
                Toast.makeText(getApplication(), "Kode: " +ed_sbr.getText() , Toast.LENGTH_LONG).show();
                // Each field is trimmed before being posted, so leading or trailing spaces never
                // reach the server.
                String xKode=ed_kode.getText().toString().trim();
                String xTgl=ed_tgl.getText().toString().trim();
                String xIdKode=ed_idKode.getText().toString().trim();
                String xJml=ed_jml.getText().toString().trim();
                String xHarsat=ed_hs.getText().toString().trim();
                String xSumber=ed_sbr.getText().toString().trim();
                // simpanBelanja only queues the request, so the popup is dismissed before any
                // reply arrives.
                simpanBelanja(xKode,xTgl,xIdKode,xJml,xHarsat,xSumber);
                pw.dismiss();
            }
        });
        pw.showAtLocation(popupView, Gravity.CENTER, 0, 0);

    }

    /**
     * Sends one spending entry as form fields; the response listener decides between closing the
     * activity and showing the server's message.
     */
    private void simpanBelanja(
            final String kodena,
            final String tglna,
            final String idKodena,
            final String jmlna,
            final String harsatna,
            final String sumberna){
        // Tag used to cancel the request
        String tag_string_req = "req_register";

        pDialog.setMessage("Registering ...");
        // Shown before queuing so the dialog covers the whole request; both listeners hide it.
        showDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                Functions.BELANJA_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Register Response: " + response);
                // Hidden first, so the dialog closes whatever the body contains.
                hideDialog();

                try {
                    JSONObject jObj = new JSONObject(response);
                    // Expects an object with a boolean "error" and, on failure, a "message"; a
                    // missing or mistyped key throws JSONException, which is only printed, so the
                    // user then sees no toast.
                    boolean error = jObj.getBoolean("error");
                    if (!error) {

                        Toast.makeText(getApplication(), "SUKSES Menyimpan", Toast.LENGTH_LONG).show();
                        pDialog.dismiss();
                        // On success the activity closes and the user returns to the previous
                        // screen.
                        finish();

                    } else {

                        // Error occurred in registration. Get the error
                        // message
                        String errorMsg = jObj.getString("message");
                        Toast.makeText(getApplicationContext(),
                                errorMsg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Registration Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_LONG).show();
                hideDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting params to register url
                Map<String, String> params = new HashMap<String, String>();
                // The username is read when Volley builds the body, not when simpanBelanja is
                // called; absent it is sent as "".
                params.put("username", loginPreferences.getString("username", ""));
                params.put("kode",kodena);
                params.put("tgl",tglna);
                params.put("id_rka_det",idKodena);
                params.put("jumlah",jmlna);
                params.put("harsat",harsatna);
                params.put("sumber",sumberna);

                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * The isShowing checks make repeated show or hide calls harmless.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Inner (non-static) adapter, so onBindViewHolder can read idRKAPublic and call startActivity
     * and getString on the activity.
     */
    class rkaAdapter extends RecyclerView.Adapter<rkaAdapter.MyViewHolder> {
        private Context context;
        private List<RKA> rkaList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            /**
             * The constructor looks up six of these views by id in isi_rka_belanja_item_row.
             */
            public TextView nourut, uraian,sat,vol_b,signna,harsat;
            public CardView  card;
            public View view;
            public LinearLayout  mLayout;
            public TextView hari;
            public CardView cardKn;
            public CardView cardKr;

            public MyViewHolder(View view) {
                super(view);
                nourut = (TextView) view.findViewById(R.id.isiRkaBJ_nourut);
                uraian = (TextView) view.findViewById(R.id.isiRkaBJ_uraian);
                vol_b = (TextView) view.findViewById(R.id.isiRkaBJ_vol_b);
                sat = (TextView) view.findViewById(R.id.isiRkaBJ_sat);
                signna = (TextView) view.findViewById(R.id.isiRkaBJ_sign);
                harsat = (TextView) view.findViewById(R.id.isiRkaTR_harsat_b);
                card= (CardView) view.findViewById(R.id.isiRkaBJ_card_view);




            }
        }


        public rkaAdapter(Context context, List<RKA> rkaList) {
            this.context = context;
            this.rkaList = rkaList;
        }

        @Override
        public rkaAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.isi_rka_belanja_item_row, parent, false);

            return new rkaAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(rkaAdapter.MyViewHolder holder, final int position) {
            final RKA rka = rkaList.get(position);
            // "###.##" prints at most two decimals without grouping; 1234.5 prints "1234.5", shown
            // after replacement as "1234,5".
            NumberFormat form  = new DecimalFormat("###.##");
            DecimalFormat format = new DecimalFormat("###,###,###,###,###.##");
            DecimalFormat rp = new DecimalFormat("Rp ###,###,###,###,###.##");
            double vol=rka.getVol();
            double hs=rka.getHarsat();
            String xVol=form.format(vol);
            String xHs=form.format(hs);

            holder.uraian.setText(rka.getUraian());
            // Volume, unit, "@" and unit price are shown only when both numbers are non-zero;
            // otherwise all four are blanked, which also clears text left by a recycled holder.
            if (hs != 0 && vol !=0){
                holder.vol_b.setText(xVol.replace(".",","));
                holder.sat.setText(rka.getSat());
                holder.signna.setText("@");
                holder.harsat.setText(xHs.replace(".",","));
            }else {
                holder.vol_b.setText("");
                holder.sat.setText("");
                holder.signna.setText("");
                holder.harsat.setText("");
            }

            int bColor;
            // Adding 2 keeps the parity of position, so row 0 gets the light tone (245,222,200)
            // and row 1 the darker one (212,200,190), alternating down the list.
            int pos = (position + 2) % 2;
            if (pos == 0) {
                bColor=Color.argb(255,245,222,200);
            } else {
                bColor=Color.argb(255,212,200,190);
            }
            holder.card.setCardBackgroundColor(bColor);

            // A new listener is set on every bind so it captures the RKA now at this position, not
            // one from an earlier use of the holder.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i=new Intent(IsiRKABelanjaActivity.this,FormIsiBelanjaActivity.class);
                    i.putExtra(getString(R.string.prs_idrka),idRKAPublic);
                    i.putExtra(getString(R.string.prs_uraian),rka.getUraian());
                    // Volume and unit price travel as strings from String.valueOf on doubles, so 2
                    // becomes "2.0".
                    i.putExtra(getString(R.string.prs_vol),String.valueOf(rka.getVol()));
                    i.putExtra(getString(R.string.prs_harsat),String.valueOf(rka.getHarsat()));
                    startActivity(i);
                }
            });


        }


        @Override
        public int getItemCount() {
            // Size of the shared list, which fetchRKAItems refills.
            return rkaList.size();
        }

    }
}
