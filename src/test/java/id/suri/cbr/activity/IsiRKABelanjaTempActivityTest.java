/*
 * Drives IsiRKABelanjaTempActivity for a korek with two stub rows shown through StatusBank.
 * Ticking a row's box and tapping the row opens a dialog whose positive button saves the ticked
 * rows. A stub outage surfaces as a network toast, and refresh refills the list without growing
 * it.
 */
package id.suri.cbr.activity;

import static id.suri.cbr.TestHost.STUB;
import static id.suri.cbr.TestHost.row;
import static id.suri.cbr.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import id.suri.cbr.R;
import id.suri.cbr.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IsiRKABelanjaTempActivityTest {

    private static ListView loaded(IsiRKABelanjaTempActivity activity) {
        final ListView list = (ListView) activity.findViewById(R.id.list_belanja);
        waitFor(() -> list.getChildCount() == 2);
        return list;
    }

    @Test
    public void rowTickedByItsCheckBoxIsSavedByTeruskan() {
        IsiRKABelanjaTempActivity activity = TestHost.start(IsiRKABelanjaTempActivity.class, "5.2.2.06.01", null);
        ListView list = loaded(activity);
        assertEquals("Cetak spanduk", ((TextView) list.getChildAt(0).findViewById(R.id.statusBank_uraian)).getText().toString());
        assertEquals("500 lembar @ 300", ((TextView) list.getChildAt(1).findViewById(R.id.statusBank_rincian)).getText().toString());

        // The box's own listener sets the row's flag; the item click then opens the dialog.
        list.getChildAt(1).findViewById(R.id.statusBank_check).performClick();
        shadowOf(list).performItemClick(1);
        assertEquals("DIPILIH", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("DAFTAR BELANJA", ((TextView) dialog.findViewById(R.id.txt_menu)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        // Saving carries on after the screen finishes: the ticked row's stub record gets its real
        // volume, and a toast follows.
        waitFor(() -> row(9).vol_real == 500 && "Belanja Fotokopi tersimpan".equals(ShadowToast.getTextOfLatestToast()));
        // The unticked row's record keeps a real volume of zero.
        assertEquals(0, row(8).vol_real, 0);
    }

    @Test
    public void serverErrorOnSaveIsShownAsAFailure() {
        IsiRKABelanjaTempActivity activity = TestHost.start(IsiRKABelanjaTempActivity.class, "5.2.2.06.01", null);
        ListView list = loaded(activity);
        list.getChildAt(0).findViewById(R.id.statusBank_check).performClick();
        // down is static state on the shared stub, so finally restores it even when the wait times
        // out.
        STUB.down = true;
        try {
            shadowOf(list).performItemClick(0);
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> ShadowToast.showedToast("Jaringan Error! atau INTERNET putus"));
        } finally {
            STUB.down = false;
        }
    }

    @Test
    public void refreshReplacesTheRowsAndKeepsTheListInStep() {
        IsiRKABelanjaTempActivity activity = TestHost.start(IsiRKABelanjaTempActivity.class, "5.2.2.06.01", null);
        ListView list = loaded(activity);
        activity.findViewById(R.id.stat_btn_refresh).performClick();
        // The test flips touch mode on the list, then waits until both its children and itemList
        // are two again, so refresh must replace the rows rather than add to them.
        list.onTouchModeChanged(true);
        waitFor(() -> list.getChildCount() == 2 && activity.itemList.size() == 2);
    }
}
