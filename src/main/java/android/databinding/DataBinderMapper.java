/*
 * Resolves data-binding lookups for the app's four bound layouts. getLayoutId turns a root view's
 * tag into a layout resource id and gives 0 for a null or unknown tag. getDataBinder maps such an
 * id to the matching binding's bind call and gives null for any other id. convertBrIdToString
 * names binding variable ids, and only id 0, "_all", exists.
 */
package android.databinding;

import com.elmerio.musicvolumeeq.R;
import com.elmerio.musicvolumeeq.databinding.ActivityMainBinding;
import com.elmerio.musicvolumeeq.databinding.CustomBinding;
import com.elmerio.musicvolumeeq.databinding.SettingBinding;
import com.elmerio.musicvolumeeq.databinding.VisoundBinding;

/**
 * Maps each bound layout to its binding class, as DataBindingUtil and ViewDataBinding expect.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 14;
    public DataBinderMapper() {
    }
    /**
     * An unmatched id yields null rather than an exception, so a caller passing an arbitrary
     * layout must check the result.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch(layoutId) {
                case R.layout.activity_main:
                    return ActivityMainBinding.bind(view, bindingComponent);
                case R.layout.custom:
                    return CustomBinding.bind(view, bindingComponent);
                case R.layout.visound:
                    return VisoundBinding.bind(view, bindingComponent);
                case R.layout.setting:
                    return SettingBinding.bind(view, bindingComponent);
        }
        return null;
    }
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        // No layout has a merge root, so none binds to several views.
        return null;
    }
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Only these four exact strings match, so a tag such as "layout/setting_1" falls through
        // to 0.
        switch(tag) {
            case "layout/activity_main_0":
                return R.layout.activity_main;
            case "layout/custom_0":
                return R.layout.custom;
            case "layout/visound_0":
                return R.layout.visound;
            case "layout/setting_0":
                return R.layout.setting;
        }
        return 0;
    }
    String convertBrIdToString(int id) {
        // The range check comes before the array read: with one key, id 0 gives "_all", while -1
        // or 1 give null instead of throwing.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }
    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
            "_all"};
    }
}
