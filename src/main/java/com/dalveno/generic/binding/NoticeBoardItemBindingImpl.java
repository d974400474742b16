/*
 * Renders one NoticeBoardDTO as a row. It shows the title and announcement text, shows or hides a
 * seen marker based on the notice's seen flag, and shows an image-attached label when DataUtils
 * finds the image string not blank. The DTO is not observed. setNotice and invalidateAll set bits
 * in dirtyFlags, and executeBindings reads the notice and pushes all four values through
 * ViewBinder together.
 */
package com.dalveno.generic.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.dto.NoticeBoardDTO;
import com.dalveno.generic.ui.ViewBinder;
import com.dalveno.generic.util.DataUtils;

public class NoticeBoardItemBindingImpl extends NoticeBoardItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout rootLayout;
    /**
     * Found only through the layout and not exposed by the base type. Its visibility is the one
     * derived value in this binding.
     */
    private final android.widget.TextView imageAttachedText;

    private long dirtyFlags = -1L;
    public NoticeBoardItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root,
                5, sIncludes, sViewsWithIds));
    }
    private NoticeBoardItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 0 observable slots. The views arrive as title at 1, announcement at 2, image
        // label at 3 and seen at 4.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[1]
                );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imageAttachedText = (android.widget.TextView) bindings[3];
        this.imageAttachedText.setTag(null);
        this.announcementView.setTag(null);
        this.seenView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);

        invalidateAll();
    }


    /**
     * Bit 0x1 marks a new notice, sent under id 4 like setVariable.
     */
    @Override
    public void setNotice(NoticeBoardDTO notice) {
        this.mNotice = notice;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 4) {
            setNotice((NoticeBoardDTO) variable);
            return true;
        }
        return false;
    }

    /**
     * Sets 0x2. Both bits fall within the 0x3 mask used by executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // model getters
        java.lang.String noticeImage = null;
        java.lang.String noticeAnnouncement = null;
        java.lang.Boolean noticeSeen = null;
        java.lang.String noticeTitle = null;
        boolean hasImage = false;
        // notice
        com.dalveno.generic.dto.NoticeBoardDTO notice = mNotice;

        // With a null notice, all four values stay null, and hasImage is still computed from a
        // null image string.
        if ((dirtyFlags & 0x3L) != 0) {
            if (notice != null) {
                // read notice.announcement
                noticeAnnouncement = notice.getAnnouncement();
                // read notice.title
                noticeTitle = notice.getTitle();
                // read notice.image
                noticeImage = notice.getImage();
                // read notice.seen
                noticeSeen = notice.getSeen();
            }


            // read DataUtils.isNotBlankText(notice.image)
            hasImage = DataUtils.isNotBlankText(noticeImage);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // seenView receives the Boolean as it is, which is null when the notice or its seen
            // value is null. imageAttachedText receives a primitive.
            ViewBinder.setVisibility(this.imageAttachedText, hasImage);
            ViewBinder.setPlainText(this.announcementView, noticeAnnouncement);
            ViewBinder.setVisibility(this.seenView, noticeSeen);
            ViewBinder.setPlainText(this.titleView, noticeTitle);
        }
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

    /**
     * No observable is registered, so there is no field change to route.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
