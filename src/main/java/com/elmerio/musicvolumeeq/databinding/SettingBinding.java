/*
 * Maps the setting layout's six identified views onto typed fields: a back image, its label, two
 * AppCompat checkboxes, an exit row and a toolbar row. mapBindings fills a seven-slot array using
 * the static id table, with the root at slot 0, and the constructor casts each slot to its field.
 * Because the layout binds no data, invalidateAll and executeBindings only set and clear one dirty
 * bit. Creation runs through the inflate overloads or bind, and bind refuses a view whose tag is
 * not the setting layout's.
 */
package com.elmerio.musicvolumeeq.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmerio.musicvolumeeq.R;

public class SettingBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Slots 1 to 6 are the indexes the constructor reads. R.id.toolbar also appears in
        // ActivityMainBinding, but each class keeps its own table.
        viewIdMap.put(R.id.toolbar, 1);
        viewIdMap.put(R.id.back, 2);
        viewIdMap.put(R.id.backtext, 3);
        viewIdMap.put(R.id.statbarOnOff, 4);
        viewIdMap.put(R.id.earAutoStartOnOff, 5);
        viewIdMap.put(R.id.exit, 6);
    }
    // views
    @NonNull
    public final ImageView back;
    @NonNull
    public final TextView backtext;
    @NonNull
    public final AppCompatCheckBox earAutoStartOnOff;
    @NonNull
    public final LinearLayout exit;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final AppCompatCheckBox statbarOnOff;
    @NonNull
    public final LinearLayout toolbar;
    /**
     * Starting at -1 marks every bit dirty, so the first hasPendingBindings call returns true.
     */
    private long dirtyFlags = -1;
    public SettingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap);
        this. back = (ImageView) bindings[2];
        this. backtext = (TextView) bindings[3];
        this. earAutoStartOnOff = (AppCompatCheckBox) bindings[5];
        this. exit = (LinearLayout) bindings[6];
        this. rootLayout = (LinearLayout) bindings[0];
        // The tag is cleared after matching, so the root no longer carries the layout marker.
        this.rootLayout.setTag(null);
        this. statbarOnOff = (AppCompatCheckBox) bindings[4];
        this. toolbar = (LinearLayout) bindings[1];
        // Ties this binding to the root view so it can be found from the view later.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting bit 0 is enough, as the flag mapping lists only flag 0.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Accepts any id without storing it, since the layout has no variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Only the flag reset runs, because there are no expressions to evaluate.
            this.dirtyFlags = 0;
        }
    }
    @NonNull
    public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The two-argument form inflates detached from any parent and hands the view to bind for
        // the tag check.
        return bind(inflater.inflate(R.layout.setting, null, false), bindingComponent);
    }
    @NonNull
    public static SettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component so callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return ((SettingBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.setting, root, attachToRoot, bindingComponent));
    }
    @NonNull
    public static SettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SettingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
