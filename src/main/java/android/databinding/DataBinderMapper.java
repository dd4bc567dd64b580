/*
 * Returns the binding for a layout id: activity_splash is bound through ActivitySplashBinding.bind
 * with the given component.
 */
package android.databinding;

import android.view.View;

import id.suri.cbr.R;
import id.suri.cbr.databinding.ActivitySplashBinding;

/**
 * Maps the app's layouts to their binding classes, as the data binding compiler would generate it.
 * DataBindingUtil creates it; activity_splash is the app's one bound layout.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 14;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_splash) {
            return ActivitySplashBinding.bind(view, bindingComponent);
        }
        // Any other layout id, zero included, gets null.
        return null;
    }
}
