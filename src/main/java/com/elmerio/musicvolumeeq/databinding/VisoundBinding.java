/*
 * Gives typed access to the views of the visound layout and checks that a view really came from
 * that layout. The constructor asks mapBindings to walk the view tree into seven slots: slot 0 is
 * the root, and the ids in sViewsWithIds fill slots 1 to 6. The inflate overloads all end in bind
 * or in DataBindingUtil.inflate, and bind checks the root tag before building an instance. The
 * layout declares no variables, so setVariable, onFieldChange and executeBindings only keep the
 * dirty-flag bookkeeping.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elmerio.musicvolumeeq.R;
import com.elmerio.musicvolumeeq.widgets.VerticalSeekBar;

public class VisoundBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout addVisLayout;
    @NonNull
    public final ImageView gotoCustom;
    @NonNull
    public final ImageView gotoPlay;
    /**
     * Nonzero while a rebind is pending; hasPendingBindings reads it and executeBindings clears
     * it, both under the instance lock.
     */
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ImageView next;
    @NonNull
    public final VerticalSeekBar sound;
    @NonNull
    public final ImageView top;

    public VisoundBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // The slot numbers here must match the values put into sViewsWithIds in the static block,
        // or the casts below would pick the wrong view or throw ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.addVisLayout = (LinearLayout) bindings[1];
        this.gotoCustom = (ImageView) bindings[6];
        this.gotoPlay = (ImageView) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag on the root so the tag check in bind no longer matches this view.
        this.mboundView0.setTag(null);
        this.next = (ImageView) bindings[3];
        this.sound = (VerticalSeekBar) bindings[4];
        this.top = (ImageView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * Returns true for every id, so any variable passed in is accepted and then ignored.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @NonNull
    public static VisoundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (VisoundBinding) DataBindingUtil.inflate(inflater, R.layout.visound, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static VisoundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VisoundBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VisoundBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root gets no parent layout params, then checks and
        // wraps it through bind.
        return bind(inflater.inflate(R.layout.visound, null, false), bindingComponent);
    }

    @NonNull
    public static VisoundBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VisoundBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root still carrying the layout tag is accepted; any other view, including one
        // already bound, throws with its actual tag in the message.
        if ("layout/visound_0".equals(view.getTag())) {
            return new VisoundBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            // Marks a full rebind as pending; requestRebind then schedules executeBindings.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flags; there are no expressions to evaluate.
            long j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.addVisLayout, 1);
        sViewsWithIds.put(R.id.top, 2);
        sViewsWithIds.put(R.id.next, 3);
        sViewsWithIds.put(R.id.sound, 4);
        sViewsWithIds.put(R.id.gotoPlay, 5);
        sViewsWithIds.put(R.id.gotoCustom, 6);
    }
}
