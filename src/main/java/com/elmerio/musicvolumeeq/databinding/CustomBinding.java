/*
 * Gives typed access to the 19 identified views of the custom layout: three checkboxes, a spinner,
 * five text views each paired with a vertical seek bar, two VolumnBar views and three image views.
 * The static viewIdMap gives each id a slot, and mapBindings walks the inflated tree into a
 * 20-slot array with the root at 0; the constructor then casts each slot into its field. With no
 * variables or expressions, rebinding only clears a dirty bit. The inflate and bind overloads fall
 * back to DataBindingUtil's default component when none is passed.
 */
package com.elmerio.musicvolumeeq.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmerio.musicvolumeeq.R;
import com.elmerio.musicvolumeeq.widgets.VerticalSeekBar;
import com.elmerio.musicvolumeeq.widgets.VolumnBar;

public class CustomBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.equalizerOpen, 1);
        viewIdMap.put(R.id.spinner, 2);
        viewIdMap.put(R.id.savecustom, 3);
        // Each eqtextN sits at an even slot from 4 to 12, with a seek bar in the next odd slot.
        // Adding a view between them means renumbering every later slot and its cast in the
        // constructor.
        viewIdMap.put(R.id.eqtext1, 4);
        viewIdMap.put(R.id.seekbar60, 5);
        viewIdMap.put(R.id.eqtext2, 6);
        viewIdMap.put(R.id.seekbar230, 7);
        viewIdMap.put(R.id.eqtext3, 8);
        viewIdMap.put(R.id.seekbar910, 9);
        viewIdMap.put(R.id.eqtext4, 10);
        viewIdMap.put(R.id.seekbar3k, 11);
        viewIdMap.put(R.id.eqtext5, 12);
        viewIdMap.put(R.id.seekbar14k, 13);
        viewIdMap.put(R.id.bassboostOpen, 14);
        viewIdMap.put(R.id.bassboost, 15);
        viewIdMap.put(R.id.gotoPlay, 16);
        viewIdMap.put(R.id.gotovis, 17);
        viewIdMap.put(R.id.virtualizertOpen, 18);
        viewIdMap.put(R.id.virtualizer, 19);
    }
    // views
    @NonNull
    public final VolumnBar bassboost;
    @NonNull
    public final CheckBox bassboostOpen;
    @NonNull
    public final TextView eqtext1;
    @NonNull
    public final TextView eqtext2;
    @NonNull
    public final TextView eqtext3;
    @NonNull
    public final TextView eqtext4;
    @NonNull
    public final TextView eqtext5;
    @NonNull
    public final CheckBox equalizerOpen;
    @NonNull
    public final ImageView gotoPlay;
    @NonNull
    public final ImageView gotovis;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final ImageView savecustom;
    @NonNull
    public final VerticalSeekBar seekbar14k;
    @NonNull
    public final VerticalSeekBar seekbar230;
    @NonNull
    public final VerticalSeekBar seekbar3k;
    @NonNull
    public final VerticalSeekBar seekbar60;
    @NonNull
    public final VerticalSeekBar seekbar910;
    @NonNull
    public final AppCompatSpinner spinner;
    @NonNull
    public final VolumnBar virtualizer;
    @NonNull
    public final CheckBox virtualizertOpen;
    /**
     * All bits are set at the start, so a pending rebind is reported until executeBindings first
     * clears it.
     */
    private long dirtyFlags = -1;
    public CustomBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Twenty slots: slot 0 for the root and 1 to 19 for the ids in viewIdMap.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 20, includedLayouts, viewIdMap);
        this. bassboost = (VolumnBar) bindings[15];
        this. bassboostOpen = (CheckBox) bindings[14];
        this. eqtext1 = (TextView) bindings[4];
        this. eqtext2 = (TextView) bindings[6];
        this. eqtext3 = (TextView) bindings[8];
        this. eqtext4 = (TextView) bindings[10];
        this. eqtext5 = (TextView) bindings[12];
        this. equalizerOpen = (CheckBox) bindings[1];
        this. gotoPlay = (ImageView) bindings[16];
        this. gotovis = (ImageView) bindings[17];
        this. rootLayout = (LinearLayout) bindings[0];
        // The root's layout tag is removed after bind has already verified it.
        this.rootLayout.setTag(null);
        this. savecustom = (ImageView) bindings[3];
        this. seekbar14k = (VerticalSeekBar) bindings[13];
        this. seekbar230 = (VerticalSeekBar) bindings[7];
        this. seekbar3k = (VerticalSeekBar) bindings[11];
        this. seekbar60 = (VerticalSeekBar) bindings[5];
        this. seekbar910 = (VerticalSeekBar) bindings[9];
        // Each cast follows the declared field type, so a view of a different class at that id
        // would fail here with ClassCastException.
        this. spinner = (AppCompatSpinner) bindings[2];
        this. virtualizer = (VolumnBar) bindings[19];
        this. virtualizertOpen = (CheckBox) bindings[18];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0 is the only flag, so this single bit stands for the whole layout.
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
            // Any variable id is reported as set, and nothing is kept, since the layout declares
            // none.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a change never triggers a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Reads and clears the flag under the same lock as invalidateAll. Nothing is bound
            // afterward.
            this.dirtyFlags = 0;
        }
    }
    @NonNull
    public static CustomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CustomBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating without a parent means layout params from a parent are not applied. bind then
        // checks the tag.
        return bind(inflater.inflate(R.layout.custom, null, false), bindingComponent);
    }
    @NonNull
    public static CustomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CustomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the layout, optionally attaching it to root, and returns
        // the binding it creates.
        return ((CustomBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.custom, root, attachToRoot, bindingComponent));
    }
    @NonNull
    public static CustomBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CustomBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The expected tag is custom_0, and a view from another layout throws.
        if (!"layout/custom_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CustomBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
