/*
 * Binds one sticky-note list row: a MessagesAdapaterEntity given through setSticky or setVariable
 * fills two text views, one with the note text and one with the note time formatted as a date.
 * Setting the variable or calling invalidateAll raises a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the object's lock and, if either bit was
 * set, reads the entity and writes both texts. The edit, delete and description views are only
 * located by id and passed to the parent; no value is bound to them here.
 */
package com.talbevel.app.uilib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.uilib.BR;
import com.talbevel.app.uilib.R;

public class StickyNotesListItemBindingImpl extends StickyNotesListItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps a resource id to its slot in the bindings array; views listed here are found by id,
        // and they fill slots 3 to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.descriptionId, 3);
        sViewsWithIds.put(R.id.edit, 4);
        sViewsWithIds.put(R.id.delete, 5);
    }
    // views
    private final androidx.cardview.widget.CardView mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;

    public StickyNotesListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings returns 6 slots, indices 0 to 5: slots 0 to 2 hold the root card and two
        // text views marked for binding, and slots 3 to 5 hold the views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private StickyNotesListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent receives the three views found by id. A local field count of 0 means no
        // observable object is watched, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            );
        this.mboundView0 =  (androidx.cardview.widget.CardView) bindings[0];
        // Each bound view has its tag cleared, and setRootTag then links the root view to this
        // binding.
        this.mboundView0.setTag(null);
        this.mboundView1 =  (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 =  (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Runs last, after every view field is assigned, so the first executeBindings pass finds
        // all views ready.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 asks for a full rebind; it is assigned rather than ORed, because a full
            // rebind already covers any earlier bit.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any change until the next executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Any id other than BR.sticky returns false, so the caller can tell this layout has no
        // such variable; an object of another type makes the cast throw ClassCastException.
        boolean variableSet = true;
        if (BR.sticky == variableId) {
            setSticky((com.talbevel.app.interfaces.MessagesAdapaterEntity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSticky(com.talbevel.app.interfaces.MessagesAdapaterEntity Sticky) {
        // The field is stored before bit 0x1 is raised, so executeBindings, which reads mSticky
        // after taking the bits, sees the new value.
        this.mSticky = Sticky;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.sticky);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing happen under the same lock setSticky uses, so a change arriving
            // mid-pass sets a fresh bit and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String sticky_noteTime = null;
        java.lang.String sticky_date = null;
        java.lang.String sticky_noteText = null;
        com.talbevel.app.interfaces.MessagesAdapaterEntity sticky = mSticky;
        boolean sticky_dateJavaLangObjectNull = false;

        // Mask 0x3 covers 0x1 (sticky set) and 0x2 (invalidateAll); the same work runs for either
        // one.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null entity both texts stay null and the date becomes "". Example:
                // noteTime "12345" is parsed to 12345L and passed to
                // ApplicationUtil.getStringDateTime. Non-numeric text makes Long.parseLong throw
                // NumberFormatException before either view is changed.
                if (sticky != null) {
                    // read sticky.getNoteTime()
                    sticky_noteTime = sticky.getNoteTime();
                    // read sticky.getNoteText()
                    sticky_noteText = sticky.getNoteText();
                }


                // read (sticky.getNoteTime()) != (null)
                sticky_dateJavaLangObjectNull = (sticky_noteTime) != (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(sticky_dateJavaLangObjectNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read (sticky.getNoteTime()) != (null) ? (com.talbevel.app.util.ApplicationUtil.getStringDateTime(java.lang.Long.parseLong(sticky.getNoteTime()))) : ("")
                sticky_date = ((sticky_dateJavaLangObjectNull) ? (com.talbevel.app.util.ApplicationUtil.getStringDateTime(java.lang.Long.parseLong(sticky_noteTime))) : (""));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Both views are written in the same pass, so the text and the date always come from
            // the same entity.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, sticky_noteText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, sticky_date);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): sticky
        flag 1 (0x2L): null
    flag mapping end*/
}
