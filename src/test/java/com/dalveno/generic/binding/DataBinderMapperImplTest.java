package com.dalveno.generic.binding;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import org.robolectric.RuntimeEnvironment;

import com.dalveno.generic.DataBinderMapperImpl;
import com.dalveno.walton.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    @Test
    public void boundLayoutGetsItsBindingAndAWrongTagIsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        LayoutInflater inflater = LayoutInflater.from(context);
        assertTrue(DataBindingUtil.inflate(inflater, R.layout.notice_list_item, null, false)
                instanceof NoticeBoardItemBindingImpl);

        View view = inflater.inflate(R.layout.notice_list_item, null, false);
        view.setTag("layout/activity_notice_list_0");
        assertThrows(IllegalArgumentException.class,
                () -> new DataBinderMapperImpl().getDataBinder(null, view, R.layout.notice_list_item));
    }
}
