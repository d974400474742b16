/*
 * Shows the notice held in the view model's LiveData: title, announcement, creation time, a
 * creator label built by UserSession.formatUserLabel, and the image view, shown only when
 * DataUtils finds the image string not blank. The LiveData sits in observable slot 0. A new value
 * arrives through onFieldChange, sets bit 0x1 and requests a rebind. setViewModel sets 0x2 and
 * invalidateAll sets 0x4, and executeBindings responds to any of the three by rereading
 * everything.
 */
package com.dalveno.generic.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.dalveno.generic.dto.NoticeBoardDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.security.UserSession;
import com.dalveno.generic.ui.ViewBinder;
import com.dalveno.generic.ui.notice.NoticeDetailsViewModel;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;

public class NoticeDetailsBindingImpl extends NoticeDetailsBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.ScrollView rootLayout;
    private final android.widget.TextView titleText;
    private final android.widget.TextView createdByText;
    private final android.widget.TextView createdAtText;
    private final android.widget.TextView announcementText;

    private long dirtyFlags = -1L;
    public NoticeDetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root,
                6, sIncludes, sViewsWithIds));
    }
    private NoticeDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot is reserved for the notice LiveData; the image view is bindings[5].
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[5]
                );
        this.imageView.setTag(null);
        this.rootLayout = (android.widget.ScrollView) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.createdByText = (android.widget.TextView) bindings[2];
        this.createdByText.setTag(null);
        this.createdAtText = (android.widget.TextView) bindings[3];
        this.createdAtText.setTag(null);
        this.announcementText = (android.widget.TextView) bindings[4];
        this.announcementText.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    /**
     * A fieldId of 0 is the whole-value change reported by the LiveData registration. It sets 0x1
     * and returns true to request a rebind; other ids are ignored.
     */
    private boolean onChangeNoticeData(LiveData<NoticeBoardDTO> noticeData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 leads to rereading getNotice and re-registering slot 0 on whatever LiveData the new
     * view model returns.
     */
    @Override
    public void setViewModel(NoticeDetailsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Only id 4 maps to a variable; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 4) {
            setViewModel((NoticeDetailsViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4L;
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
        // field names
        LiveData<NoticeBoardDTO> viewModelNoticeData = null;
        // model getters
        java.lang.String noticeCreatedAt = null;
        java.lang.String noticeImage = null;
        java.lang.String noticeAnnouncement = null;
        java.lang.String noticeTitle = null;
        NoticeBoardDTO viewModelNoticeDataGet = null;
        java.lang.String createdByLabel = null;
        boolean hasImage = false;
        // notice
        NoticeBoardDTO notice = null;
        // notice.getCreatedBy()
        UserDTO noticeGetCreatedBy = null;
        // viewModel
        NoticeDetailsViewModel viewModel = mViewModel;

        // 0x7 covers all three bits, so any change rereads the whole notice; views are not updated
        // separately.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.getNotice()
                viewModelNoticeData = viewModel.getNotice();
            }
            // Moves slot 0 onto the current LiveData, or unregisters it when there is none. The
            // base class observes LiveData only after a lifecycle owner has been set on the
            // binding; without one, later values do not trigger a rebind.
            updateLiveDataRegistration(0, viewModelNoticeData);


            if (viewModelNoticeData != null) {
                // read viewModel.getNotice().getValue()
                viewModelNoticeDataGet = viewModelNoticeData.getValue();
            }


            notice = viewModelNoticeDataGet;


            // With no notice, every string stays null and formatUserLabel receives a null creator.
            if (notice != null) {
                // read notice.announcement
                noticeAnnouncement = notice.getAnnouncement();
                // read notice.getCreatedBy()
                noticeGetCreatedBy = notice.getCreatedBy();
                // read notice.createdAt
                noticeCreatedAt = notice.getCreatedAt();
                // read notice.image
                noticeImage = notice.getImage();
                // read notice.title
                noticeTitle = notice.getTitle();
            }


            // read UserSession.formatUserLabel(context, notice.getCreatedBy())
            createdByLabel = UserSession.formatUserLabel(getRoot().getContext(), noticeGetCreatedBy);
            // read DataUtils.isNotBlankText(notice.image)
            hasImage = DataUtils.isNotBlankText(noticeImage);
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            ViewBinder.setVisibility(this.imageView, hasImage);
            ViewBinder.setPlainText(this.titleText, noticeTitle);
            // The created_by_tv string serves as the format pattern and the creator label as its
            // argument, and both are passed to ViewBinder.setFormattedText.
            ViewBinder.setFormattedText(this.createdByText, this.createdByText.getResources().getString(R.string.created_by_tv), createdByLabel);
            ViewBinder.setTranslatedText(this.createdAtText, noticeCreatedAt);
            ViewBinder.setPlainText(this.announcementText, noticeAnnouncement);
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
     * Slot 0 is the only registration, so any other slot reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNoticeData((LiveData<NoticeBoardDTO>) object, fieldId);
        }
        return false;
    }

}
