/*
 * Holds the server URLs and a RecyclerView decoration for even grid spacing. The photo and save
 * URLs are concatenated from the base once, at class load. The base must therefore end in '/' and
 * be set before this class is first used; a later change to the property has no effect on them.
 */
package id.suri.cbr.helper;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Server addresses and small UI helpers shared by the screens.
 */
public class Functions {
    /**
     * Base URL of the app's server, ending in '/'. The system property cbr.url_akses sets it; it
     * is read once, when this class loads.
     */
    public static final String URL_AKSES = System.getProperty("cbr.url_akses", "http://localhost/cbr/");
    public static final String URL_USERPHOTO = URL_AKSES + "foto/";
    public static final String BELANJA_URL = URL_AKSES + "simpan_belanja.php";

    /**
     * Spaces the items of a grid of spanCount columns by spacing px, the outer edges too when
     * includeEdge is set.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Example with spanCount 3 and spacing 30: the columns get left/right of 30/10, 20/20
            // and 10/30. Each item gives up 40 px and every gap between neighbours sums to 30.
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                // Only the first row gets top space, and every item gets bottom space, so rows
                // stay spacing apart.
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Without edges the same grid gets 0/20, 10/10 and 20/0, so the outer sides stay
                // flush and inner gaps still sum to 30; integer division rounds each share down.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }
}
