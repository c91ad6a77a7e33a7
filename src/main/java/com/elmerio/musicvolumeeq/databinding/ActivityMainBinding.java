/*
 * Binds the activity_main layout to typed view fields. A static table assigns each view id a slot,
 * and mapBindings fills a seven-slot array from the inflated tree with the root in slot 0; the
 * constructor then casts each slot into its field. The layout declares no variables or
 * expressions, so the dirty-flag cycle of invalidateAll, requestRebind and executeBindings only
 * sets and clears one bit. The inflate overloads either inflate the layout and call bind, or go
 * through DataBindingUtil.inflate.
 */
package com.elmerio.musicvolumeeq.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.musicvolumeeq.R;

public class ActivityMainBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // These slot numbers must match the indexes read in the constructor. Slot 0 is reserved
        // for the root.
        viewIdMap.put(R.id.toolbar, 1);
        viewIdMap.put(R.id.gotosetting, 2);
        viewIdMap.put(R.id.lottery_btn, 3);
        viewIdMap.put(R.id.addfragment, 4);
        viewIdMap.put(R.id.lottery_layout, 5);
        viewIdMap.put(R.id.loading_text, 6);
    }
    // views
    @NonNull
    public final LinearLayout addfragment;
    @NonNull
    public final ImageView gotosetting;
    @NonNull
    public final TextView loadingText;
    @NonNull
    public final ImageView lotteryBtn;
    @NonNull
    public final FrameLayout lotteryLayout;
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final RelativeLayout toolbar;
    /**
     * Starts at -1, with every bit set, so hasPendingBindings reports true even before
     * invalidateAll runs.
     */
    private long dirtyFlags = -1;
    public ActivityMainBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven covers slot 0 for the root plus the six mapped ids.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap);
        this. addfragment = (LinearLayout) bindings[4];
        this. gotosetting = (ImageView) bindings[2];
        this. loadingText = (TextView) bindings[6];
        this. lotteryBtn = (ImageView) bindings[3];
        this. lotteryLayout = (FrameLayout) bindings[5];
        this. rootLayout = (FrameLayout) bindings[0];
        // Clears the layout tag that bind checked, once the root has been matched.
        this.rootLayout.setTag(null);
        this. toolbar = (RelativeLayout) bindings[1];
        // Stores this binding on the root so it can later be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 0 exists, so marking everything dirty means setting that single bit
                // before requestRebind schedules executeBindings.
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
            // No variables are declared, so any id is accepted and nothing is stored.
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
            // Clearing the flag under the lock is all that runs here, which makes
            // hasPendingBindings false again.
            this.dirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then validates and wraps the result through
        // bind.
        return bind(inflater.inflate(R.layout.activity_main, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return ((ActivityMainBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_main, root, attachToRoot, bindingComponent));
    }
    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMainBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from any other layout lacks this tag and is rejected with a RuntimeException.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
