package id.suri.cbr.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import id.suri.cbr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashBindingTest {
    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void inflateGivesTheLayoutsViews() {
        ActivitySplashBinding binding = ActivitySplashBinding.inflate(inflater);
        View root = binding.getRoot();
        assertSame(root.findViewById(R.id.btn_login), binding.btnLogin);
        assertSame(root.findViewById(R.id.btn_get_started), binding.btnGetStarted);
        assertSame(root.findViewById(R.id.sp_email), binding.spEmail);
        assertSame(root.findViewById(R.id.relativeLayout), binding.relativeLayout);
    }

    @Test
    public void inflateIntoParentGoesThroughDataBindingUtil() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        ActivitySplashBinding binding = ActivitySplashBinding.inflate(inflater, parent, true);
        assertSame(parent, binding.getRoot().getParent());
        assertSame(parent.findViewById(R.id.judul), binding.judul);
        assertSame(parent.findViewById(R.id.containerLayout), binding.containerLayout);
    }

    @Test
    public void bindOfAnotherViewThrows() {
        View other = new View(RuntimeEnvironment.getApplication());
        other.setTag("layout/other_0");
        RuntimeException e = assertThrows(RuntimeException.class, () -> ActivitySplashBinding.bind(other));
        assertEquals("view tag isn't correct on view:layout/other_0", e.getMessage());
    }
}
