/*
 * Exposes the views of the activity_splash layout as typed fields, so callers reach them without
 * looking each one up. Every inflate and bind factory ends in the constructor, which takes each
 * view from the array returned by mapBindings at the slot assigned in the static block. The layout
 * declares no variables and observes no fields. The dirty flags therefore only record whether a
 * rebind is pending, and executeBindings never writes to a view.
 */
package id.suri.cbr.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import id.suri.cbr.R;

public class ActivitySplashBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view ID to its slot in the bindings array. Slot 0 is kept for the root view,
        // which is why the numbering starts at 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sp_email, 1);
        sViewsWithIds.put(R.id.splashBg, 2);
        sViewsWithIds.put(R.id.containerLayout, 3);
        sViewsWithIds.put(R.id.judul, 4);
        sViewsWithIds.put(R.id.imageView, 5);
        sViewsWithIds.put(R.id.relativeLayout, 6);
        sViewsWithIds.put(R.id.btn_login, 7);
        sViewsWithIds.put(R.id.btn_get_started, 8);
    }
    @NonNull
    public final android.widget.Button btnGetStarted;
    @NonNull
    public final android.widget.Button btnLogin;
    @NonNull
    public final android.widget.RelativeLayout containerLayout;
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.TextView judul;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final android.widget.RelativeLayout relativeLayout;
    @NonNull
    public final android.widget.TextView spEmail;
    @NonNull
    public final android.widget.ImageView splashBg;

    /**
     * Starts at -1, which has every bit set, so hasPendingBindings reports true even before the
     * constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1;

    public ActivitySplashBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array has 9 slots: the root at index 0 plus the 8 IDs registered above. Raising an
        // index past 8 in the static block would need this size raised too.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.btnGetStarted = (android.widget.Button) bindings[8];
        this.btnLogin = (android.widget.Button) bindings[7];
        this.containerLayout = (android.widget.RelativeLayout) bindings[3];
        this.imageView = (android.widget.ImageView) bindings[5];
        this.judul = (android.widget.TextView) bindings[4];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag on the root view after bind has already checked it against the layout
        // tag.
        this.rootLayout.setTag(null);
        this.relativeLayout = (android.widget.RelativeLayout) bindings[6];
        this.spEmail = (android.widget.TextView) bindings[1];
        this.splashBg = (android.widget.ImageView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because the layout has nothing else to track.
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value, including the initial -1, counts as a pending rebind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the same lock that invalidateAll uses. A concurrent
        // invalidation is therefore either seen here or left set for the next pass. No view update
        // depends on the value.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding itself, so the cast relies on
        // that layout mapping to this class.
        return (ActivitySplashBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, id.suri.cbr.R.layout.activity_splash, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching. bind then checks the tag before
        // constructing the binding.
        return bind(inflater.inflate(id.suri.cbr.R.layout.activity_splash, null, false), bindingComponent);
    }
    @NonNull
    public static ActivitySplashBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySplashBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view not tagged with this layout's tag, including a null tag. Such a view
        // would not have the expected children, and the casts in the constructor would fail.
        if (!"layout/activity_splash_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySplashBinding(bindingComponent, view);
    }
}
