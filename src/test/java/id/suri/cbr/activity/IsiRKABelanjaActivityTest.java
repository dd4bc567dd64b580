/*
 * Drives IsiRKABelanjaActivity against the stub. The header comes from the loginPrefs that
 * TestHost writes, and the RecyclerView lists the stub rows of one korek and idrka. A row tap
 * starts FormIsiBelanjaActivity, whose Simpan posts an entry that the stub records or refuses.
 * Robolectric does not launch the next activity, so each test builds the form itself from the
 * Intent the list screen started.
 */
package id.suri.cbr.activity;

import static id.suri.cbr.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import id.suri.cbr.R;
import id.suri.cbr.TestHost;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IsiRKABelanjaActivityTest {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Waits for exactly rows children, the number of stub rows for that korek and idrka; a
     * different count times out after ten seconds.
     */
    private static RecyclerView loaded(IsiRKABelanjaActivity activity, int rows) {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.jdw_recycler_view);
        waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    @Test
    public void showsTheHeaderAndTheRowsOfKorekAndRka() {
        IsiRKABelanjaActivity activity = TestHost.start(IsiRKABelanjaActivity.class, "5.2.2.01.01", "1");
        RecyclerView list = loaded(activity, 3);
        View decor = activity.getWindow().getDecorView();
        assertEquals("Budi Santoso", text(decor, R.id.main_nama));
        assertEquals("Bendahara", text(decor, R.id.main_level));
        ImageView photo = (ImageView) activity.findViewById(R.id.main_imgProfil);
        // The photo arrives asynchronously, so the test waits for a drawable instead of checking
        // at once.
        waitFor(() -> photo.getDrawable() != null);

        View first = list.getChildAt(0);
        assertEquals("Kertas HVS A4", text(first, R.id.isiRkaBJ_uraian));
        // Volume, unit, sign and price are separate views, joined here with spaces.
        assertEquals("12,5 rim @ 45000", text(first, R.id.isiRkaBJ_vol_b) + " " + text(first, R.id.isiRkaBJ_sat)
                + " " + text(first, R.id.isiRkaBJ_sign) + " " + text(first, R.id.isiRkaTR_harsat_b));
        View zero = list.getChildAt(2);
        assertEquals("Belanja lain-lain", text(zero, R.id.isiRkaBJ_uraian));
        // The third row's volume, sign and price views are all empty.
        assertEquals("", text(zero, R.id.isiRkaBJ_vol_b) + text(zero, R.id.isiRkaBJ_sign) + text(zero, R.id.isiRkaTR_harsat_b));
        // Adjacent cards must differ in background colour.
        assertNotEquals(((CardView) first).getCardBackgroundColor(), ((CardView) list.getChildAt(1)).getCardBackgroundColor());
    }

    @Test
    public void rowTapOpensTheFormWhoseSimpanStoresTheEntry() {
        IsiRKABelanjaActivity activity = TestHost.start(IsiRKABelanjaActivity.class, "5.2.2.01.01", "2");
        loaded(activity, 1).getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        FormIsiBelanjaActivity form = Robolectric.buildActivity(FormIsiBelanjaActivity.class, next).setup().get();
        View decor = form.getWindow().getDecorView();
        assertEquals("Map plastik", text(decor, R.id.pop_uraian));
        // The extras reach the form as text such as 20.0 and are shown as sent.
        assertEquals("20.0", text(decor, R.id.pop_budget));
        assertEquals("20.0", text(decor, R.id.pop_RkaBJ_ed_jml));
        assertEquals("3500.0", text(decor, R.id.pop_RkaBJ_ed_hs));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(decor, R.id.pop_RkaBJ_ed_tgl));

        ((TextView) form.findViewById(R.id.pop_RkaBJ_ed_kode)).setText("K-07");
        ((TextView) form.findViewById(R.id.pop_RkaBJ_ed_sbr)).setText("APBD");
        // STUB.entries is shared across tests, so the new entry is found at the size taken before
        // the click.
        int before = TestHost.STUB.entries.size();
        form.findViewById(R.id.pop_simpan).performClick();
        // Only a successful reply closes the form, so finishing shows the save was handled.
        waitFor(form::isFinishing);
        assertEquals("SUKSES Menyimpan", ShadowToast.getTextOfLatestToast());
        Map<String, String> entry = TestHost.STUB.entries.get(before);
        assertEquals("2", entry.get("id_rka_det"));
        assertEquals("budi", entry.get("username"));
        assertEquals("K-07", entry.get("kode"));
        assertEquals("APBD", entry.get("sumber"));
        assertEquals("20.0", entry.get("jumlah"));
    }

    @Test
    public void refusedEntryShowsTheServersMessageAndStays() {
        IsiRKABelanjaActivity activity = TestHost.start(IsiRKABelanjaActivity.class, "5.2.2.01.01", "1");
        loaded(activity, 3).getChildAt(1).performClick();
        FormIsiBelanjaActivity form = Robolectric.buildActivity(FormIsiBelanjaActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((TextView) form.findViewById(R.id.pop_RkaBJ_ed_kode)).setText("K-08");
        ((TextView) form.findViewById(R.id.pop_RkaBJ_ed_jml)).setText(" ");
        // The blank quantity is trimmed to empty by the form and refused by the stub.
        int before = TestHost.STUB.entries.size();
        form.findViewById(R.id.pop_simpan).performClick();
        // The toast carries the server's message, so the wait ends once the refusal has been
        // handled.
        waitFor(() -> "jumlah kosong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // A refused entry must not be recorded.
        assertEquals(before, TestHost.STUB.entries.size());
    }
}
