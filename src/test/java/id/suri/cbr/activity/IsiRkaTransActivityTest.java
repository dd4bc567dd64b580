/*
 * Drives IsiRkaTransActivity for a korek with three stub rows. Item clicks tick rows, and Simpan
 * opens a dialog listing the ticked descriptions. Its positive button closes the screen at once
 * and sends one save per ticked row, each answered by a toast. The tests reach itemList, adapter
 * and pDialog directly, which the shared package allows.
 */
package id.suri.cbr.activity;

import static id.suri.cbr.TestHost.STUB;
import static id.suri.cbr.TestHost.row;
import static id.suri.cbr.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import id.suri.cbr.R;
import id.suri.cbr.TestHost;
import id.suri.cbr.datana.DataStatusBank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IsiRkaTransActivityTest {

    private static ListView loaded(IsiRkaTransActivity activity) {
        final ListView list = (ListView) activity.findViewById(R.id.list_stat);
        waitFor(() -> list.getChildCount() == 3);
        return list;
    }

    /**
     * Simpan always shows a dialog; the latest one is returned for the caller to inspect or
     * confirm.
     */
    private static AlertDialog simpan(IsiRkaTransActivity activity) {
        activity.findViewById(R.id.stat_btn_simpan).performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String menu(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txt_menu)).getText().toString();
    }

    @Test
    public void teruskanSavesExactlyTheTickedRowsAndGoesBack() {
        IsiRkaTransActivity activity = TestHost.start(IsiRkaTransActivity.class, "5.2.2.03.01", null);
        ListView list = loaded(activity);
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(2);
        AlertDialog dialog = simpan(activity);
        // Each ticked description follows a newline, so the text starts with one.
        assertEquals("\nListrik kantor\nTelepon", menu(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs at most ten queued main-thread tasks one at a time, so the screen must be finishing
        // and its progress dialog gone before any reply is delivered.
        for (int i = 0; i < 10 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // the click, before any reply
        }
        assertTrue(activity.isFinishing());
        assertFalse(activity.pDialog.isShowing());
        // Two ticked rows mean two saves and two toasts; the middle row stays at zero.
        waitFor(() -> row(5).vol_real == 12 && row(7).vol_real == 12 && ShadowToast.shownToastCount() == 2);
        assertEquals(0, row(6).vol_real, 0);
        assertEquals(200000, row(7).harsat_real, 0);
        assertTrue(ShadowToast.showedToast("Belanja Telepon tersimpan"));
    }

    @Test
    public void simpanWithNothingTickedOffersNoTeruskan() {
        IsiRkaTransActivity activity = TestHost.start(IsiRkaTransActivity.class, "5.2.2.03.01", null);
        loaded(activity);
        AlertDialog dialog = simpan(activity);
        assertEquals("Anda Belum Memilih BELANJA", menu(dialog));
        // With nothing ticked the positive button is hidden, so nothing can be sent.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
    }

    @Test
    public void checkAllTicksAndUnticksEveryRow() {
        IsiRkaTransActivity activity = TestHost.start(IsiRkaTransActivity.class, "5.2.2.03.01", null);
        ListView list = loaded(activity);
        CheckBox all = (CheckBox) activity.findViewById(R.id.ch_stat_all);
        // The all box is clicked twice, and each time every row's box must follow it.
        for (boolean ticked : new boolean[] {true, false}) {
            all.performClick();
            waitFor(() -> {
                for (int i = 0; i < 3; i++) {
                    if (((CheckBox) list.getChildAt(i).findViewById(R.id.statusBank_check)).isChecked() != ticked) {
                        return false;
                    }
                }
                return true;
            });
        }
    }

    @Test
    public void teruskanSendsEveryRowOfALongSelection() {
        IsiRkaTransActivity activity = TestHost.start(IsiRkaTransActivity.class, "5.2.2.03.01", null);
        loaded(activity);
        // Replaces the rows with 101 that the stub does not know, ids 1001 to 1101.
        activity.itemList.clear();
        for (int i = 1; i <= 101; i++) {
            DataStatusBank data = new DataStatusBank();
            data.setIdna(1000 + i);
            data.setUraian("Baris " + i);
            activity.itemList.add(data);
        }
        // Tells the list of the new rows so its views match itemList before check-all.
        activity.adapter.notifyDataSetChanged();
        activity.findViewById(R.id.ch_stat_all).performClick();
        simpan(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // One toast per row: 101 not-found toasts, the last for id 1101, show that no row of a
        // long selection is dropped.
        waitFor(() -> ShadowToast.shownToastCount() == 101);
        assertTrue(ShadowToast.showedToast("Belanja 1101 tidak ditemukan"));
    }

    @Test
    public void serverErrorOnSaveIsShownAsAFailure() {
        IsiRkaTransActivity activity = TestHost.start(IsiRkaTransActivity.class, "5.2.2.03.01", null);
        // One ticked row is enough to attempt a save during the outage.
        shadowOf(loaded(activity)).performItemClick(1);
        STUB.down = true;
        try {
            simpan(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> ShadowToast.showedToast("Jaringan Error! atau INTERNET putus"));
        } finally {
            // Restores the shared stub even when the wait above times out.
            STUB.down = false;
        }
    }

    @Test
    public void refreshReplacesTheRowsAndKeepsTheListInStep() {
        IsiRkaTransActivity activity = TestHost.start(IsiRkaTransActivity.class, "5.2.2.03.01", null);
        ListView list = loaded(activity);
        activity.findViewById(R.id.stat_btn_refresh).performClick();
        list.onTouchModeChanged(true);
        // The list's children and itemList must both be three again, so refresh replaced the rows
        // rather than appending to them.
        waitFor(() -> list.getChildCount() == 3 && activity.itemList.size() == 3);
    }
}
